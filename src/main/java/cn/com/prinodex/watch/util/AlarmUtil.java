/*
 * Wraps AlarmManager and broadcasts so each intent goes only to this app's package, and reads the
 * top activity from the application's activity list.
 */
package cn.com.prinodex.watch.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.com.prinodex.watch.config.ManbuApplication;

/**
 * Repeats a broadcast to the app's own receiver, and finds the activity on top.
 */
public class AlarmUtil {
    public static void setAlarm(Context context, Intent intent, long interval) {
        // The first trigger is now, then one every interval milliseconds; RTC_WAKEUP wakes the
        // device.
        alarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), interval, pendingIntent(context, intent));
    }

    public static void cancelAlarm(Context context, Intent intent) {
        // Cancels only when the rebuilt PendingIntent matches the one that was set: the same
        // request code 0 and an intent equal in action, data, type, component and categories.
        alarmManager(context).cancel(pendingIntent(context, intent));
    }

    public static void sendIntent(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }

    public static Activity getCurrentActivity() {
        int size = ManbuApplication.activityList.size();
        // The last added activity is taken as the top one; an empty list gives null.
        return size == 0 ? null : ManbuApplication.activityList.get(size - 1);
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent pendingIntent(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
