package cn.com.prinodex.watch.fragment;

import com.google.android.gms.maps.k;
import com.google.android.gms.maps.model.LatLng;

class GoogleMapClickListener
  implements k
{
  final GoogleMapFragment fragment;

  GoogleMapClickListener(GoogleMapFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void a(LatLng point)
  {
    // Map-tap callback; the marker is only touched when it exists, so taps before the first fix
    // are ignored.
    if ((this.fragment.deviceMarker != null) && (this.fragment.deviceMarker.c()))
      this.fragment.deviceMarker.b();
  }
}
