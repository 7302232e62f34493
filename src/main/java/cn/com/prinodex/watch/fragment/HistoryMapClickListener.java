package cn.com.prinodex.watch.fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

/**
 * A tap on the map closes an open info window.
 */
class HistoryMapClickListener implements AMap.OnMapClickListener {
	final HistoryRouteFragment owner;

	HistoryMapClickListener(HistoryRouteFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		if (owner.aMap != null && owner.aMap.isInfoWindowShown()) {
			owner.aMap.hideInfoWindow();
		}
	}
}
