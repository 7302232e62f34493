/*
 * Toggles a device-selection popup that drops down below anchorView, and spins the arrow view +540
 * degrees on every click. The first click builds the popup from a layout, wires the
 * pull-to-refresh, dismiss and item-click listeners, loads the first ten devices and shows it.
 * Later clicks only dismiss or reshow the same PopupWindow, and swap the arrow background to
 * match.
 */
package cn.com.prinodex.watch.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.PopupWindow;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

class DeviceSwitchClickListener
  implements View.OnClickListener
{
  final MapFragment fragment;

  DeviceSwitchClickListener(MapFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    RotateAnimation rotate = new RotateAnimation(0.0F, 540.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    rotate.setDuration(1000L);
    this.fragment.arrowView.startAnimation(rotate);
    // devicePopup doubles as the built-once flag; after it is set, this branch is skipped and the
    // same list and listeners are reused.
    if (this.fragment.devicePopup == null)
    {
      View view = ((LayoutInflater)this.fragment.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(2130903117, null);
      this.fragment.deviceListView = ((PullableListView)view.findViewById(2131558788));
      this.fragment.deviceListView.setFocusable(true);
      this.fragment.deviceListView.setFocusableInTouchMode(true);
      // The popup is full width and a quarter of the screen height tall, using integer division: a
      // 1921-pixel screen gives 480 pixels.
      this.fragment.devicePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, this.fragment.activity.getScreenHeight() / 4);
      this.fragment.devicePopup.setAnimationStyle(2131165193);
      // A background drawable is set so the focusable popup can be dismissed by touching outside
      // it or pressing back on older platform versions.
      this.fragment.devicePopup.setBackgroundDrawable(new BitmapDrawable());
      this.fragment.refreshLayout = ((PullToRefreshLayout)view.findViewById(2131558633));
      this.fragment.devicePopup.setFocusable(true);
      this.fragment.refreshLayout.setOnRefreshListener(new DeviceListRefreshListener(this));
      // Requests page 1 with ten entries, the same page size DeviceListRefreshListener uses.
      this.fragment.loadDevices(1, 10);
      this.fragment.devicePopup.showAsDropDown(this.fragment.anchorView, 0, 0);
      this.fragment.devicePopup.setOnDismissListener(new DeviceListDismissListener(this));
      this.fragment.deviceListView.setOnItemClickListener(new DeviceItemClickListener(this));
      this.fragment.arrowView.setBackgroundResource(2130837833);
      return;
    }
    // On later clicks a showing popup is closed and a closed one is reshown.
    if (this.fragment.devicePopup.isShowing())
    {
      this.fragment.devicePopup.dismiss();
      this.fragment.arrowView.setBackgroundResource(2130837832);
      return;
    }
    this.fragment.devicePopup.showAsDropDown(this.fragment.anchorView, 0, 0);
    this.fragment.arrowView.setBackgroundResource(2130837833);
  }
}
