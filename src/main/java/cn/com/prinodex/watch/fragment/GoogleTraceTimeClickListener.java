package cn.com.prinodex.watch.fragment;

import android.app.AlertDialog;
import android.view.View;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.view.date.WheelMain;

/**
 * Handles both the set-time controls and the confirm button of the time range dialog.
 */
class GoogleTraceTimeClickListener implements View.OnClickListener {
	final GoogleMapFragment fragment;

	GoogleTraceTimeClickListener(GoogleMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Either set-time view opens a wheel picker for the tapped view. Any other view is
		// treated as confirming the range.
		if ((v.getId() == R.id.btn_set_time) || (v.getId() == R.id.txt_set_time)) {
			View pickerView = View.inflate(fragment.context, R.layout.date_choice, null);
			fragment.wheelMain = new WheelMain(pickerView);
			new AlertDialog.Builder(fragment.context)
					.setTitle(R.string.choose_time)
					.setView(pickerView)
							.setPositiveButton(R.string.ok,
									new GoogleTraceTimeSetListener(this, v))
							.setNegativeButton(R.string.cancel,
									new GoogleTraceTimeCancelListener(this)).show();
		} else {
			// Both texts are read before the dialog is dismissed, then passed on to apply the
			// range.
			fragment.startTimeText = fragment.startTimeView.getText()
					.toString();
			fragment.endTimeText = fragment.endTimeView.getText()
					.toString();
			fragment.timeDialog.dismiss();
			fragment.applyTimeRange(fragment.startTimeText, fragment.endTimeText);
		}
	}
}
