package cn.com.prinodex.watch.fragment;

import android.widget.PopupWindow;

import cn.com.prinodex.watch.R;

/**
 * Resets the flag and the icon however the popup closes, including dismissal from outside it.
 */
class HistoryRouteFragment$4$1 implements PopupWindow.OnDismissListener {
	final HistoryRouteFragment$4 owner;

	HistoryRouteFragment$4$1(HistoryRouteFragment$4 owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		owner.owner.popupShowing = false;
		owner.owner.popupToggleButton.setImageResource(R.drawable.head_more_grey);
	}
}
