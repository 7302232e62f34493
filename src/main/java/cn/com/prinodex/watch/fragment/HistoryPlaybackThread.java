package cn.com.prinodex.watch.fragment;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

/**
 * Playback from pointIndex: moves the device marker in steps of 0.00001 degrees along each segment.
 */
class HistoryPlaybackThread extends Thread {
	final HistoryRouteFragment owner;

	HistoryPlaybackThread(HistoryRouteFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		HistoryRouteFragment f = owner;
		try {
			while (f.playing && !isInterrupted() && f.pointIndex < f.routePoints.size()) {
				LatLng next = f.routePoints.get(f.pointIndex);
				if (f.deviceMarker == null) {
					f.deviceMarker = f.aMap.addMarker(new MarkerOptions().position(next)
							.anchor(0.5f, 0.5f).icons(f.normalIcons).period(24));
				}
				Marker marker = f.deviceMarker;
				if (f.pointIndex > 0) {
					LatLng from = f.routePoints.get(f.pointIndex - 1);
					double slope = f.slopeBetween(from, next);
					f.lastAngle = f.updateDeviceIcon(from, next);
					double intercept = f.yIntercept(slope, from);
					double latStep = Math.signum(next.latitude - from.latitude) * f.offsetForSlope(slope);
					double lngStep = Math.signum(next.longitude - from.longitude) * 0.00001;
					int steps = (int) (Math.hypot(next.latitude - from.latitude,
							next.longitude - from.longitude) / 0.00001);
					for (; f.playing && f.segmentIndex < steps; f.segmentIndex++) {
						double lat = from.latitude + latStep * f.segmentIndex;
						double lng = slope == Double.MAX_VALUE ? from.longitude
								: slope == 0 ? from.longitude + lngStep * f.segmentIndex
										: (lat - intercept) / slope;
						marker.setPosition(new LatLng(lat, lng));
						Thread.sleep(5);
					}
					if (!f.playing) {
						return;
					}
				}
				marker.setPosition(next);
				while (f.playedPoints.size() <= f.pointIndex) {
					f.playedPoints.add(f.routePoints.get(f.playedPoints.size()));
				}
				f.pointIndex++;
				f.segmentIndex = 0;
				f.uiHandler.sendEmptyMessage(21862);
			}
		} catch (InterruptedException e) {
		}
	}
}
