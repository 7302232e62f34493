package cn.com.prinodex.watch.fragment;

import android.content.DialogInterface;

/**
 * Cancel leaves the fields unchanged, and the dialog closes by itself.
 */
class HistoryRouteFragment$4$3$2 implements DialogInterface.OnClickListener {
	final HistoryRouteFragment$4$3 owner;

	HistoryRouteFragment$4$3$2(HistoryRouteFragment$4$3 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
