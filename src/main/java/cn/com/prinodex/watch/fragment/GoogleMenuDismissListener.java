package cn.com.prinodex.watch.fragment;

import android.widget.PopupWindow;

class GoogleMenuDismissListener
  implements PopupWindow.OnDismissListener
{
  final GoogleMapFragment fragment;

  GoogleMenuDismissListener(GoogleMapFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onDismiss()
  {
    // Whenever the menu popup closes, by any path, the expanded flag and the arrow icon are reset.
    this.fragment.menuExpanded = false;
    this.fragment.menuArrow.setImageResource(2130837640);
  }
}
