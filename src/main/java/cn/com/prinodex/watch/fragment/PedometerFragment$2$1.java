package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.ReturnValue;
import cn.com.prinodex.watch.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

class PedometerFragment$2$1 extends ApiAction {
    final PedometerFragment$2 owner;
    private final boolean checked;

    PedometerFragment$2$1(PedometerFragment$2 pedometerfragment$2, boolean flag) {
        owner = pedometerfragment$2;
        checked = flag;
    }

    @Override
    public Object request(int api) {
        return postStartStep(api);
    }

    public String postStartStep(int api) {
        Map<String, Object> params = new HashMap<String, Object>();
        // CurDevice is read again when the request runs; the listener only checked it when
        // queuing.
        params.put("Serialnumber", ManbuConfig.CurDevice.getSerialnumber());
        // The toggle state is sent as 1 when checked, 0 otherwise.
        params.put("value", checked ? 1 : 0);
        return owner.fragment.httpClient.fetch(Api.getApi(api), params, String.class, owner.fragment.activity);
    }

    @Override
    public void response(ReturnValue result) {
        // The server text is shown only on success; failures give no message.
        if (result.isSuccess)
            ToastUtils.showText(owner.fragment.activity, result.result.toString());
    }

}
