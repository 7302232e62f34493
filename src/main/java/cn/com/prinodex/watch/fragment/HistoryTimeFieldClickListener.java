/*
 * Opens the date-time picker for a time field: a tapped EditText becomes the target itself, and
 * the start or end selector opens the picker for its matching field; any other view is ignored.
 */
package cn.com.prinodex.watch.fragment;

import android.view.View;
import android.widget.EditText;

import cn.com.prinodex.watch.R;

class HistoryTimeFieldClickListener implements View.OnClickListener {
	final HistoryPopupToggleListener owner;

	HistoryTimeFieldClickListener(HistoryPopupToggleListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The EditText check comes first, so an EditText is the target even if it carries a
		// selector id.
		if (v instanceof EditText) {
			owner.owner.showTimePicker((EditText) v);
		} else if (v.getId() == R.id.start_time_selector) {
			owner.owner.showTimePicker(owner.owner.startTimeEdit);
		} else if (v.getId() == R.id.end_time_selector) {
			owner.owner.showTimePicker(owner.owner.endTimeEdit);
		}
	}
}
