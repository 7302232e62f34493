/*
 * Callback that, unless the fragment is hidden, reloads the current device, shows its name and,
 * when the marker view's flag tag is false, makes sure the marker icons exist and shows the device
 * marker. It returns false only when no current device is set after the reload. In every other
 * case it returns true, including when the fragment is hidden.
 */
package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.config.ManbuConfig;

import com.amap.api.maps.model.BitmapDescriptorFactory;

class DeviceLoadedCallBack
  implements BaseFragment.ActionCallBack
{
  final MapFragment fragment;

  DeviceLoadedCallBack(MapFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public boolean call()
  {
    boolean loaded;
    if (this.fragment.isHidden())
    {
      loaded = true;
    }
    else
    {
      this.fragment.loadCurrentDevice();
      if (ManbuConfig.CurDevice != null)
      {
        this.fragment.deviceNameText.setText(ManbuConfig.CurDevice.getDeviecName());
        this.fragment.logger.debug("ActionCallBack", "设备加载成功!");
        // The tag is cast to Boolean without a null check, so it must be set on markerView before
        // this runs.
        if (!((Boolean)this.fragment.markerView.getTag(2131558803)).booleanValue())
        {
          // The four icons are added only while the list is empty; later calls reuse the same
          // list.
          if (this.fragment.markerIcons.size() == 0)
          {
            this.fragment.markerIcons.add(BitmapDescriptorFactory.fromResource(2130837739));
            this.fragment.markerIcons.add(BitmapDescriptorFactory.fromResource(2130837740));
            this.fragment.markerIcons.add(BitmapDescriptorFactory.fromResource(2130837741));
            this.fragment.markerIcons.add(BitmapDescriptorFactory.fromResource(2130837742));
          }
          this.fragment.showDeviceMarker();
        }
        loaded = true;
      }
      else
      {
        loaded = false;
      }
    }
    return loaded;
  }
}
