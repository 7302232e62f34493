package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.ReturnValue;
import cn.com.prinodex.watch.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a power value for the current device and shows a toast with the outcome.
 */
class GoogleRemotePowerAction extends ApiAction {
	final GoogleMapFragment fragment;
	/**
	 * Fixed at construction. Every request sends this value alongside the serial.
	 */
	private final int power;

	GoogleRemotePowerAction(GoogleMapFragment fragment,
						 int power) {
		this.fragment = fragment;
		this.power = power;
	}

	@Override
	public Object request(int api) {
		return requestWithPower(api);
	}

	public String requestWithPower(int api) {
		Map params = new HashMap();
		params.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());
		// Sent boxed as an Integer in the same map as the serial.
		params.put("power", Integer.valueOf(this.power));
		return this.fragment.apiClient.request(
				Api.getApi(api), params, String.class,
				this.fragment.activity);
	}

	@Override
	public void response(ReturnValue returnValue) {
		// Only a toast is shown on either outcome; no state is refreshed.
		if (!returnValue.isSuccess) {
			ToastUtils.showText(this.fragment.activity, this.fragment.activity
					.getResources().getString(2131230795));
		} else {
			ToastUtils.showText(this.fragment.activity, this.fragment.activity
					.getResources().getString(2131230794));
		}
	}
}
