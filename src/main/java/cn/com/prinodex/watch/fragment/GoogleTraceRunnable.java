package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.util.ApiClient;

import com.google.android.gms.maps.model.LatLng;

import java.util.LinkedList;
import java.util.Timer;

class GoogleTraceRunnable
  implements Runnable
{
  final GoogleMapFragment fragment;
  private final String startTime;
  private final String endTime;

  GoogleTraceRunnable(GoogleMapFragment fragment, String startTime, String endTime)
  {
    this.fragment = fragment;
    this.startTime = startTime;
    this.endTime = endTime;
  }

  @Override
  public void run()
  {
    try 
    {
      ApiClient api = ApiClient.getInstance();
      String serialNumber = ManbuConfig.getCurDeviceSerialnumber();
      if ((serialNumber == null) || ("".equals(serialNumber)))
      {
            this.fragment.activity.runOnUiThread(new GoogleTraceNoDeviceRunnable(this));
      }
      else
      {
        // A replay still running is stopped and its unplayed points dropped, so the new replay
        // alone takes from the queue, which is created once and reused.
        if (this.fragment.traceTimer != null)
          this.fragment.traceTimer.cancel();
        if (this.fragment.tracePoints == null)
          this.fragment.tracePoints = new LinkedList<LatLng>();
        else
          this.fragment.tracePoints.clear();
        String gpsStr = api.getTrace(serialNumber, this.startTime, this.endTime, this.fragment.activity);
        if ((gpsStr != null) && (!gpsStr.equals("")))
        {
          // points are separated by ';', fields by ',' with latitude and longitude at index 2 and 3
          String[] points = gpsStr.split(";");
          for (int i = 0; i < points.length; i++)
          {
            String pointStr = points[i];
            String[] arr = pointStr.split(",");
            // Each point needs at least four comma-separated fields. A short or non-numeric one
            // throws, gets logged, and no replay starts.
            double lat = Double.parseDouble(arr[2]);
            double lng = Double.parseDouble(arr[3]);
            LatLng point = new LatLng(lat, lng);
            this.fragment.tracePoints.offer(point);
          }
          this.fragment.stopTimer();
          // Daemon timer, so it does not keep the process alive; replay starts at once, with one
          // point every 200 ms.
          this.fragment.traceTimer = new Timer(true);
          this.fragment.traceTask = new GoogleTraceTickTask(this);
          this.fragment.traceTimer.schedule(this.fragment.traceTask, 0L, 200L);
        }
        else
        {
          this.fragment.activity.runOnUiThread(new GoogleTraceEmptyRunnable(this));
        }
      }
    } catch (Exception e) {
            this.fragment.logger.error("StartTrace()", e);
    } finally {
      this.fragment.activity.runOnUiThread(new GoogleTraceFinishRunnable(this));
    }
  }
}
