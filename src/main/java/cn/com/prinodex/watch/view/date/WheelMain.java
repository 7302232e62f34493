/*
 * Builds five NumberPickers for year, month, day, hour and minute. It adds them to the given view
 * when that view is a ViewGroup and starts them at the current time. getTime reads them back as
 * one string.
 */
package cn.com.prinodex.watch.view.date;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.Calendar;

public class WheelMain {
	public int screenheight, screenHeight;
	private final NumberPicker[] wheels = new NumberPicker[5];

	public WheelMain(View view) {
		this(view, true);
	}

	public WheelMain(View view, boolean hasTime) {
		// The ranges are fixed per wheel, so the day wheel allows 31 in every month.
		int[] min = {1970, 1, 1, 0, 0}, max = {2100, 12, 31, 23, 59};
		for (int i = 0; i < wheels.length; i++) {
			wheels[i] = new NumberPicker(view.getContext());
			wheels[i].setMinValue(min[i]);
			wheels[i].setMaxValue(max[i]);
			if (view instanceof ViewGroup) ((ViewGroup) view).addView(wheels[i]);
		}
		Calendar now = Calendar.getInstance();
		initDateTimePicker(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
				now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
		setShowTime(hasTime);
	}

	public void setShowTime(boolean showTime) {
		wheels[3].setVisibility(showTime ? View.VISIBLE : View.GONE);
		wheels[4].setVisibility(showTime ? View.VISIBLE : View.GONE);
	}

	public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
		// The month arrives zero-based, as Calendar gives it, and is shifted up, so January
		// arrives as 0 and shows as 1.
		int[] values = {year, month + 1, day, hour, minute};
		for (int i = 0; i < wheels.length; i++) wheels[i].setValue(values[i]);
	}

	public String getTime() {
		// Values are not zero-padded: month 6, day 5, hour 9 and minute 7 give "-6-5 9:7". The
		// hour and minute are included even when setShowTime has hidden their wheels.
		return wheels[0].getValue() + "-" + wheels[1].getValue() + "-" + wheels[2].getValue() + " "
				+ wheels[3].getValue() + ":" + wheels[4].getValue();
	}
}
