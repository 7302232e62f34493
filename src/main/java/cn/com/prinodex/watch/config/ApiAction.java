package cn.com.prinodex.watch.config;

import android.content.Context;

import cn.com.prinodex.watch.entity.MG_UserMsgM;
import cn.com.prinodex.watch.entity.ReturnValue;
import cn.com.prinodex.watch.util.ApiClient;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * One request to the server: request runs on a request thread, response on the main thread.
 * The (Context, Map) methods serve, by api name, the apis that no action requests itself.
 */
public class ApiAction<T> {
    public static ApiAction defalutAction = new ApiAction();

    public T request(int api) {
        return null;
    }

    public void response(ReturnValue<T> returnValue) {
    }

    public boolean isSuccessed(T result) {
        return result != null;
    }

    public void onDestroy(int api) {
    }

    public List<MG_UserMsgM> getPopMessage(Context context, Map args) {
        MG_UserMsgM[] messages = ApiClient.getInstance().request(Api.getApi(Api.getPopMessage), args, MG_UserMsgM[].class, context);
        return messages == null ? null : Arrays.asList(messages);
    }
}
