/*
 * Wraps android.util.Log so every message is tagged with the owner's simple class name, and the
 * caller's tag is folded into the text as "tag: msg". Instances come only through LoggerFactory
 * because the constructor is package-private. writeLog saves a text buffer as a new file under the
 * owner's files directory and returns that file's path.
 */
package cn.com.prinodex.watch.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Logs under its owner's class name; writeLog keeps a crash report in the app's files.
 */
public class Logger {
    private final String name;
    /**
     * Kept for writeLog, which needs the owner as a Context.
     */
    private final Object owner;

    Logger(Object owner) {
        this.owner = owner;
        this.name = owner.getClass().getSimpleName();
    }

    public void verbose(String tag, String msg) {
        Log.v(name, tag + ": " + msg);
    }

    public void debug(String tag, String msg) {
        Log.d(name, tag + ": " + msg);
    }

    public void info(String tag, String msg) {
        Log.i(name, tag + ": " + msg);
    }

    public void log(String tag, String msg) {
        info(tag, msg);
    }

    public void warn(String tag, String msg) {
        Log.w(name, tag + ": " + msg);
    }

    public void error(String tag, String msg) {
        Log.e(name, tag + ": " + msg);
    }

    public void error(String tag, Throwable e) {
        Log.e(name, tag, e);
    }

    public void d(String tag, Exception e) {
        Log.d(name, tag, e);
    }

    /**
     * The owner must be a Context, or the cast throws ClassCastException. Each call writes a new
     * file named by the current millisecond. A write failure propagates as IOException, and the
     * stream is closed either way.
     */
    public String writeLog(StringBuffer text) throws IOException {
        File dir = new File(((Context) owner).getFilesDir(), "crash");
        dir.mkdirs();
        File file = new File(dir, "crash-" + System.currentTimeMillis() + ".log");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.toString().getBytes(StandardCharsets.UTF_8));
        }
        return file.getPath();
    }
}
