/*
 * Sends the current device's serial number to the endpoint for the given action through the
 * fragment's httpHelper and returns the raw String reply. A successful reply is toasted and
 * schedules AddressQueryResetRunnable; a failed reply changes nothing here.
 */
package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.ReturnValue;
import cn.com.prinodex.watch.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

class AddressQueryAction extends ApiAction {
    final MapFragment f;
    private final long startTime;

    AddressQueryAction(MapFragment f, long startTime) {
        this.f = f;
        this.startTime = startTime;
    }

    @Override
    public Object request(int action) {
        return requestApi(action);
    }

    public String requestApi(int action) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The serial comes straight from ManbuConfig.CurDevice, so a current device must be set
        // before request runs or this call throws.
        params.put("Serialnumber", ManbuConfig.CurDevice.getSerialnumber());
        return f.httpHelper.request(Api.getApi(action), params, String.class, f.activity);
    }

    @Override
    public void response(ReturnValue rv) {
        if (rv.isSuccess) {
            ToastUtils.showText(f.activity, rv.result.toString());
            // Only a success posts the reset, which shows the save-command success text.
            // startTime and a 3000 ms delay are handed to postAfter.
            f.postAfter(startTime, 3000, new AddressQueryResetRunnable(this));
        }
    }
}
