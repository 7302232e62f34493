/*
 * Closes the picker without touching either time field; the dialog dismisses itself on the button
 * press.
 */
package cn.com.prinodex.watch.fragment;

import android.content.DialogInterface;

class TimePickerCancelListener implements DialogInterface.OnClickListener {
    final TimePickerClickListener tl;

    TimePickerCancelListener(TimePickerClickListener tl) {
        this.tl = tl;
    }

    @Override
    public void onClick(DialogInterface p1, int p2) {
    }
}
