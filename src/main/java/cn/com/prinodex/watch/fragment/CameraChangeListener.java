/*
 * Keeps the map fragment's zoomLevel equal to the camera's zoom, both while the camera moves and
 * when it stops, so later camera moves in LocationRefreshTask reuse the user's chosen zoom.
 */
package cn.com.prinodex.watch.fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;

class CameraChangeListener implements AMap.OnCameraChangeListener {
  final MapFragment mapFragment;

  CameraChangeListener(MapFragment mapFragment)
  {
    this.mapFragment = mapFragment;
  }
  @Override
  public void onCameraChangeFinish(CameraPosition cameraPosition)
  {
    mapFragment.zoomLevel = cameraPosition.zoom;
  }

  @Override
  public void onCameraChange(CameraPosition cameraPosition)
  {
    mapFragment.zoomLevel = cameraPosition.zoom;
  }
}
