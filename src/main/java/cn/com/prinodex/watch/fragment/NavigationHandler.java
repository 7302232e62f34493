package cn.com.prinodex.watch.fragment;

import android.content.Intent;
import android.os.Bundle;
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
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    // Message 1 carries the phone position under "mypoint" and opens navigation from it to the
    // watch.
    case 1:
      // Hidden first, so the progress goes away even when the device check below stops the
      // navigation.
      this.fragment.activity.hideProgress();
      Bundle localBundle = new Bundle();
      LatLng localLatLng1 = (LatLng)paramMessage.getData().getParcelable("mypoint");
      Intent localIntent = new Intent(this.fragment.activity, SimpleGPSNaviActivity.class);
      // Without a current device there is no target, so the user gets a toast and nothing starts.
      if (ManbuConfig.CurDevice == null)
      {
        ToastUtils.showText(this.fragment.activity, "未获取到设备信息");
        break;
      }
      // The watch end uses the device's offset coordinates.
      LatLng localLatLng2 = new LatLng(ManbuConfig.CurDevice.getOffsetLat().doubleValue(), ManbuConfig.CurDevice.getOffsetLng().doubleValue());
      localIntent.putExtra("my_LatLng", localLatLng1);
      localIntent.putExtra("watch_LatLng", localLatLng2);
      localIntent.putExtra("addressName", this.fragment.address);
      this.fragment.startActivity(localIntent);
      break;
    default:
      break;
    }
  }
}
