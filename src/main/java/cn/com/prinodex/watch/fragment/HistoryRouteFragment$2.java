package cn.com.prinodex.watch.fragment;

import android.view.View;

/**
 * Hides the map view only while this fragment is shown, and always reports the action handled.
 */
class HistoryRouteFragment$2 implements BaseFragment.ActionCallBack {
	final HistoryRouteFragment owner;

	HistoryRouteFragment$2(HistoryRouteFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean call() {
		if (!owner.isHidden()) {
			owner.mapView.setVisibility(View.INVISIBLE);
		}
		return true;
	}
}
