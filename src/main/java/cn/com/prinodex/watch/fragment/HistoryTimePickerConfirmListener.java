/*
 * Dialog confirm listener that reformats the wheel picker's text into the target EditText.
 */
package cn.com.prinodex.watch.fragment;

import android.content.DialogInterface;
import android.widget.EditText;

import cn.com.prinodex.watch.view.date.WheelMain;

/**
 * Writes the wheel's "date time" into the field as "yyyy-MM-dd HH:mm", each part zero-padded.
 */
class HistoryTimePickerConfirmListener implements DialogInterface.OnClickListener {
	final HistoryRouteFragment owner;
	private final WheelMain wheelMain;
	private final EditText target;

	HistoryTimePickerConfirmListener(HistoryRouteFragment owner, WheelMain wheelMain, EditText target) {
		this.owner = owner;
		this.wheelMain = wheelMain;
		this.target = target;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Single-digit parts such as 3 and 7 gain a leading zero as 03 and 07, and a four-digit
		// year is unchanged. Fewer than five parts throws ArrayIndexOutOfBoundsException, and a
		// non-numeric part throws NumberFormatException.
		String[] parts = wheelMain.getTime().split("[- :]");
		target.setText(String.format("%02d-%02d-%02d %02d:%02d", Integer.valueOf(parts[0]),
				Integer.valueOf(parts[1]), Integer.valueOf(parts[2]), Integer.valueOf(parts[3]),
				Integer.valueOf(parts[4])));
	}
}
