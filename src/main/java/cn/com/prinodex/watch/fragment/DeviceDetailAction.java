/*
 * Fetches the current device's detail from the API and applies it to the map fragment. request
 * stores the fetched Device in deviceDetail. response then draws or clears the geofence, copies
 * four configured phone numbers into buttonNumbers, refreshes an open number popup, sets the power
 * button state and records the work mode. response reads deviceDetail as filled by request, so
 * request must have run first and produced a device.
 */
package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.Device;
import cn.com.prinodex.watch.entity.ReturnValue;
import cn.com.prinodex.watch.entity.User;
import cn.com.prinodex.watch.util.ApiClient;

import com.amap.api.maps.model.LatLng;

import java.util.HashMap;
import java.util.Map;

class DeviceDetailAction extends ApiAction
{
  final MapFragment mapFragment;

  DeviceDetailAction(MapFragment mapFragment)
  {
    this.mapFragment = mapFragment;
  }
  @Override
  public Object request(int apiId)
  {
    return loadDeviceDetail2(apiId);
  }

  /**
   * The request is keyed by the current device serial number. When neither ManbuConfig nor the
   * activity's stored "curUser" yields a user, no request is made and whatever deviceDetail
   * already held is returned.
   */
  public Device loadDeviceDetail2(int apiId)
  {
    mapFragment.logger.info("LoadDeviceDetailTask", "LoadDeviceDetailTask开始获取设备信息...");
    Map params = new HashMap();
    // Restores the static user from the activity when it has been cleared, so a later load can
    // still be made.
    if (ManbuConfig.curUser == null)
      ManbuConfig.curUser = (User)mapFragment.activity.getValue("curUser");
    if (ManbuConfig.curUser != null)
    {
      params.put("SerialNumber", ManbuConfig.getCurDeviceSerialnumber());
      mapFragment.deviceDetail = ApiClient.getInstance().execute(Api.getApi(apiId), params, Device.class, mapFragment.activity);
    }
    return mapFragment.deviceDetail;
  }

  @Override
  public void response(ReturnValue returnValue)
  {
    Device device = (Device)returnValue.result;
    mapFragment.logger.info("loadDeviceDetail()", "获取完毕！result: " + device);
    if (returnValue.isSuccess)
    {
      LatLng fenceCenter = new LatLng(device.getGF_Offset_Lat(), device.getGF_Offset_Lng());
      // A fence is drawn only when the reply reports a positive width; otherwise the last one is
      // removed. Its radius comes from deviceDetail, falling back to 500 when that is null.
      if (device.getGF_Width() > 0)
      {
        int i = 500;
        if (mapFragment.deviceDetail != null)
          i = mapFragment.deviceDetail.getGF_Width();
        MapFragment.drawFence(mapFragment, fenceCenter, i);
      }
      else
        MapFragment.drawFence(mapFragment, fenceCenter, 0);
      // From here on, config values come from deviceDetail, the object stored by request, and not
      // from the reply's device.
      mapFragment.deviceConfig = mapFragment.deviceDetail.getSHX520Device_Config();
      boolean hasConfig;
      if (mapFragment.deviceConfig != null)
        hasConfig = true;
      else
        hasConfig = false;
      if (hasConfig)
        ManbuConfig.switchWorkMode(mapFragment.activity, mapFragment.deviceConfig.getWorkMode());
      // Slots 0 to 3 of buttonNumbers hold button 1, button 2, SOS and listen numbers. A missing
      // config or number stores an empty string, so these slots are never set to null.
      String[] buttonNo1Slots = mapFragment.buttonNumbers;
      String buttonNo1;
      if ((hasConfig) && (mapFragment.deviceConfig.getButtonNo1() != null))
        buttonNo1 = mapFragment.deviceConfig.getButtonNo1();
      else
        buttonNo1 = "";
      buttonNo1Slots[0] = buttonNo1;
      String[] buttonNo2Slots = mapFragment.buttonNumbers;
      String buttonNo2;
      if ((hasConfig) && (mapFragment.deviceConfig.getButtonNo2() != null))
        buttonNo2 = mapFragment.deviceConfig.getButtonNo2();
      else
        buttonNo2 = "";
      buttonNo2Slots[1] = buttonNo2;
      String[] sosNoSlots = mapFragment.buttonNumbers;
      String sosNo;
      if ((hasConfig) && (mapFragment.deviceConfig.getSOSNo() != null))
        sosNo = mapFragment.deviceConfig.getSOSNo();
      else
        sosNo = "";
      sosNoSlots[2] = sosNo;
      String[] listenNoSlots = mapFragment.buttonNumbers;
      String listenNo;
      if ((hasConfig) && (mapFragment.deviceConfig.getListenNo() != null))
        listenNo = mapFragment.deviceConfig.getListenNo();
      else
        listenNo = "";
      listenNoSlots[3] = listenNo;
      // The number text is refreshed only while its popup is showing. The tag on numberText picks
      // which slot it shows, and an unmatched tag keeps the previous selectedNumber.
      if ((mapFragment.numberPopup != null) && (mapFragment.numberPopup.isShowing()))
      {
        switch (((Integer)mapFragment.numberText.getTag()).intValue())
        {
        case 2130837612:
          mapFragment.selectedNumber = mapFragment.buttonNumbers[0];
          break;
        case 2130837762:
          mapFragment.selectedNumber = mapFragment.buttonNumbers[1];
          break;
        case 2130837845:
          mapFragment.selectedNumber = mapFragment.buttonNumbers[2];
          break;
        case 2130837696:
          mapFragment.selectedNumber = mapFragment.buttonNumbers[3];
          break;
        }
        mapFragment.numberText.setText(mapFragment.selectedNumber);
      }
      // This runs before workMode is overwritten below, so it tests the mode of this load.
      if ((hasConfig) && (mapFragment.deviceConfig.getWorkMode() == 1))
      {
        // The power button gets its true tag and matching background only when Bluetooth is
        // reported as "true", a current device exists and its online state is 0. Every other case
        // sets the tag to false.
        if (("true".equals(mapFragment.deviceConfig.getBluetoothState())) && (ManbuConfig.CurDevice != null) && (ManbuConfig.CurDevice.getDeviceOnLineState() == 0))
        {
          mapFragment.powerButton.setBackgroundResource(2130837516);
          mapFragment.powerButton.setTag(2131558657, Boolean.valueOf(true));
        }
        else
        {
          mapFragment.powerButton.setBackgroundResource(2130837515);
          mapFragment.powerButton.setTag(2131558657, Boolean.valueOf(false));
        }
      }
      // -1 marks a missing config and is still passed to switchWorkMode and stored in workMode. It
      // matches neither case below, so workModeTextRes keeps its old value; mode 2, for example,
      // selects the second text resource.
      int i;
      if (mapFragment.deviceConfig != null)
        i = mapFragment.deviceConfig.getWorkMode();
      else
        i = -1;
      ManbuConfig.switchWorkMode(mapFragment.activity, i);
      mapFragment.workMode = i;
      switch (i)
      {
      case 1:
        mapFragment.workModeTextRes = 2131558791;
        break;
      case 2:
        mapFragment.workModeTextRes = 2131558792;
        break;
      }
    }
  }
}
