/*
 * Starts recording on the current device and reflects the outcome on the record button, its
 * animation and the status bar. The button tag under one key marks recording as active: true after
 * success, false after failure.
 */
package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.ReturnValue;

import java.util.HashMap;
import java.util.Map;

class StartRecordAction extends ApiAction {
    final MapFragment f;

    StartRecordAction(MapFragment f) {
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
        // Success needs both the base check and a reply of exactly "0"; "1" or any other text
        // counts as failure.
        return super.isSuccessed(v) && "0".equals(v);
    }

    @Override
    public void response(ReturnValue rv) {
        if (rv.isSuccess) {
            f.recordButton
                    .setTag(2131558674,
                            true);
            f.statusBar
                    .setText(2131230911);
            f.statusBar.setStoppable(true);
        } else {
            // Drops every callback and message posted with RECORD_TOKEN, so nothing queued for
            // this attempt runs later.
            f.handler.removeCallbacksAndMessages(
                    MapFragment.RECORD_TOKEN);
            f.recordButton
                    .setTag(2131558674,
                            false);
            f.recordAnimation.stop();
            // After stop, frame 0 puts the animation back at its first image.
            f.recordAnimation.selectDrawable(0);
            // A reply of "1" and any other failure, null included, show different first messages
            // but the same follow-up, passed 1000.
            if ("1".equals(rv.result)) {
                f.statusBar.showMessage(
                        2131231027, 0, null,
                        false);
                f.statusBar.showMessage(
                        2131230913, 1000, null,
                        true);
            } else {
                f.statusBar.showMessage(2131230795,
                        0, null, false);
                f.statusBar.showMessage(
                        2131230913, 1000, null,
                        true);
            }
        }
    }
}
