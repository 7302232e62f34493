/*
 * Posted to the UI thread by the trace query once routePoints is filled. It shows a toast that the
 * history route query is over.
 */
package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.util.ToastUtils;

/**
 * Reports a finished query, using the activity's resources.
 */
class HistoryQueryOverRunnable implements Runnable {
	final HistoryTraceQueryRunnable owner;

	HistoryQueryOverRunnable(HistoryTraceQueryRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ToastUtils.showText(owner.owner.owner.owner.activity, owner.owner.owner.owner.activity.getResources().getString(
				R.string.query_history_route_over));
	}
}
