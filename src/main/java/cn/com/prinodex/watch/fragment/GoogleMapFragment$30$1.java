package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.R;

class GoogleMapFragment$30$1 implements Runnable {
	final GoogleMapFragment$30 apiAction;

	GoogleMapFragment$30$1(GoogleMapFragment$30 apiAction) {
		this.apiAction = apiAction;
	}

	@Override
	public void run() {
		// Runs after the delayed wait to restore the hold-on button and show the save-command
		// success text.
		apiAction.fragment.holdOnButton.setBackgroundResource(R.drawable.hold_on_btn);
		apiAction.fragment.progressTextView.showText(apiAction.fragment.context.getResources().getString(R.string.send_save_comand_success), 0L, null, true);
	}
}
