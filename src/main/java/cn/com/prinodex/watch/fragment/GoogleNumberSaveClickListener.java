package cn.com.prinodex.watch.fragment;

import android.view.View;

import cn.com.prinodex.watch.config.Api;

/**
 * Save button of the phone dialog. Slot 3 goes to the listen-number API, and any other slot goes
 * to the combined phone config.
 */
class GoogleNumberSaveClickListener implements View.OnClickListener {
	final GoogleMapFragment fragment;

	GoogleNumberSaveClickListener(GoogleMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {

		this.fragment.inputPhone = this.fragment
				.phoneEdit.getText().toString();
		// Keeps inputPhone a string, never null.
		this.fragment.inputPhone = this.fragment
				.inputPhone == null ? ""
				: this.fragment.inputPhone;
		// The edit box is cleared at once; the typed value lives on in inputPhone.
		this.fragment.phoneEdit.setText("");

		if (((Integer) this.fragment.phoneSlotView.getTag())
				.intValue() == 3)
			this.fragment.requester.send(
					Api.SHX520SetListenNo, new GoogleListenNumberAction(this),
					null);
		else
			this.fragment.requester.send(
					Api.SHX520SetManyPhoneConfig,
					new GoogleAllNumbersAction(this), null);
	}
}
