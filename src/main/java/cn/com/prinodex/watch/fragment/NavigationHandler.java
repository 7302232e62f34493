/*
 * Handles message 1, which carries the phone position under "mypoint". It hides the progress
 * indicator and, if a current device exists, starts SimpleGPSNaviActivity with three extras: the
 * phone position, the device's offset coordinates and the fragment's address. Other message codes
 * are ignored.
 */
package cn.com.prinodex.watch.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.com.prinodex.watch.activity.SimpleGPSNaviActivity;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.util.ToastUtils;

import com.amap.api.maps.model.LatLng;

class NavigationHandler extends Handler
{
  final MapFragment fragment;

  NavigationHandler(MapFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1:
      this.fragment.activity.hideProgress();
      LatLng phonePoint = message.getData().getParcelable("mypoint");
      Intent intent = new Intent(this.fragment.activity, SimpleGPSNaviActivity.class);
      // Progress is hidden before this check, so a missing device ends with a toast rather than a
      // spinner that stays up.
      if (ManbuConfig.CurDevice == null)
      {
        ToastUtils.showText(this.fragment.activity, "未获取到设备信息");
        break;
      }
      // The navigation target comes from getOffsetLat and getOffsetLng of the current device.
      LatLng watchPoint = new LatLng(ManbuConfig.CurDevice.getOffsetLat(), ManbuConfig.CurDevice.getOffsetLng());
      intent.putExtra("my_LatLng", phonePoint);
      intent.putExtra("watch_LatLng", watchPoint);
      intent.putExtra("addressName", this.fragment.address);
      this.fragment.startActivity(intent);
      break;
    default:
      break;
    }
  }
}
