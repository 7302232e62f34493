package cn.com.prinodex.watch.fragment;

import android.content.DialogInterface;

/**
 * Cancel leaves the field unchanged, and the dialog closes by itself.
 */
class HistoryRouteFragment$8 implements DialogInterface.OnClickListener {
	final HistoryRouteFragment owner;

	HistoryRouteFragment$8(HistoryRouteFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
