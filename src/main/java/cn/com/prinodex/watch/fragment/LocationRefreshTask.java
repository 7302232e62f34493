/*
 * Timer job that polls the server for the current device's location and redraws it on the map. run
 * executes on the timer thread. It records that thread in refreshThread, fetches a
 * MobileDevicAndLocation by serial number, stores it in the shared ManbuConfig.CurDevice, and
 * posts the drawing to the UI thread. The UI step moves or creates the device marker and centres
 * the camera at the fragment's zoomLevel. Once loadingView is gone it also stops the blink timer
 * and pending timeout, and in work mode 2 it extends a blue route polyline.
 */
package cn.com.prinodex.watch.fragment;

import android.graphics.Color;
import android.view.View;

import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.MobileDevicAndLocation;
import cn.com.prinodex.watch.util.ToastUtils;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

class LocationRefreshTask extends TimerTask {
        final MapFragment mapFragment;

        LocationRefreshTask(MapFragment mapFragment) {
            this.mapFragment = mapFragment;
        }

        @Override
        public void run() {
            mapFragment.refreshThread = Thread.currentThread();
            mapFragment.logger.info("StartTime()", "刷新数据......");
            Map<String, Object> map = new HashMap();
            map.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());
            MobileDevicAndLocation dal = mapFragment.apiClient.execute(Api.getApi(Api.GetMobileDevicAndLocation), map, MobileDevicAndLocation.class, mapFragment.activity);
            // A null result skips the UI step, leaving CurDevice and the map as they were.
            if (dal != null) {
                ManbuConfig.CurDevice = dal;
                mapFragment.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // CurDevice is a shared static, so it is read again on the UI thread.
                            // When it is null, the fallback at the end of this block centres the
                            // camera on a fixed coordinate instead.
                            if (ManbuConfig.CurDevice != null) {
                                mapFragment.logger.info("画", "绘制界面:" + mapFragment.workMode);
                                // The position is taken from the server only in modes 1 and 2 or
                                // on the first draw; in other modes the marker stays where it was.
                                // retryCount counts these refreshes: counts 1 to 5 stay silent,
                                // and the 6th shows a toast and resets the count to 0.
                                if (mapFragment.workMode == 1 || mapFragment.workMode == 2 || mapFragment.devicePosition == null) {
                                    mapFragment.retryCount = mapFragment.retryCount + 1;
                                    if (mapFragment.retryCount > 5) {
                                        mapFragment.retryCount = 0;
                                        ToastUtils.showText(mapFragment.activity, mapFragment.activity.getResources().getString(2131230837));
                                    }
                                    if (ManbuConfig.CurDevice == null) {
                                        return;
                                    }
                                    mapFragment.devicePosition = new LatLng(ManbuConfig.CurDevice.getOffsetLat().doubleValue(), ManbuConfig.CurDevice.getOffsetLng().doubleValue());
                                }
                                // The marker is created once and afterwards only moved and
                                // retitled, so the fragment keeps a single device marker.
                                if (mapFragment.deviceMarker == null) {
                                    mapFragment.deviceMarker = mapFragment.aMap.addMarker(new MarkerOptions().position(mapFragment.devicePosition).anchor(0.5f, 0.5f).title(ManbuConfig.CurDevice.getDeviecName()).icons(mapFragment.deviceIcon).draggable(true).period(24));
                                } else {
                                    mapFragment.deviceMarker.setPosition(mapFragment.devicePosition);
                                    mapFragment.deviceMarker.setTitle(ManbuConfig.CurDevice.getDeviecName());
                                }
                                // The first draw forces zoom 16. After that, zoomLevel follows the
                                // user's camera changes through CameraChangeListener.
                                if (mapFragment.firstLocate) {
                                    mapFragment.zoomLevel = 16.0f;
                                    mapFragment.firstLocate = false;
                                }
                                mapFragment.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mapFragment.devicePosition, mapFragment.zoomLevel));
                                // Once loadingView is hidden, the blink timer and timeout messages
                                // are cancelled on each update. The info-button tag acts as a
                                // one-shot flag: when true it is cleared, two sounds play (the
                                // second after 1000 ms), and the info window is hidden if open and
                                // then shown.
                                if (mapFragment.loadingView.getVisibility() == View.GONE) {
                                    mapFragment.blinkTimer.cancel();
                                    mapFragment.handler.removeCallbacksAndMessages(MapFragment.TIME_OUT_TOKEN);
                                    if (((Boolean) mapFragment.infoButton.getTag(2131558671)).booleanValue()) {
                                        mapFragment.infoButton.setTag(2131558671, Boolean.valueOf(false));
                                        mapFragment.soundPlayer.playSound(2131230907, 0L, null, false);
                                        mapFragment.soundPlayer.playSound(2131230904, 1000L, null, true);
                                        if (mapFragment.deviceMarker.isInfoWindowShown()) {
                                            mapFragment.deviceMarker.hideInfoWindow();
                                        }
                                        mapFragment.deviceMarker.showInfoWindow();
                                    }
                                }
                                // In mode 2 a point is added only when it differs from the last
                                // one, so repeated identical fixes add nothing. With points A and
                                // B the polyline is created holding both. Adding C then makes the
                                // size exceed 2, which pushes all points through setPoints.
                                if (mapFragment.workMode == 2) {
                                    LatLng lastPoint;
                                    if (mapFragment.routePoints.size() > 0) {
                                        lastPoint = mapFragment.routePoints.get(mapFragment.routePoints.size() - 1);
                                        if (!mapFragment.devicePosition.equals(lastPoint)) {
                                            mapFragment.routePoints.add(mapFragment.devicePosition);
                                        }
                                    } else {
                                        mapFragment.routePoints.add(mapFragment.devicePosition);
                                    }
                                    if (mapFragment.routeLine == null && mapFragment.routePoints.size() > 1) {
                                        PolylineOptions options = new PolylineOptions();
                                        options.color(Color.BLUE).width(6.0f).addAll(mapFragment.routePoints);
                                        mapFragment.routeLine = mapFragment.aMap.addPolyline(options);
                                    }
                                    if (mapFragment.routePoints.size() > 2) {
                                        mapFragment.routeLine.setPoints(mapFragment.routePoints);
                                    }
                                }
                                return;
                            }
                            // Reached only when CurDevice is null here; the camera centres on a
                            // fixed coordinate at the current zoom.
                            mapFragment.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(22.5423073294293d).doubleValue(), Double.valueOf(114.08391416072845d).doubleValue()), mapFragment.zoomLevel));
                        } catch (Exception ex) {
                            // Drawing errors are logged. Refreshing stops when the activity is
                            // gone or this fragment is no longer the activity's current fragment.
                            mapFragment.logger.error("StartTime()", ex.getMessage());
                            if (mapFragment.activity == null || mapFragment != mapFragment.activity.getCurrentFragment()) {
                                mapFragment.stopRefresh();
                            }
                        }
                    }
                });
            }
        }
    }
