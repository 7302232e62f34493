/*
 * Sends the device serial to the endpoint for the given action and settles the locate button from
 * the reply. Success marks the locate tag true; failure marks it false, stops queryTimer and drops
 * handler work posted with TIME_OUT_TOKEN. Either way, a query flagged by queryPending has the
 * flag cleared and resetQueryState called once.
 */
package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.ReturnValue;

import java.util.HashMap;
import java.util.Map;

class TrackingAction extends ApiAction {
    final MapFragment f;

    TrackingAction(MapFragment f) {
        this.f = f;
    }

    @Override
    public boolean isSuccessed(Object v) {
        return isZeroCode((String) v);
    }

    @Override
    public Object request(int action) {
        return requestApi(action);
    }

    public String requestApi(int action) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());
        return f.httpHelper.request(Api.getApi(action), params, String.class, f.activity);
    }

    public boolean isZeroCode(String v) {
        // Success needs the base check and a reply of exactly "0".
        return super.isSuccessed(v) && "0".equals(v);
    }

    @Override
    public void response(ReturnValue rv) {
        String value = (String) rv.result;
        if (rv.isSuccess) {
            if (f.queryPending) {
                f.queryPending = false;
                f.locateButton.setTag(2131558671, true);
                f.resetQueryState();
            } else {
                f.locateButton.setTag(2131558671, true);
            }
        } else {
            if (f.queryPending) {
                f.queryPending = false;
                f.resetQueryState();
            }
            f.queryTimer.cancel();
            f.handler.removeCallbacksAndMessages(
                    MapFragment.TIME_OUT_TOKEN);
            f.locateButton.setTag(2131558671,
                    false);
            // A null result and a reply of "1" each show a first message, then the same follow-up
            // passed 1000; any other failing reply shows nothing.
            if (rv.result == null) {
                f.statusBar.showMessage(2131231027, 0, null,
                        false);
                f.statusBar
                        .showMessage(2131230905, 1000,
                                null, true);
            } else if ("1".equals(value)) {
                f.statusBar.showMessage(2131230795, 0,
                        null, false);
                f.statusBar
                        .showMessage(2131230905, 1000,
                                null, true);
            }
        }
    }
}
