/*
 * Runs one API request on its own thread. It passes the stored id, action, arguments and API name
 * to the owning executor's dispatch. The result is dropped and no response is posted back.
 */
package cn.com.prinodex.watch.util;

import cn.com.prinodex.watch.config.ApiAction;

import java.util.Map;

class ApiCallThread extends StoppableThread {
    private final Map args;
    private final ApiAction action;
    private final String apiName;
    private final int apiId;

    final ApiExecutor owner;

    ApiCallThread(ApiExecutor owner, String name, int apiId, ApiAction action, Map args, String apiName) {
        super(name);
        this.owner = owner;

        this.apiId = apiId;
        this.action = action;
        this.args = args;
        this.apiName = apiName;
    }

    @Override
    protected void execute() {
        // With finished set before start, StoppableThread.run calls this once and then exits.
        owner.dispatch(apiId, this.action, this.args, this.apiName);
    }
}
