package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.ReturnValue;
import cn.com.prinodex.watch.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves all four numbers at once. The edited slot gets the new input, and the others resend their
 * stored values.
 */
class GoogleAllNumbersAction extends ApiAction {

	final GoogleNumberSaveClickListener listener;

	GoogleAllNumbersAction(GoogleNumberSaveClickListener listener) {
		this.listener = listener;
	}

	@Override
	public Object request(int api) {
		return requestButtonNumbers(api);
	}

	public String requestButtonNumbers(int api) {
		Map params = new HashMap();
		// The slot comes from the phoneSlotView tag. Indices 0 to 3 map to ButtonNo1, ButtonNo2,
		// SOSNo and ListenNo.
		int slot = ((Integer) this.listener.fragment.phoneSlotView
				.getTag()).intValue();
		// Until the device detail has loaded the other slots are unknown; sending "" would erase
		// them, so the save fails instead.
		if (this.listener.fragment.device == null)
			return null;
		// The array is updated before the request, so a failed save still leaves the new value in
		// memory.
		this.listener.fragment.phoneNumbers[slot] = this.listener.fragment.inputPhone;
		params.put("Serialnumber", ManbuConfig.CurDevice.getSerialnumber());
		params.put("ButtonNo1",
				this.listener.fragment.phoneNumbers[0]);
		params.put("ButtonNo2",
				this.listener.fragment.phoneNumbers[1]);
		params.put("SOSNo",
				this.listener.fragment.phoneNumbers[2]);
		params.put("ListenNo",
				this.listener.fragment.phoneNumbers[3]);
		return this.listener.fragment.apiClient.request(
				Api.getApi(api), params, String.class,
				this.listener.fragment.activity);
	}

	@Override
	public void response(ReturnValue returnValue) {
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
