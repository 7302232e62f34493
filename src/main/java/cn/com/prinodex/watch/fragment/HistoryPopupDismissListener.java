/*
 * Keeps the header toggle in step with the popup: however the popup closes, popupShowing is
 * cleared and the grey icon comes back.
 */
package cn.com.prinodex.watch.fragment;

import android.widget.PopupWindow;

import cn.com.prinodex.watch.R;

class HistoryPopupDismissListener implements PopupWindow.OnDismissListener {
	final HistoryPopupToggleListener owner;

	HistoryPopupDismissListener(HistoryPopupToggleListener owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		owner.owner.popupShowing = false;
		owner.owner.popupToggleButton.setImageResource(R.drawable.head_more_grey);
	}
}
