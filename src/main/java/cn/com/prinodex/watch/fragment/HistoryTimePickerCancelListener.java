package cn.com.prinodex.watch.fragment;

import android.content.DialogInterface;

/**
 * Cancel leaves the field unchanged, and the dialog closes by itself.
 */
class HistoryTimePickerCancelListener implements DialogInterface.OnClickListener {
	final HistoryRouteFragment owner;

	HistoryTimePickerCancelListener(HistoryRouteFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
