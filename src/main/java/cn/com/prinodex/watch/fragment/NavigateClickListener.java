/*
 * Shows a progress message and starts locatePhone on the fragment; NavigationHandler hides the
 * progress when it handles message 1.
 */
package cn.com.prinodex.watch.fragment;

import android.view.View;

class NavigateClickListener
  implements View.OnClickListener
{
  final MapFragment fragment;

  NavigateClickListener(MapFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    this.fragment.activity.showProgress((Object) "正在定位手机位置");
    this.fragment.locatePhone();
  }
}
