package cn.com.prinodex.watch.fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;

/**
 * Keeps zoomLevel in step with the camera, so the playback camera keeps the user's zoom.
 */
class HistoryCameraChangeListener implements AMap.OnCameraChangeListener {
	final HistoryRouteFragment owner;

	HistoryCameraChangeListener(HistoryRouteFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		owner.zoomLevel = cameraPosition.zoom;
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		owner.zoomLevel = cameraPosition.zoom;
	}
}
