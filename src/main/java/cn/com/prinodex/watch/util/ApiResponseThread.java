/*
 * Runs one API request on its own thread and posts the outcome back through the owning executor's
 * handler. The value from dispatch is wrapped in a ReturnValue with the API name, the action and
 * the action's own success check. ResponseHandler later passes it to action.response on the
 * executor's thread.
 */
package cn.com.prinodex.watch.util;

import android.os.Message;

import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.entity.ReturnValue;

import java.util.Map;

class ApiResponseThread extends StoppableThread {
    private final Map args;//参数列表
    private final ApiAction action;//Api的请求方法
    private final String apiName;//Api名称
    private final int apiId;//Api的ID

    final ApiExecutor owner;

    ApiResponseThread(ApiExecutor owner, String name, int apiId, ApiAction action, Map args, String apiName) {
        super(name);
        this.owner = owner;

        this.apiId = apiId;
        this.action = action;
        this.args = args;
        this.apiName = apiName;
    }

    @Override
    protected void execute() {
        Object result = owner.dispatch(this.apiId, this.action, this.args, this.apiName);
        ReturnValue rtnValue = new ReturnValue();
        rtnValue.api = apiName;
        rtnValue.result = result;
        rtnValue.acton = action;
        // action is dereferenced here, so requestAsync needs a non-null action even when a
        // reflected handler produced the result.
        rtnValue.isSuccess = this.action.isSuccessed(result);
        // obtainMessage reuses a pooled Message that targets this handler.
        Message msg = owner.handler.obtainMessage();
        msg.obj = rtnValue;
        owner.handler.sendMessage(msg);
    }
}
