package cn.com.prinodex.watch.fragment;

import android.graphics.Color;
import android.view.View;

import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.util.ToastUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.b;

class GoogleLocateRunnable
  implements Runnable
{
  final GoogleLocateTask locateTask;

  GoogleLocateRunnable(GoogleLocateTask locateTask)
  {
    this.locateTask = locateTask;
  }

  /**
   * Runs on the UI thread after each poll in GoogleLocateTask has refreshed ManbuConfig.CurDevice, and moves
   * the marker and camera to the device.
   */
  @Override
  public void run()
  {
    try
    {
      if (ManbuConfig.CurDevice != null)
      {
        this.locateTask.fragment.logger.info("画", "绘制界面:" + this.locateTask.fragment.workMode);
        // In modes 1 and 2, or before any position is known, the position comes from the polled
        // device; otherwise the existing currentPosition is kept.
        if ((this.locateTask.fragment.workMode == 1) || (this.locateTask.fragment.workMode == 2) || (this.locateTask.fragment.currentPosition == null))
        {
          // Counts these refreshes; every sixth one shows a toast and restarts the count from 0.
          this.locateTask.fragment.locateRetryCount = (1 + this.locateTask.fragment.locateRetryCount);
          if (this.locateTask.fragment.locateRetryCount > 5)
          {
            this.locateTask.fragment.locateRetryCount = 0;
            ToastUtils.showText(this.locateTask.fragment.activity, this.locateTask.fragment.activity.getResources().getString(2131230837));
          }
          if (ManbuConfig.CurDevice == null)
            return;
          this.locateTask.fragment.currentPosition = new LatLng(ManbuConfig.CurDevice.getOffsetLat(), ManbuConfig.CurDevice.getOffsetLng());
        }
        if (this.locateTask.fragment.deviceMarker == null)
        {
          // The marker is created once; later passes only move and rename it.
          MarkerOptions markerOptions = new MarkerOptions().a(this.locateTask.fragment.currentPosition).a(0.5F, 0.5F).a(ManbuConfig.CurDevice.getDeviecName()).a(b.a(210.0F)).a(true);
          this.locateTask.fragment.deviceMarker = this.locateTask.fragment.googleMap.a(markerOptions);
        }
        else
        {
          this.locateTask.fragment.deviceMarker.a(this.locateTask.fragment.currentPosition);
          this.locateTask.fragment.deviceMarker.a(ManbuConfig.CurDevice.getDeviecName());
        }
        // Zoom is forced to 16 only on the first fix; after that, zoomLevel follows camera
        // changes.
        if (this.locateTask.fragment.firstLocation)
        {
          this.locateTask.fragment.zoomLevel = 16.0F;
          this.locateTask.fragment.firstLocation = false;
        }
        this.locateTask.fragment.googleMap.a(com.google.android.gms.maps.b.a(this.locateTask.fragment.currentPosition, this.locateTask.fragment.zoomLevel));
        if (this.locateTask.fragment.locatingLayout.getVisibility() == View.GONE)
        {
          this.locateTask.fragment.locatingAnim.cancel();
          this.locateTask.fragment.handler.removeCallbacksAndMessages(MapFragment.TIME_OUT_TOKEN);
          // The tag must already hold a Boolean or this cast fails. Clearing it means the two tips
          // below show once per request.
          if (((Boolean)this.locateTask.fragment.locatingIcon.getTag(2131558671)).booleanValue())
          {
            this.locateTask.fragment.locatingIcon.setTag(2131558671, Boolean.valueOf(false));
            this.locateTask.fragment.tipHelper.showTip(2131230907, 0L, null, false);
            // The second tip comes 1000 ms after the first.
            this.locateTask.fragment.tipHelper.showTip(2131230904, 1000L, null, true);
            if (this.locateTask.fragment.deviceMarker.c())
              this.locateTask.fragment.deviceMarker.b();
            this.locateTask.fragment.deviceMarker.a();
          }
        }
        if (this.locateTask.fragment.workMode == 2)
        {
          // Once a point exists, a point is appended only when it differs from the last one;
          // the first point is added without that check.
          if (this.locateTask.fragment.trackPoints.size() > 0)
          {
            LatLng lastPoint = this.locateTask.fragment.trackPoints.get(-1 + this.locateTask.fragment.trackPoints.size());
            if (!this.locateTask.fragment.currentPosition.equals(lastPoint))
              this.locateTask.fragment.trackPoints.add(this.locateTask.fragment.currentPosition);
          }
          else
          {
            this.locateTask.fragment.trackPoints.add(this.locateTask.fragment.currentPosition);
          }
          // The line is created once, at two points; after that each pass hands it the whole list.
          if ((this.locateTask.fragment.trackLine == null) && (this.locateTask.fragment.trackPoints.size() > 1))
          {
            PolylineOptions lineOptions = new PolylineOptions();
            lineOptions.a(Color.BLUE).a(6.0F).a(this.locateTask.fragment.trackPoints);
            this.locateTask.fragment.trackLine = this.locateTask.fragment.googleMap.a(lineOptions);
          }
          if (this.locateTask.fragment.trackPoints.size() > 2)
            this.locateTask.fragment.trackLine.a(this.locateTask.fragment.trackPoints);
        }
      }
      else
      {
        // No device selected: the camera centres on a fixed default position at the current zoom.
        this.locateTask.fragment.googleMap.a(com.google.android.gms.maps.b.a(new LatLng(22.5423073294293D, 114.08391416072845D), this.locateTask.fragment.zoomLevel));
      }
    }
    catch (Exception e)
    {
      // The timer is stopped on error only when the activity is gone or this fragment is no longer
      // its current one.
      this.locateTask.fragment.logger.error("StartTime()", e.getMessage());
      if ((this.locateTask.fragment.activity == null) || (this.locateTask.fragment != this.locateTask.fragment.activity.getCurrentFragment()))
        this.locateTask.fragment.stopTimer();
    }
  }
}
