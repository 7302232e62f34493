/*
 * Click handler that does nothing when pressed, so the input text keeps whatever value it had
 * before.
 */
package cn.com.prinodex.watch.fragment;

import android.content.DialogInterface;

class TimeDialogCancelListener implements DialogInterface.OnClickListener {
    final MapFragment mapFragment;

    TimeDialogCancelListener(MapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
