package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.ReturnValue;
import cn.com.prinodex.watch.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves the listen number, which is held in slot 3 of phoneNumbers.
 */
class GoogleListenNumberAction extends ApiAction {

	final GoogleNumberSaveClickListener listener;

	GoogleListenNumberAction(GoogleNumberSaveClickListener listener) {
		this.listener = listener;
	}

	@Override
	public Object request(int api) {
		return requestListenNo(api);
	}

	public String requestListenNo(int api) {
		Map params = new HashMap();
		((Integer) this.listener.fragment.phoneSlotView.getTag()).intValue();
		// Slot 3 is written before the request, so the array holds the new number even if saving
		// fails.
		this.listener.fragment.phoneNumbers[3] = this.listener.fragment.inputPhone;
		// CurDevice must be non-null when this runs.
		params.put("Serialnumber", ManbuConfig.CurDevice.getSerialnumber());
		params.put("ListenNo",
				this.listener.fragment.phoneNumbers[3]);
		return this.listener.fragment.apiClient.request(
				Api.getApi(api), params, String.class,
				this.listener.fragment.activity);
	}

	@Override
	public void response(ReturnValue returnValue) {
		// On success, the server's result text is shown as is and the state is refreshed.
		if (returnValue.isSuccess) {
			ToastUtils.showText(this.listener.fragment.activity,
					returnValue.result.toString());
			this.listener.fragment.refreshState();
		} else {
			ToastUtils.showTextRes(this.listener.fragment.activity,
					2131230795);
		}
		// The dialog closes on both success and failure.
		this.listener.fragment.phoneDialog.dismiss();
	}
}
