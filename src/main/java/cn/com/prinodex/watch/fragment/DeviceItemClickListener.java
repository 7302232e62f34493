/*
 * Handles a tap on an entry of the device popup list. The tapped item becomes the current device
 * through ManbuConfig.switchDevice, the fragment reloads it, and then the name label, the list,
 * the map and the device data are refreshed in turn.
 */
package cn.com.prinodex.watch.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.MobileDevicAndLocation;

class DeviceItemClickListener
  implements AdapterView.OnItemClickListener
{
  final DeviceSwitchClickListener outer;

  DeviceItemClickListener(DeviceSwitchClickListener outer)
  {
    this.outer = outer;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    MobileDevicAndLocation device = this.outer.fragment.deviceAdapter.getItem(position);
    ManbuConfig.switchDevice(this.outer.fragment.activity, device);
    this.outer.fragment.loadCurrentDevice();
    // The name is read back from ManbuConfig.CurDevice after the switch and reload, not from the
    // tapped item.
    this.outer.fragment.deviceNameText.setText(ManbuConfig.CurDevice.getDeviecName());
    this.outer.fragment.deviceAdapter.notifyDataSetChanged();
    this.outer.fragment.refreshMapView();
    this.outer.fragment.refreshDeviceData();
  }
}
