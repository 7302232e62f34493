package cn.com.prinodex.watch.fragment;

import android.app.AlertDialog;
import android.view.View;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.view.date.WheelMain;

/**
 * Two view ids open a wheel picker dialog for the start or end field, with a new WheelMain on a
 * date_choice view for each click. Any other view takes both fields as typed, closes the time
 * dialog and starts the trace.
 */
class TimePickerClickListener implements View.OnClickListener {
    final MapFragment f;

    TimePickerClickListener(MapFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == 2131558736 || id == 2131558739) {
            View pickerView = View.inflate(f.activity, R.layout.date_choice, null);
            f.wheelMain = new WheelMain(pickerView);
            new AlertDialog.Builder(f.activity)
                    .setTitle(2131230886)
                    .setView(pickerView)
                    .setPositiveButton(2131230776, new TimePickerConfirmListener(this, v))
                    .setNegativeButton(2131230777, new TimePickerCancelListener(this))
                    .show();
        } else {
            f.startTime = f.startTimeEdit.getText().toString();
            f.endTime = f.endTimeEdit.getText().toString();
            f.timeDialog.dismiss();
            f.startTrace(f.startTime, f.endTime);
        }
    }
}
