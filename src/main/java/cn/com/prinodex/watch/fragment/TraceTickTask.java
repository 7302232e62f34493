/*
 * Works only on state held by the fragment (tracePoints, tracePath, the markers, the polyline and
 * traceTimer), all reached through the TraceRunnable that scheduled it.
 */
package cn.com.prinodex.watch.fragment;

import android.graphics.Color;
import android.os.Looper;

import cn.com.prinodex.watch.config.ManbuConfig;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;

import java.util.TimerTask;

/**
 * Fired by the Timer thread, which hands each tick over to the main thread, where the map may be
 * changed. Each tick takes one queued point, moves the device marker there, extends the red path
 * and follows it with the camera. Once the queue is empty, the tick cancels its own timer.
 */
class TraceTickTask extends TimerTask {
    final TraceRunnable rt;

    TraceTickTask(TraceRunnable rt) {
        this.rt = rt;
    }

    @Override
    public void run() {
        // A tick on the Timer thread re-posts this same task to the UI thread and returns; that
        // second run passes this check and does the work.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            rt.f.activity.runOnUiThread(this);
            return;
        }
        if (rt.f.tracePoints.size() != 0) {
            // traceCount keeps the queue size seen on the first tick of a replay, before any point
            // is taken; it is only set while 0.
            if (rt.f.traceCount == 0) {
                rt.f.traceCount = rt.f.tracePoints.size();
            }


            rt.f.currentPoint = rt.f.tracePoints.poll();

            // The start marker goes on tracePath's first point once the path has one and no start
            // marker exists yet.
            if (rt.f.startMarker == null && rt.f.tracePath != null && rt.f.tracePath.size() > 0) {
                LatLng pePosition = rt.f.tracePath.get(0);
                rt.f.startMarker = rt.f.addPointMarker(pePosition);
            }

            if (rt.f.deviceMarker == null) {
                final MarkerOptions op = new MarkerOptions()
                        .position(rt.f.currentPoint).anchor(0.5f, 0.5f)
                        .title(ManbuConfig.CurDevice.getDeviecName())
                        .icons(rt.f.markerIcons)
                        .draggable(true)
                        .period(24);
                rt.f.deviceMarker = rt.f.aMap.addMarker(op);
            } else {
                rt.f.deviceMarker.setPosition(rt.f.currentPoint);
            }


            // With two or more path points, a point equal to the last is not added again and gets
            // a point marker instead; with fewer, the point is always added, so [A] plus A becomes
            // [A, A].
            if (rt.f.tracePath.size() > 1) {
                final LatLng last = rt.f.tracePath.get(rt.f.tracePath.size() - 1);// 获取集合中的最后一个值
                if (!rt.f.currentPoint.equals(last)) {
                    rt.f.tracePath.add(rt.f.currentPoint);
                } else {
                    rt.f.addPointMarker(last);
                }
            } else {
                rt.f.tracePath.add(rt.f.currentPoint);
            }

            // The red polyline is created once, as soon as the path has two points; from three
            // points on, setPoints replaces its points with the whole path each tick.
            if (rt.f.tracePolyline == null && rt.f.tracePath.size() > 1) {
                PolylineOptions polyOptions = new PolylineOptions();
                polyOptions.color(Color.RED)
                        .width(6)
                        .addAll(rt.f.tracePath);
                rt.f.tracePolyline = rt.f.aMap.addPolyline(polyOptions);
            }


            if (rt.f.tracePath.size() > 2) {
                rt.f.tracePolyline.setPoints(rt.f.tracePath);
            }

            rt.f.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(rt.f.currentPoint, rt.f.zoomLevel));
        } else {
            // Any exception from cancelling is logged and the tick ends.
            try {
                rt.f.traceTimer.cancel();
            } catch (Exception e) {
                rt.f.logger.d("StartTrace()", e);
            }
        }
    }
}
