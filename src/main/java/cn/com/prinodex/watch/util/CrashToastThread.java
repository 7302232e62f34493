/*
 * Shows a centered long toast from a background thread when a crash is handled. It prepares a
 * Looper if the thread has none and picks the crash tip, or another resource id for a
 * LogoutException. It then enters Looper.loop, which keeps this thread alive to process the
 * toast's messages.
 */
package cn.com.prinodex.watch.util;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import cn.com.prinodex.watch.R;

class CrashToastThread extends Thread {
    private final Throwable throwable;
    private final Activity activity;

    final CrashHandler owner;

    CrashToastThread(CrashHandler owner, Throwable throwable, Activity activity) {
        this.owner = owner;
        this.throwable = throwable;
        this.activity = activity;
    }

    public void run() {
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        int stringId = R.string.crash_tip;
        if (LogoutException.class.isInstance(this.throwable)) {
            stringId = 2131231045;
        }
        Toast toast = Toast.makeText(this.activity, stringId, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        Looper.loop();
    }
}
