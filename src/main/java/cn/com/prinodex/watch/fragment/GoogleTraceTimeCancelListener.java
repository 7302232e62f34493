package cn.com.prinodex.watch.fragment;

import android.content.DialogInterface;

/**
 * Negative button of the time picker dialog; it does nothing beyond the dialog's own dismissal.
 */
class GoogleTraceTimeCancelListener implements DialogInterface.OnClickListener {
	final GoogleTraceTimeClickListener clickListener;

	GoogleTraceTimeCancelListener(GoogleTraceTimeClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
