package cn.com.prinodex.watch.fragment;

import android.graphics.Color;
import android.os.Looper;

import cn.com.prinodex.watch.config.ManbuConfig;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.b;

import java.util.TimerTask;

class GoogleTraceTickTask extends TimerTask
{
  final GoogleTraceRunnable traceLoader;

  GoogleTraceTickTask(GoogleTraceRunnable traceLoader)
  {
    this.traceLoader = traceLoader;
  }

  @Override
  public void run()
  {
    // The map may be changed on the main thread only, so a tick on the timer's thread hands
    // itself over to it.
    if (Looper.myLooper() != Looper.getMainLooper())
    {
      this.traceLoader.fragment.activity.runOnUiThread(this);
      return;
    }
    if (this.traceLoader.fragment.tracePoints.size() != 0)
    {
      // Records the queue size seen at the first tick, since poll() shrinks the queue afterwards.
      if (this.traceLoader.fragment.tracePointCount == 0)
        this.traceLoader.fragment.tracePointCount = this.traceLoader.fragment.tracePoints.size();
      this.traceLoader.fragment.currentPosition = this.traceLoader.fragment.tracePoints.poll();
      // The start marker is placed on the first track point, once.
      if ((this.traceLoader.fragment.startMarker == null) && (this.traceLoader.fragment.trackPoints != null) && (this.traceLoader.fragment.trackPoints.size() > 0))
      {
        LatLng oldPoint = this.traceLoader.fragment.trackPoints.get(0);
        this.traceLoader.fragment.startMarker = this.traceLoader.fragment.addPointMarker(oldPoint);
      }
      if (this.traceLoader.fragment.deviceMarker == null)
      {
        // Requires ManbuConfig.CurDevice to be non-null when the marker is first created.
        MarkerOptions markerOptions = new MarkerOptions().a(this.traceLoader.fragment.currentPosition).a(0.5F, 0.5F).a(ManbuConfig.CurDevice.getDeviecName()).a(b.a(210.0F)).a(true);
        this.traceLoader.fragment.deviceMarker = this.traceLoader.fragment.googleMap.a(markerOptions);
      }
      else
      {
        this.traceLoader.fragment.deviceMarker.a(this.traceLoader.fragment.currentPosition);
      }
      if (this.traceLoader.fragment.trackPoints.size() > 1)
      {
        LatLng lastPoint = this.traceLoader.fragment.trackPoints.get(-1 + this.traceLoader.fragment.trackPoints.size());
        // A repeated point is not appended; addPointMarker is called with it instead, as it is for
        // the start marker.
        if (!this.traceLoader.fragment.currentPosition.equals(lastPoint))
          this.traceLoader.fragment.trackPoints.add(this.traceLoader.fragment.currentPosition);
        else
          this.traceLoader.fragment.addPointMarker(lastPoint);
      }
      else
      {
        this.traceLoader.fragment.trackPoints.add(this.traceLoader.fragment.currentPosition);
      }
      if ((this.traceLoader.fragment.trackLine == null) && (this.traceLoader.fragment.trackPoints.size() > 1))
      {
        PolylineOptions lineOptions = new PolylineOptions();
        lineOptions.a(Color.RED).a(6.0F).a(this.traceLoader.fragment.trackPoints);
        this.traceLoader.fragment.trackLine = this.traceLoader.fragment.googleMap.a(lineOptions);
      }
      // At three or more points the existing line gets the whole list; at exactly two it was just
      // created with them.
      if (this.traceLoader.fragment.trackPoints.size() > 2)
        this.traceLoader.fragment.trackLine.a(this.traceLoader.fragment.trackPoints);
      this.traceLoader.fragment.googleMap.a(com.google.android.gms.maps.b.a(this.traceLoader.fragment.currentPosition, this.traceLoader.fragment.zoomLevel));
    }
    else
    {
      try
      {
        this.traceLoader.fragment.traceTimer.cancel();
      }
      catch (Exception e)
      {
        this.traceLoader.fragment.logger.error("StartTrace()", e);
      }
    }
  }
}
