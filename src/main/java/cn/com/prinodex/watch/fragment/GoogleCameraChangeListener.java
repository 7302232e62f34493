package cn.com.prinodex.watch.fragment;

import com.google.android.gms.maps.j;
import com.google.android.gms.maps.model.CameraPosition;

class GoogleCameraChangeListener
  implements j
{
  final GoogleMapFragment fragment;

  GoogleCameraChangeListener(GoogleMapFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void a(CameraPosition position)
  {
    // Copied on every camera change; the locate and trace redraws reuse zoomLevel when moving the
    // camera.
    this.fragment.zoomLevel = position.c;
  }
}
