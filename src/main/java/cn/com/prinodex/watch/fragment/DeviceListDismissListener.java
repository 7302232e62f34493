/*
 * When the device popup closes, spins the arrow view by -540 degrees about its centre over one
 * second. This reverses the +540 turn that DeviceSwitchClickListener plays on each click.
 */
package cn.com.prinodex.watch.fragment;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.PopupWindow;

class DeviceListDismissListener
  implements PopupWindow.OnDismissListener
{
  final DeviceSwitchClickListener outer;

  DeviceListDismissListener(DeviceSwitchClickListener outer)
  {
    this.outer = outer;
  }

  @Override
  public void onDismiss()
  {
    RotateAnimation rotate = new RotateAnimation(0.0F, -540.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    rotate.setDuration(1000L);
    this.outer.fragment.arrowView.startAnimation(rotate);
  }
}
