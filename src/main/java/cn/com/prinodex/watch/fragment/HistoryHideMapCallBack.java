/*
 * Action callback registered by HistoryRouteFragment in onCreateView; it makes the map invisible
 * unless the fragment is hidden, and returns true either way.
 */
package cn.com.prinodex.watch.fragment;

import android.view.View;

class HistoryHideMapCallBack implements BaseFragment.ActionCallBack {
	final HistoryRouteFragment owner;

	HistoryHideMapCallBack(HistoryRouteFragment owner) {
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
