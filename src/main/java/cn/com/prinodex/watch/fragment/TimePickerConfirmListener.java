/*
 * Copies the wheel picker's time into the start or end field, chosen by the id of the view that
 * opened the picker; any other id changes nothing.
 */
package cn.com.prinodex.watch.fragment;

import android.content.DialogInterface;
import android.view.View;

class TimePickerConfirmListener implements DialogInterface.OnClickListener {
    /**
     * The field the user clicked, not the dialog's own view.
     */
    private final View v;
    final TimePickerClickListener tl;

    TimePickerConfirmListener(TimePickerClickListener tl, View v) {
        this.tl = tl;
        this.v = v;
    }

    @Override
    public void onClick(DialogInterface p1, int p2) {
        int id = v.getId();
        if (id == 2131558736) {
            tl.f.startTimeEdit.setText(tl.f.wheelMain.getTime());
        } else if (id == 2131558739) {
            tl.f.endTimeEdit.setText(tl.f.wheelMain.getTime());
        }
    }
}
