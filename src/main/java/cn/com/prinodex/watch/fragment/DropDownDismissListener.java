/*
 * When the drop-down popup closes, clears popupShowing and resets the arrow image; mapFragment
 * must be assigned beforehand.
 */
package cn.com.prinodex.watch.fragment;

import android.widget.PopupWindow;

class DropDownDismissListener implements PopupWindow.OnDismissListener {
    MapFragment mapFragment;

    @Override
    public void onDismiss() {
      mapFragment.popupShowing = false;
      mapFragment.popupArrow.setImageResource(2130837640);
    }
}
