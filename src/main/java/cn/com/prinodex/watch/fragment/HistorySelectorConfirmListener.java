/*
 * Positive-button handler of the time selector dialog: it copies the fragment's timePicker value
 * into the start or end time field, chosen by the id of the view that opened the dialog.
 */
package cn.com.prinodex.watch.fragment;

import android.content.DialogInterface;
import android.view.View;

import cn.com.prinodex.watch.R;

class HistorySelectorConfirmListener implements DialogInterface.OnClickListener {
	final HistoryQueryClickListener owner;
	private final View clickedView;

	HistorySelectorConfirmListener(HistoryQueryClickListener owner, View view) {
		this.owner = owner;
		this.clickedView = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A view with any other id changes neither field.
		if (clickedView.getId() == R.id.start_time_selector) {
			owner.owner.owner.startTimeEdit.setText(owner.owner.owner.timePicker.getTime());
		} else if (clickedView.getId() == R.id.end_time_selector) {
			owner.owner.owner.endTimeEdit.setText(owner.owner.owner.timePicker.getTime());
		}
	}
}
