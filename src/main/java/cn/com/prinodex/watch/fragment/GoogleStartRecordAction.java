package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.ReturnValue;

import java.util.HashMap;
import java.util.Map;

class GoogleStartRecordAction extends ApiAction {
	final GoogleMapFragment fragment;

	GoogleStartRecordAction(GoogleMapFragment fragment) {
		super();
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

	public boolean isOkResult(String result) {
		// A result counts as success only when it is exactly "0" and the base check also passes.
		return (super.isSuccessed(result)) && ("0".equals(result));
	}

	@Override
	public void response(ReturnValue returnValue) {
		if (returnValue.isSuccess) {
			// Marks recording as in progress under the same tag key that the failure branch
			// clears.
			fragment.recordButton.setTag(2131558674, Boolean.valueOf(true));
			fragment.progressTextView.setText(R.string.recording);
			fragment.progressTextView.setProgressVisible(true);
		} else {
			// On failure, handler callbacks and messages with this token are dropped so a pending
			// timeout can't fire. The button and animation are then reset.
			fragment.handler.removeCallbacksAndMessages(MapFragment.RECORD_TOKEN);
			fragment.recordButton.setTag(2131558674, Boolean.valueOf(false));
			fragment.recordAnimation.stop();
			fragment.recordAnimation.selectDrawable(0);
			// A "1" result and any other failure show different first messages. Both end with the
			// record-timeout text.
			if ("1".equals(returnValue.result)) {
				fragment.progressTextView.showTextRes(2131231027, 0L, null, false);
				fragment.progressTextView.showTextRes(R.string.record_timeout, 1000L, null, true);
			} else {
				fragment.progressTextView.showTextRes(2131230795, 0L, null, false);
				fragment.progressTextView.showTextRes(R.string.record_timeout, 1000L, null, true);
			}
		}
	}
}
