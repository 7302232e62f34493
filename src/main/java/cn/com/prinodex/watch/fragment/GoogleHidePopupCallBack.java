package cn.com.prinodex.watch.fragment;

import android.view.View;

class GoogleHidePopupCallBack implements BaseFragment.ActionCallBack {
	final GoogleMapFragment fragment;

	GoogleHidePopupCallBack(GoogleMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean call() {
		if (!(this.fragment.isHidden())) {
			// 4 is View.INVISIBLE, so the popup keeps its layout space. Skipped while hidden.
			this.fragment.popupView.setVisibility(View.INVISIBLE);
		}
		return true;
	}
}
