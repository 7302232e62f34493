/*
 * Runs on the Looper of the thread that created the executor and hands each posted ReturnValue to
 * its action's response method.
 */
package cn.com.prinodex.watch.util;

import android.os.Handler;
import android.os.Message;

import cn.com.prinodex.watch.entity.ReturnValue;

class ResponseHandler extends Handler {
    final ApiExecutor owner;

    ResponseHandler(ApiExecutor owner) {
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        ReturnValue rtnValue = (ReturnValue) msg.obj;
        rtnValue.acton.response(rtnValue);
    }
}
