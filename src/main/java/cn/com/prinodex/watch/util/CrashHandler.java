/*
 * Process-wide handler for uncaught exceptions. init installs the singleton and keeps the previous
 * default handler. On a crash it toasts over the current activity, gathers version data and Build
 * fields, and writes them with the stack traces to a log. When the network is up it also uploads
 * the report on a separate thread. After a three-second pause it either reopens login and kills
 * the process, or, for a LogoutException, clears the login state and exits through the
 * application.
 */
package cn.com.prinodex.watch.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import cn.com.prinodex.watch.activity.LoginActivity;
import cn.com.prinodex.watch.broadcastreceiver.XSKSystemBroadcastReceiver;
import cn.com.prinodex.watch.config.ManbuApplication;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.AndroidExceptionInfo;
import cn.com.prinodex.watch.service.PopMessageService;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * 崩溃日志输出
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    static String lineSeparator = System.getProperty("line.separator");

    private static CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;

    private Context context;

    /**
     * Filled by collectDeviceInfo and read by saveCrashInfo. Entries are overwritten, not cleared,
     * on each collection.
     */
    private Map<String, String> infos;

    private DateFormat dateFormat;

    private CrashHandler() {
        this.infos = new HashMap();

        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    }

    public static synchronized CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Must run before any crash is handled. context is null until then, and it is used to start
     * activities and read package info.
     */
    public void init(Context ctx) {
        this.context = ctx;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, and only then is the saved
        // handler called. Otherwise this thread sleeps three seconds, giving the toast and upload
        // threads time before the process is torn down.
        if ((!handleException(ex)) && (this.defaultHandler != null)) {
            this.defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                Thread.sleep(3000L);
            } catch (InterruptedException e) {
                Log.e("CrashHandler", "error : ", e);
            }

        }

        // Any crash other than a LogoutException reopens LoginActivity as a new task, finishes
        // every tracked activity, then ends the process with System.exit(0).
        if (!LogoutException.class.isInstance(ex)) {
            Intent it = new Intent();
            it.setClass(this.context, LoginActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.context.startActivity(it);
            Iterator iterator = ManbuApplication.activityList.iterator();

            while (iterator.hasNext()) {
                Activity a = (Activity) iterator.next();
                if (a != null) {
                    a.finish();
                }
            }
            System.exit(0);
        } else {
            // Logout path: marks the pop-message service as stopped, then stops it by its action
            // intent, limited to this package.
            PopMessageService.isRunning = false;

            Intent intentPop = new Intent(ManbuConfig.APP_PACKAGE_NAME+".SERVICE_POP_MESSAGE");
            intentPop.addCategory("android.intent.category.default");
            intentPop.setPackage(this.context.getPackageName());
            this.context.stopService(intentPop);

            // Sends OPTION=1 to the system broadcast receiver through AlarmUtil.
            Intent intent = new Intent(
                    XSKSystemBroadcastReceiver.ACTION);//定义Intent的Action
            intent.putExtra("OPTION", 1);//向系统级别的广播接收中传递标记数
            AlarmUtil.sendIntent(this.context, intent);

            // Clears the in-memory user, device and cache, then saves a logged-out state and blank
            // token and serial number.
            ManbuConfig.curUser = null;
            ManbuConfig.CurDevice = null;
            ManbuApplication.chache.clear();
            ManbuConfig.putInConfig(this.context, "hasLogined", "False");
            ManbuConfig.putInConfig(this.context, "Token", null);
            ManbuConfig.putInConfig(this.context, "Serialnumber", null);

            Intent it = new Intent(this.context,
                    LoginActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.context.startActivity(it);
            // Unlike the crash path, this leaves through the application's exit rather than
            // System.exit.
            ManbuApplication.getInstance().exit();
        }
    }

    /**
     * Returns false only for a null throwable, otherwise true once the steps below have run.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null)
            return false;
        // The toast is skipped when no current activity is known. It runs on its own Looper
        // thread, so this thread can go on and later sleep.
        Activity activity = AlarmUtil.getCurrentActivity();
        if (activity != null) {
            new CrashToastThread(this, ex, activity).start();
        }

        // Must run before saveCrashInfo, which reads infos.
        collectDeviceInfo(this.context);

        saveCrashInfo(ex, this.context);

        return true;
    }

    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is recorded as the text "null".
                String versionName = pi.versionName == null ? "null"
                        : pi.versionName;
                String versionCode = pi.versionCode + "";
                this.infos.put("versionName", versionName);
                this.infos.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("CrashHandler", "an error occured when collect package info", e);
        }

        // Each declared Build field is read with get(null). Any field that throws, including a
        // null value failing in toString, is logged and skipped.
        Field[] fields = Build.class.getDeclaredFields();
        int count = fields.length;
        for (int i = 0; i < count; i++) {
            Field field = fields[i];
            try {
                field.setAccessible(true);
                this.infos.put(field.getName(), field.get(null).toString());

                Log.d("CrashHandler", field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.e("CrashHandler", "an error occured when collect crash info", e);
            }
        }
    }

    /**
     * The report is key=value lines from infos followed by stack traces. The method returns
     * whatever writeLog returns, or null if writing throws.
     */
    private String saveCrashInfo(Throwable ex, Context ctx) {
        StringBuffer sb = new StringBuffer();
        Iterator iterator = this.infos.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // Appends a separate full trace for every cause in the chain after the top-level trace.
        for (Throwable cause = ex.getCause(); cause != null; cause = cause
                .getCause()) {
            cause.printStackTrace(printWriter);
        }

        // Closing flushes the PrintWriter into the StringWriter before its text is read.
        printWriter.close();
        sb.append(writer.toString());

        AndroidExceptionInfo info = new AndroidExceptionInfo();
        // Captured before the time line is appended, so only the local log gets the timestamp.
        info.setText(sb.toString());
        info.setId(UUID.randomUUID());
        // Falls back to the user name "100" when nobody is logged in.
        info.setUserName(ManbuConfig.curUser != null ? ManbuConfig.curUser
                .getLoginName() : "100");
        PackageManager pm = ctx.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null"
                        : pi.versionName;
                String versionCode = pi.versionCode + "";
                info.setVersionCode("版本号:" + versionCode);
                info.setVersionName("版本名称:" + versionName);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        // Without a network the upload is skipped, not queued; the local log is still written.
        if (ApiClient.isNetworkAvailable(this.context)) {
            new CrashUploadThread(this, info).start();
        }

        sb.append("time=" + DateFormatUtil.format("yyyy-MM-dd HH:mm:ss", new Date(System.currentTimeMillis())));
        try {
            return LoggerFactory.getLogger(ctx).writeLog(sb);
        } catch (Exception e) {
            Log.e("CrashHandler", "an error occured while writing file...", e);
        }
        return null;
    }
}
