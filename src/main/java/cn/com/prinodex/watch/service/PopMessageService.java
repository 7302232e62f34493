/*
 * Requests pop messages for the current device's serial number when started while no request is
 * pending, then reopens the top activity with any non-empty result. onCreate builds the executor
 * that onStartCommand uses. onDestroy stops the pop-message work and clears the static guard,
 * which PopMessageAction also resets when its response arrives.
 */
package cn.com.prinodex.watch.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.MG_UserMsgM;
import cn.com.prinodex.watch.entity.ReturnValue;
import cn.com.prinodex.watch.util.AlarmUtil;
import cn.com.prinodex.watch.util.ApiExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches the current watch's pop messages once per start and hands them to the open screen.
 */
public class PopMessageService extends Service {
    /**
     * Shared by the service and its action; while it is true, further start commands send no
     * request.
     */
    public static boolean isRunning;

    private ApiExecutor executor;

    @Override
    public void onCreate() {
        super.onCreate();
        executor = ApiExecutor.create(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!isRunning) {
            isRunning = true;
            Map<String, Object> args = new HashMap<String, Object>();
            args.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());
            executor.requestAsync(Api.getPopMessage, new PopMessageAction(), args);
        }
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        executor.destroyPopMessage();
        isRunning = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    class PopMessageAction extends ApiAction<List<MG_UserMsgM>> {
        @Override
        public boolean isSuccessed(List<MG_UserMsgM> messages) {
            // An empty list counts as a failure, so no screen is reopened for it.
            return super.isSuccessed(messages) && !messages.isEmpty();
        }

        @Override
        public void response(ReturnValue<List<MG_UserMsgM>> returnValue) {
            // Cleared before anything else so the next start can request again, even when nothing
            // is shown.
            isRunning = false;
            Activity activity = AlarmUtil.getCurrentActivity();
            if (returnValue.isSuccess && activity != null) {
                // Started from a service, so NEW_TASK is needed; SINGLE_TOP hands the intent to an
                // instance already on top instead of creating another.
                startActivity(new Intent(PopMessageService.this, activity.getClass())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("RealTimeUpdatePopMessages", new ArrayList<MG_UserMsgM>(returnValue.result)));
            }
        }
    }
}
