/*
 * A tap anywhere on the map closes an open info window; the null check means taps are ignored
 * while aMap is unset.
 */
package cn.com.prinodex.watch.fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

class MapClickListener
  implements AMap.OnMapClickListener
{
  final MapFragment fragment;

  MapClickListener(MapFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onMapClick(LatLng point)
  {
    if ((this.fragment.aMap != null) && (this.fragment.aMap.isInfoWindowShown()))
      this.fragment.aMap.hideInfoWindow();
  }
}
