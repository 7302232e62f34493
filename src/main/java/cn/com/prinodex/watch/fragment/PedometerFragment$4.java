package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.ReturnValue;
import cn.com.prinodex.watch.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

class PedometerFragment$4 extends ApiAction {
    final PedometerFragment fragment;

    PedometerFragment$4(PedometerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The result is cast to String. Success comes from the base ApiAction check alone, unlike the
     * reward action, which also needs a body of "0".
     */
    @Override
    public boolean isSuccessed(Object result) {
        return isSuccessful((String) result);
    }

    @Override
    public Object request(int api) {
        return postReset(api);
    }

    public String postReset(int api) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Serialnumber", ManbuConfig.CurDevice.getSerialnumber());
        return fragment.httpClient.fetch(Api.getApi(api), params, String.class, fragment.activity);
    }

    public boolean isSuccessful(String result) {
        return super.isSuccessed(result);
    }

    @Override
    public void response(ReturnValue result) {
        // The server's text is shown only on success; failures give no message.
        if (result.isSuccess)
            ToastUtils.showText(fragment.activity, result.result.toString());
    }

}
