/*
 * Polls the server for the current device and its location on a timer thread. A non-null result is
 * stored as ManbuConfig.CurDevice, and drawing is then handed to GoogleLocateRunnable on the UI
 * thread.
 */
package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.MobileDevicAndLocation;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

class GoogleLocateTask extends TimerTask
{
  final GoogleMapFragment fragment;

  GoogleLocateTask(GoogleMapFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    this.fragment.timerThread = Thread.currentThread();
    Map params = new HashMap();
    params.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());
    MobileDevicAndLocation result = this.fragment.apiClient.getObject(Api.getApi(Api.GetMobileDevicAndLocation), params, MobileDevicAndLocation.class, this.fragment.activity);
    if (result != null)
    {
      // A null reply keeps the previous CurDevice and skips the redraw for this tick.
      ManbuConfig.CurDevice = result;
      this.fragment.activity.runOnUiThread(new GoogleLocateRunnable(this));
    }
  }
}
