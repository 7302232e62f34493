package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.ReturnValue;
import cn.com.prinodex.watch.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests with the current device serial. Success also needs a reply body of exactly "0".
 */
class GoogleDropLocateAction extends ApiAction {
	/**
	 * outer is not assigned in this class. It must be set before request or response runs.
	 */
	GoogleMapFragment outer;

	@Override
	public boolean isSuccessed(Object result) {
		return isZeroResult((String) result);
	}

	@Override
	public Object request(int api) {
		return requestWithSerial(api);
	}

	public String requestWithSerial(int api) {
		Map params = new HashMap();
		params.put("Serialnumber",ManbuConfig.getCurDeviceSerialnumber());
		return outer.apiClient.request(
				Api.getApi(api), params,
				String.class, outer.activity);
	}

	/**
	 * Both checks must pass. Any other body, such as "1", counts as failure.
	 */
	public boolean isZeroResult(String result) {
		return (super.isSuccessed(result)) && ("0".equals(result));
	}

	@Override
	public void response(ReturnValue returnValue) {
		String result = (String) returnValue.result;
		// The toast depends only on the outcome; the result text is never shown.
		if (!(returnValue.isSuccess))
			ToastUtils.showTextRes(this.outer.activity,
					2131230905);
		else
			ToastUtils.showTextRes(this.outer.activity,
					2131230904);
	}
}
