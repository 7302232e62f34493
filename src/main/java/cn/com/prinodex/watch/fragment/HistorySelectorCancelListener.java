/*
 * Negative-button handler of the selector dialog; it does nothing, so both time fields keep their
 * text.
 */
package cn.com.prinodex.watch.fragment;

import android.content.DialogInterface;

class HistorySelectorCancelListener implements DialogInterface.OnClickListener {
	final HistoryQueryClickListener owner;

	HistorySelectorCancelListener(HistoryQueryClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
