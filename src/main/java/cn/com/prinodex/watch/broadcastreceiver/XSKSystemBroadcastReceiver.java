/*
 * Routes two app-defined actions by name, but only after checking the integer OPTION extra: the
 * alarm action starts the pop message service and the system action cancels that alarm.
 */
package cn.com.prinodex.watch.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.service.PopMessageService;
import cn.com.prinodex.watch.util.AlarmUtil;

/**
 * Option 1: the alarm's broadcast starts the pop message service; ACTION stops the alarm.
 */
public class XSKSystemBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION = ManbuConfig.APP_PACKAGE_NAME + ".SYSTEM_BROADCAST";
    public static final String ALARM_ACTION = ManbuConfig.APP_PACKAGE_NAME + ".ALARM_BROADCAST";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing OPTION reads as 0 and is ignored, as is every value except 1.
        if (intent.getIntExtra("OPTION", 0) != 1) {
            return;
        }
        if (ALARM_ACTION.equals(intent.getAction())) {
            context.startService(new Intent(context, PopMessageService.class));
        } else if (ACTION.equals(intent.getAction())) {
            // Builds an intent carrying ALARM_ACTION so AlarmUtil can tell which alarm to cancel.
            AlarmUtil.cancelAlarm(context, new Intent(ALARM_ACTION));
        }
    }
}
