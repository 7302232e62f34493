/*
 * Shows the path_query_failed string as a toast, using the fragment's activity both as the context
 * and for the resource lookup.
 */
package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.util.ToastUtils;

class HistoryQueryFailedRunnable implements Runnable {
	final HistoryTraceQueryRunnable owner;

	HistoryQueryFailedRunnable(HistoryTraceQueryRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ToastUtils.showText(owner.owner.owner.owner.activity, owner.owner.owner.owner.activity.getResources().getString(
				R.string.path_query_failed));
	}
}
