package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.util.ToastUtils;

/**
 * Reads the activity's resources, so it must run while the fragment is attached.
 */
class HistoryRouteFragment$4$3$3$2 implements Runnable {
	final HistoryRouteFragment$4$3$3 owner;

	HistoryRouteFragment$4$3$3$2(HistoryRouteFragment$4$3$3 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		String string = owner.owner.owner.owner.activity.getResources().getString(
				R.string.path_query_failed);
		ToastUtils.showText(owner.owner.owner.owner.activity, string);
	}
}
