package cn.com.prinodex.watch.fragment;

import android.view.Gravity;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.util.ToastUtils;
import cn.com.prinodex.watch.entity.ReturnValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server with Flag set to true, then opens the Bluetooth device popup and starts a scan.
 */
class GoogleBluetoothScanAction extends ApiAction {
	GoogleMapFragment fragment;

	@Override
	public boolean isSuccessed(Object returnValue) {
		return alwaysSucceeds((String) returnValue);
	}

	@Override
	public Object request(int apiIndex) {
		return sendRequest(apiIndex);
	}

	public String sendRequest(int apiIndex) {
		Map params = new HashMap();
		params.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());
		params.put("Flag", Boolean.valueOf(true));
		return fragment.httpClient.request(Api.getApi(apiIndex), params, String.class, fragment.context);
	}

	public boolean alwaysSucceeds(String t) {
		return true;
	}

	@Override
	public void response(ReturnValue returnValue) {
		if (returnValue.isSuccess) {
			// enable() is tried only when the adapter is off. A false return means Bluetooth could
			// not be started, and a toast reports that.
			if ((!fragment.bluetoothAdapter.isEnabled()) && (!fragment.bluetoothAdapter.enable())) {
				ToastUtils.showText(fragment.context, "蓝牙启动失败!");
			} else {
				// The popup and its five listeners are built on the first call and reused on later
				// calls.
				if (fragment.bluetoothPopup == null) {
					fragment.bluetoothPopup = new GoogleBluetoothPopupWindow(fragment, fragment.context, -1, -1);
					fragment.bluetoothPopup.setOnServiceRequestListener(new GoogleSendCommandClickListener(this));
					fragment.bluetoothPopup.setOnRescanListener(new GoogleRescanClickListener(this));
					fragment.bluetoothPopup.setOnConnectListener(new GoogleConnectClickListener(this));
					fragment.bluetoothPopup.setOnUnpairListener(new GoogleUnpairClickListener(this));
					fragment.bluetoothPopup.setOnDiscoverableListener(new GoogleDiscoverableClickListener(this));
					fragment.bluetoothPopup.setFocusable(true);
					fragment.bluetoothPopup.setOutsideTouchable(true);
					fragment.bluetoothPopup.setBackgroundDrawable(
							fragment.context.getResources().getDrawable(
									R.drawable.privy_status_popup_bg));
				}
				fragment.bluetoothPopup.showAtLocation(
						fragment.bluetoothButton, Gravity.CENTER, 0, 0);
				// Any running scan is cancelled so discovery restarts for the freshly shown popup.
				if (fragment.bluetoothAdapter.isDiscovering()) {
					fragment.bluetoothAdapter.cancelDiscovery();
				}
				fragment.bluetoothAdapter.startDiscovery();
			}
		}
	}
}
