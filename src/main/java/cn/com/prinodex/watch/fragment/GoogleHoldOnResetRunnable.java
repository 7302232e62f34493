package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.R;

class GoogleHoldOnResetRunnable implements Runnable {
	final GoogleHoldOnAction apiAction;

	GoogleHoldOnResetRunnable(GoogleHoldOnAction apiAction) {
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
