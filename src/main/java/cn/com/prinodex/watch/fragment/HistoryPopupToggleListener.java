/*
 * Builds the history query popup on first use and toggles it open or closed. popupShowing is set
 * here on opening and cleared by the dismiss listener, so it stays correct however the popup
 * closes.
 */
package cn.com.prinodex.watch.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import cn.com.prinodex.watch.R;

/**
 * Header button: opens the query popup under it, or closes it when it is showing.
 */
class HistoryPopupToggleListener implements View.OnClickListener {
	final HistoryRouteFragment owner;

	HistoryPopupToggleListener(HistoryRouteFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// A tap while the popup is showing only dismisses it, and the dismiss listener then resets
		// the flag and icon.
		if (owner.popupShowing) {
			owner.popupWindow.dismiss();
			return;
		}
		// The popup and its views are built once and kept on the fragment, so reopening shows the
		// times entered before.
		if (owner.popupWindow == null) {
			View view = owner.inflater.inflate(R.layout.popup_history_query, null);
			owner.startTimeEdit = (EditText) view.findViewById(R.id.start_time_edit);
			owner.endTimeEdit = (EditText) view.findViewById(R.id.end_time_edit);
			owner.queryButton = (Button) view.findViewById(R.id.query_button);
			// The fields open the picker through showTimePicker, while both selectors and the
			// query button share HistoryQueryClickListener, which tells them apart by id.
			HistoryTimeFieldClickListener fieldListener = new HistoryTimeFieldClickListener(this);
			owner.startTimeEdit.setOnClickListener(fieldListener);
			owner.endTimeEdit.setOnClickListener(fieldListener);
			HistoryQueryClickListener clickListener = new HistoryQueryClickListener(this);
			view.findViewById(R.id.start_time_selector).setOnClickListener(clickListener);
			view.findViewById(R.id.end_time_selector).setOnClickListener(clickListener);
			owner.queryButton.setOnClickListener(clickListener);
			// Focusable true lets the EditTexts inside the popup take input.
			owner.popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, true);
			owner.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			owner.popupWindow.setOnDismissListener(new HistoryPopupDismissListener(this));
		}
		owner.popupWindow.showAsDropDown(v);
		owner.popupShowing = true;
	}
}
