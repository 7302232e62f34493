package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.util.ApiClient;
import cn.com.prinodex.watch.entity.Device;
import cn.com.prinodex.watch.entity.ReturnValue;
import cn.com.prinodex.watch.entity.User;

import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;
import java.util.Map;

class GoogleDeviceDetailAction extends ApiAction
{
  final GoogleMapFragment fragment;

  GoogleDeviceDetailAction(GoogleMapFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public Object request(int api)
  {
    return loadDevice(api);
  }

  /**
   * Request step: fills curUser from the activity cache if needed, then fetches the device by
   * serial. With no user, it returns whatever device was held before, possibly null.
   */
  public Device loadDevice(int apiId)
  {
    this.fragment.logger.info("LoadDeviceDetailTask", "LoadDeviceDetailTask开始获取设备信息...");
    Map data = new HashMap();
    if (ManbuConfig.curUser == null)
      ManbuConfig.curUser = (User)this.fragment.activity.getCache("curUser");
    if (ManbuConfig.curUser != null)
    {
      data.put("SerialNumber", ManbuConfig.getCurDeviceSerialnumber());
      // The result is also stored on the fragment; response() reads fragment.device as well as the
      // returned value.
      this.fragment.device = ApiClient.getInstance().getObject(Api.getApi(apiId), data, Device.class, this.fragment.activity);
    }
    return this.fragment.device;
  }

  @Override
  public void response(ReturnValue apiResponse)
  {
    Device device = (Device)apiResponse.result;
    this.fragment.logger.info("loadDeviceDetail()", "获取完毕！result: " + device);
    if (apiResponse.isSuccess)
    {
      LatLng center = new LatLng(device.getGF_Offset_Lat(), device.getGF_Offset_Lng());
      if (device.getGF_Width() > 0)
      {
        // 500 is a fallback radius, used only when fragment.device is null.
        int radius = 500;
        if (this.fragment.device != null)
          radius = this.fragment.device.getGF_Width();
        this.fragment.drawFence(center, radius);
      }
      else
        this.fragment.drawFence(center, 0);
      this.fragment.deviceConfig = this.fragment.device.getSHX520Device_Config();
      boolean isConfigured;
      if (this.fragment.deviceConfig != null)
        isConfigured = true;
      else
        isConfigured = false;
      if (isConfigured)
        ManbuConfig.switchWorkMode(this.fragment.activity, this.fragment.deviceConfig.getWorkMode());
      // A missing config or a missing number becomes an empty string, so phoneNumbers never holds
      // null. The slot order is button 1, button 2, SOS, listen.
      this.fragment.phoneNumbers[0] = (isConfigured && this.fragment.deviceConfig.getButtonNo1() != null ? this.fragment.deviceConfig.getButtonNo1() : "");
      this.fragment.phoneNumbers[1] = (isConfigured && this.fragment.deviceConfig.getButtonNo2() != null ? this.fragment.deviceConfig.getButtonNo2() : "");
      this.fragment.phoneNumbers[2] = (isConfigured && this.fragment.deviceConfig.getSOSNo() != null ? this.fragment.deviceConfig.getSOSNo() : "");
      this.fragment.phoneNumbers[3] = (isConfigured && this.fragment.deviceConfig.getListenNo() != null ? this.fragment.deviceConfig.getListenNo() : "");
      if ((this.fragment.numberPopup != null) && (this.fragment.numberPopup.isShowing()))
      {
        // The open popup's tag says which number it edits, and its text is refreshed from the new
        // values. The tag must be an Integer or this cast fails.
        switch ((Integer)this.fragment.numberEdit.getTag())
        {
        default:
          break;
        case 2130837612:
          this.fragment.currentNumber = this.fragment.phoneNumbers[0];
          break;
        case 2130837762:
          this.fragment.currentNumber = this.fragment.phoneNumbers[1];
          break;
        case 2130837845:
          this.fragment.currentNumber = this.fragment.phoneNumbers[2];
          break;
        case 2130837696:
          this.fragment.currentNumber = this.fragment.phoneNumbers[3];
          break;
        }
        this.fragment.numberEdit.setText(this.fragment.currentNumber);
      }
      // Uses the work mode of this response; the workMode field is only updated further down.
      if ((isConfigured) && (this.fragment.deviceConfig.getWorkMode() == 1))
        if ("true".equals(this.fragment.deviceConfig.getBluetoothState()))
        {
          this.fragment.bluetoothButton.setBackgroundResource(2130837516);
          this.fragment.bluetoothButton.setTag(2131558657, Boolean.valueOf(true));
        }
        else
        {
          this.fragment.bluetoothButton.setBackgroundResource(2130837515);
          this.fragment.bluetoothButton.setTag(2131558657, Boolean.valueOf(false));
        }
      // Applied even without a config, as -1. With a config, switchWorkMode was already called
      // above with the same mode.
      int mode = -1;
      if (this.fragment.deviceConfig != null)
        mode = this.fragment.deviceConfig.getWorkMode();
      ManbuConfig.switchWorkMode(this.fragment.activity, mode);
      this.fragment.workMode = mode;
      // Modes other than 1 and 2 leave workModeCheckedId unchanged.
      switch (mode)
      {
      default:
        break;
      case 1:
        this.fragment.workModeCheckedId = 2131558791;
        break;
      case 2:
        this.fragment.workModeCheckedId = 2131558792;
      }
    }
  }
}
