package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.ReturnValue;

import java.util.HashMap;
import java.util.Map;

class GoogleAddressQueryAction extends ApiAction {
	final GoogleMapFragment fragment;

	GoogleAddressQueryAction(GoogleMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean isSuccessed(Object returnValue) {
		return isOkResult((String) returnValue);
	}

	@Override
	public Object request(int apiIndex) {
		return sendRequest(apiIndex);
	}

	public String sendRequest(int apiIndex) {
		Map params = new HashMap();
		params.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());
		return fragment.httpClient.request(Api.getApi(apiIndex), params, String.class,
				fragment.context);
	}

	/**
	 * Success needs both the base check and a body of exactly "0". Any other text, including "1",
	 * is a failure.
	 */
	public boolean isOkResult(String result) {
		return (super.isSuccessed(result)) && ("0".equals(result));
	}

	@Override
	public void response(ReturnValue returnValue) {
		String result = (String) returnValue.result;
		if (returnValue.isSuccess) {
			// pendingRefresh is cleared on both the success and failure paths, so the address
			// button is refreshed at most once per response.
			if (fragment.pendingRefresh) {
				fragment.pendingRefresh = false;
				fragment.addressButton.setTag(R.id.single_query_address_ing,
						Boolean.valueOf(true));
				fragment.refreshAddressButton();
			} else {
				fragment.addressButton.setTag(R.id.single_query_address_ing,
						Boolean.valueOf(true));
			}
		} else {
			if (fragment.pendingRefresh) {
				fragment.pendingRefresh = false;
				fragment.refreshAddressButton();
			}
			// On failure, the timeout timer and queued time_out messages are stopped so they can't
			// later report a second outcome for this query.
			fragment.addressTimer.cancel();
			fragment.handler.removeCallbacksAndMessages(MapFragment.TIME_OUT_TOKEN);
			fragment.addressButton.setTag(R.id.single_query_address_ing,
					Boolean.valueOf(false));
			// A null result and "1" each get their own first message before the common final one.
			// Any other failing result only resets state.
			if (returnValue.result == null) {
				fragment.progressTextView.showTextRes(2131231027, 0L, null, false);
				fragment.progressTextView.showTextRes(2131230905, 1000L, null, true);
			} else if ("1".equals(result)) {
				fragment.progressTextView.showTextRes(2131230795, 0L, null, false);
				fragment.progressTextView.showTextRes(2131230905, 1000L, null, true);
			}
		}
	}
}
