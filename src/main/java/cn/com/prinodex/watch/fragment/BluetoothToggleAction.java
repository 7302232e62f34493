/*
 * Sends the device serial with Flag set to the opposite of enabling, then updates the Bluetooth
 * button from the reply. The button's tag under one key records the state left behind: true only
 * after a successful call with enabling false, which also opens the system Bluetooth settings and
 * clears ApiClient.cache. A successful call with enabling true and every failed call set the tag
 * false and the other background.
 */
package cn.com.prinodex.watch.fragment;

import android.content.Intent;
import android.provider.Settings;

import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.ReturnValue;
import cn.com.prinodex.watch.util.ApiClient;
import cn.com.prinodex.watch.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 关闭或者宣告蓝牙设备
 */
class BluetoothToggleAction extends ApiAction {
    final MapFragment f;
    private final boolean enabling;

    BluetoothToggleAction(MapFragment f, boolean enabling) {
        this.f = f;
        this.enabling = enabling;
    }

    @Override
    public boolean isSuccessed(Object v) {
        return checkSuccess((String) v);
    }

    @Override
    public Object request(int action) {
        return requestApi(action);
    }

    public String requestApi(final int action) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());
        // enabling true sends Flag false, and enabling false sends Flag true.
        params.put("Flag", !enabling);
        return f.httpHelper.request(Api.getApi(action), params, String.class, f.activity);
    }

    public boolean checkSuccess(String v) {
        // Uses the base ApiAction check unchanged.
        return super.isSuccessed(v);
    }

    @Override
    public void response(ReturnValue rv) {
        if (rv.isSuccess) {
            // Only a success has a reply (rv.result) to toast.
            ToastUtils.showText(f.activity, rv.result.toString());
            if (!enabling) {
                f.bluetoothButton.setTag(
                        2131558657,
                        true);
                f.bluetoothButton
                        .setBackgroundResource(2130837516);

                Intent enableBtIntent = new Intent(
                        Settings.ACTION_BLUETOOTH_SETTINGS);
                int c = 3822;
                // 3822 is the request code the fragment gets back in onActivityResult when the
                // settings screen closes.
                f.startActivityForResult(enableBtIntent, c);
                ApiClient.cache = null;
            } else {
                f.bluetoothButton.setTag(
                        2131558657,
                        false);
                f.bluetoothButton
                        .setBackgroundResource(2130837515);
            }
        } else {
            // A failure resets the button exactly as a successful enabling call does.
            f.bluetoothButton.setTag(
                    2131558657,
                    false);
            f.bluetoothButton
                    .setBackgroundResource(2130837515);
        }
    }
}
