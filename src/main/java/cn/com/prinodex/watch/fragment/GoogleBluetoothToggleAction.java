/*
 * Asks the server to switch the current watch's Bluetooth, then mirrors the outcome on the
 * fragment's Bluetooth button. request sends the device serial and the flag through the fragment's
 * httpClient, isSuccessed passes the reply to the base ApiAction check, and response sets the
 * bt_on_off tag and the button drawable together so the two always agree.
 */
package cn.com.prinodex.watch.fragment;

import android.content.Intent;
import android.provider.Settings;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.util.ApiClient;
import cn.com.prinodex.watch.util.ToastUtils;
import cn.com.prinodex.watch.entity.ReturnValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Toggles the watch's Bluetooth through the server. Flag is sent as the inverse of enable.
 */
class GoogleBluetoothToggleAction extends ApiAction {
	final GoogleMapFragment fragment;
	/**
	 * Fixed at construction; it decides both the Flag that is sent and which response branch runs.
	 */
	private final boolean enable;

	GoogleBluetoothToggleAction(GoogleMapFragment fragment, boolean enable) {
		this.fragment = fragment;
		this.enable = enable;
	}

	@Override
	public boolean isSuccessed(Object returnValue) {
		// The reply must be a String or this cast throws; the verdict itself comes from the base
		// class check.
		return checkSuccess((String) returnValue);
	}

	@Override
	public Object request(int apiIndex) {
		return sendRequest(apiIndex);
	}

	public String sendRequest(int apiIndex) {
		Map params = new HashMap();
		params.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());
		params.put("Flag", Boolean.valueOf(!this.enable));
		// The reply is requested as a String, which is what isSuccessed later casts to.
		return fragment.httpClient.request(Api.getApi(apiIndex), params, String.class,
				fragment.context);
	}

	public boolean checkSuccess(String result) {
		return super.isSuccessed(result);
	}

	@Override
	public void response(ReturnValue returnValue) {
		if (returnValue.isSuccess) {
			// When enable is false, the button switches to on, Bluetooth settings open with
			// request code 3822, and ApiClient.cache is cleared.
			if (!this.enable) {
				ToastUtils.showText(fragment.context,
						fragment.context.getResources().getString(R.string.send_success));
				// Tag and background are changed as a pair so that code reading the tag sees the
				// same state the drawable shows.
				fragment.bluetoothButton.setTag(R.id.bt_on_off, Boolean.valueOf(true));
				fragment.bluetoothButton.setBackgroundResource(R.drawable.bt_on);
				Intent intent = new Intent(
						Settings.ACTION_BLUETOOTH_SETTINGS);
				fragment.startActivityForResult(intent, 3822);
				ApiClient.cache = null;
			} else {
				fragment.bluetoothButton.setTag(R.id.bt_on_off,
						Boolean.valueOf(false));
				fragment.bluetoothButton.setBackgroundResource(R.drawable.bt_off);
			}
		} else {
			// A failed request leaves the button off, whatever enable was.
			fragment.bluetoothButton.setTag(R.id.bt_on_off,
					Boolean.valueOf(false));
			fragment.bluetoothButton.setBackgroundResource(R.drawable.bt_off);
		}
	}
}
