package cn.com.prinodex.watch.fragment;

import com.google.android.gms.maps.j;
import com.google.android.gms.maps.model.CameraPosition;

class GoogleMapFragment$22
  implements j
{
  final GoogleMapFragment fragment;

  GoogleMapFragment$22(GoogleMapFragment paramGoogleMapFragment)
  {
    this.fragment = paramGoogleMapFragment;
  }

  @Override
  public void a(CameraPosition paramCameraPosition)
  {
    // Copied on every camera change; the locate and trace redraws reuse zoomLevel when moving the
    // camera.
    this.fragment.zoomLevel = paramCameraPosition.c;
  }
}
