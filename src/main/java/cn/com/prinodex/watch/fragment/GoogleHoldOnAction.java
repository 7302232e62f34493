package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.util.ToastUtils;
import cn.com.prinodex.watch.entity.ReturnValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the current device's serial number to the API chosen by index.
 */
class GoogleHoldOnAction extends ApiAction {
	final GoogleMapFragment fragment;
	private final long startTime;

	GoogleHoldOnAction(GoogleMapFragment fragment, long startTime) {
		this.fragment = fragment;
		this.startTime = startTime;
	}

	@Override
	public Object request(int apiIndex) {
		return sendRequest(apiIndex);
	}

	public String sendRequest(int apiIndex) {
		Map params = new HashMap();
		params.put("Serialnumber", ManbuConfig.CurDevice.getSerialnumber());
		return fragment.httpClient.request(Api.getApi(apiIndex), params, String.class, fragment.context);
	}

	@Override
	public void response(ReturnValue returnValue) {
		if (returnValue.isSuccess) {
			ToastUtils.showText(fragment.context, fragment.context.getResources().getString(R.string.send_success));
			// Only a success shows the save-command success text: the UI reset is handed to
			// runDelayed with startTime and 3000 ms.
			fragment.runDelayed(this.startTime, 3000L, new GoogleHoldOnResetRunnable(this));
		}
	}
}
