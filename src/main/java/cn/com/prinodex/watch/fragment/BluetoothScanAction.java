/*
 * Sends the device serial with Flag true, then on success makes sure the local adapter is on,
 * shows the device popup over the fragment and starts discovery. The popup and its five click
 * listeners are built once and kept in the fragment's bluetoothWindow; later successes reuse it.
 * Every listener gets this action and reaches the fragment through its f field, so f must be set
 * before any reply or click.
 */
package cn.com.prinodex.watch.fragment;

import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;

import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.ReturnValue;
import cn.com.prinodex.watch.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫描蓝牙设备
 */
class BluetoothScanAction extends ApiAction {
    MapFragment f;

    @Override
    public boolean isSuccessed(Object v) {
        return acceptAll((String) v);
    }

    @Override
    public Object request(int action) {
        return requestApi(action);
    }

    public String requestApi(int action) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());
        params.put("Flag", true);
        return f.httpHelper.request(Api.getApi(action), params, String.class, f.activity);
    }

    /**
     * Accepts every reply whatever its content, so the base success check is never applied.
     */
    public boolean acceptAll(String v) {
        return true;
    }

    @Override
    public void response(ReturnValue rv) {
        if (rv.isSuccess) {
            // isEnabled is checked first, so enable() is only called when the adapter is off; a
            // false from enable() leads to the failure toast.
            if (f.bluetoothAdapter.isEnabled() || f.bluetoothAdapter.enable()) {
                if (f.bluetoothWindow == null) {
                    f.bluetoothWindow = f.new BluetoothPopupWindow(f.activity, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    f.bluetoothWindow.setSendCommandListener(new SendCommandClickListener(this));
                    f.bluetoothWindow.setRescanListener(new RescanClickListener(this));
                    f.bluetoothWindow.setDiscover204Listener(new DiscoverRequest204Listener(this));
                    f.bluetoothWindow.setBindDeviceListener(new BindDeviceClickListener(this));
                    f.bluetoothWindow.setDiscover255Listener(new DiscoverRequest255Listener(this));
                    f.bluetoothWindow.setFocusable(true);
                    f.bluetoothWindow.setOutsideTouchable(true);
                    //设置弹出窗体的背景
                    f.bluetoothWindow.setBackgroundDrawable(f.activity.getResources().getDrawable(2130837517));

                }

                //设置layout在PopupWindow中显示的位置
                f.bluetoothWindow.showAtLocation(f.bluetoothButton, Gravity.CENTER, 0, 0);


                // A discovery still running is cancelled first, so startDiscovery begins a new
                // scan.
                if (f.bluetoothAdapter.isDiscovering()) {
                    f.bluetoothAdapter.cancelDiscovery();
                }
                f.bluetoothAdapter.startDiscovery();
            } else {
                ToastUtils.showText(f.activity, "蓝牙启动失败!");
            }
        }
    }
}
