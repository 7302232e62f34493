/*
 * Handles taps from the query popup. The selector buttons open a wheel date picker whose confirm
 * listener writes back to the field for the tapped view. The query button resets playback state
 * and starts the trace fetch on a new thread.
 */
package cn.com.prinodex.watch.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.view.date.WheelMain;

/**
 * The selectors open a wheel picker for their field; the query button takes both fields, stops any
 * playback and fetches the trace on a worker thread.
 */
class HistoryQueryClickListener implements View.OnClickListener {
	final HistoryPopupToggleListener owner;

	HistoryQueryClickListener(HistoryPopupToggleListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		HistoryRouteFragment fragment = owner.owner;
		if (v.getId() == R.id.start_time_selector || v.getId() == R.id.end_time_selector) {
			View pickerView = fragment.inflater.inflate(R.layout.date_choice, null);
			fragment.timePicker = new WheelMain(pickerView, true);
			new AlertDialog.Builder(fragment.activity).setTitle(R.string.select_date)
					.setView(pickerView)
					.setPositiveButton(R.string.ok, new HistorySelectorConfirmListener(this, v))
					.setNegativeButton(R.string.cancel, new HistorySelectorCancelListener(this)).show();
		} else {
			// Both times are stored on the fragment before dismissing, for the worker thread to
			// read.
			fragment.startTime = fragment.startTimeEdit.getText().toString();
			fragment.endTime = fragment.endTimeEdit.getText().toString();
			fragment.popupWindow.dismiss();
			// playing is cleared as well as the thread interrupted, so its loops also stop at
			// their next check.
			fragment.playing = false;
			if (fragment.playbackThread != null) {
				fragment.playbackThread.interrupt();
				fragment.playbackThread = null;
			}
			// The counters are zeroed so the new trace plays from its first point.
			fragment.pointIndex = 0;
			fragment.segmentIndex = 0;
			fragment.clearMap();
			// HistoryProgressDismissRunnable closes this dialog from the worker's finally block,
			// on success or failure.
			fragment.progressDialog = ProgressDialog.show(fragment.activity, null, null);
			new Thread(new HistoryTraceQueryRunnable(this)).start();
		}
	}
}
