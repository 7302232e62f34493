/*
 * Runs route playback on a worker thread, reading routePoints together with the fragment's
 * pointIndex and segmentIndex, so a later thread resumes where an interrupted one stopped. Each
 * finished point is copied into playedPoints and announced to uiHandler with message 21862, whose
 * handler redraws the line and moves the camera.
 */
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
		HistoryRouteFragment fragment = owner;
		try {
			while (fragment.playing && !isInterrupted() && fragment.pointIndex < fragment.routePoints.size()) {
				LatLng next = fragment.routePoints.get(fragment.pointIndex);
				if (fragment.deviceMarker == null) {
					fragment.deviceMarker = fragment.aMap.addMarker(new MarkerOptions().position(next)
							.anchor(0.5f, 0.5f).icons(fragment.normalIcons).period(24));
				}
				Marker marker = fragment.deviceMarker;
				if (fragment.pointIndex > 0) {
					LatLng from = fragment.routePoints.get(fragment.pointIndex - 1);
					double slope = fragment.slopeBetween(from, next);
					fragment.lastAngle = fragment.updateDeviceIcon(from, next);
					double intercept = fragment.yIntercept(slope, from);
					double latStep = Math.signum(next.latitude - from.latitude) * fragment.offsetForSlope(slope);
					double lngStep = Math.signum(next.longitude - from.longitude) * 0.00001;
					// Example: a segment 0.0003 degrees north and 0.0004 east has a hypotenuse of
					// 0.0005, giving 50 steps of 5 ms each, about a quarter second.
					int steps = (int) (Math.hypot(next.latitude - from.latitude,
							next.longitude - from.longitude) / 0.00001);
					// segmentIndex is not reset before this loop, so a segment paused midway
					// continues from its stored step.
					for (; fragment.playing && fragment.segmentIndex < steps; fragment.segmentIndex++) {
						double lat = from.latitude + latStep * fragment.segmentIndex;
						// A vertical segment (slope of Double.MAX_VALUE) keeps the start
						// longitude, and a flat one steps the longitude directly; any other slope
						// takes the longitude from the line through the segment's start.
						double lng = slope == Double.MAX_VALUE ? from.longitude
								: slope == 0 ? from.longitude + lngStep * fragment.segmentIndex
										: (lat - intercept) / slope;
						marker.setPosition(new LatLng(lat, lng));
						Thread.sleep(5);
					}
					// Returning here keeps pointIndex and segmentIndex, which is how pause and
					// resume continue mid-segment.
					if (!fragment.playing) {
						return;
					}
				}
				marker.setPosition(next);
				// Fills any gap, so after this loop playedPoints has an entry at pointIndex for
				// the handler to read.
				while (fragment.playedPoints.size() <= fragment.pointIndex) {
					fragment.playedPoints.add(fragment.routePoints.get(fragment.playedPoints.size()));
				}
				fragment.pointIndex++;
				fragment.segmentIndex = 0;
				fragment.uiHandler.sendEmptyMessage(21862);
			}
		} catch (InterruptedException e) {
		}
	}
}
