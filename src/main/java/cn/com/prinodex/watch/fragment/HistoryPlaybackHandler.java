/*
 * Main-thread handler for playback updates: it draws the played points as a red line of width 20
 * and moves the camera, at the fragment's zoomLevel, to a point just behind the latest one.
 */
package cn.com.prinodex.watch.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.PolylineOptions;

class HistoryPlaybackHandler extends Handler {
	final HistoryRouteFragment fragment;

	HistoryPlaybackHandler(HistoryRouteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 21862:
			// The line is created once two played points exist, and again after clearMap has set
			// historyLine back to null.
			if (fragment.historyLine == null && fragment.playedPoints.size() > 1) {
				PolylineOptions polylineOptions = new PolylineOptions();
				polylineOptions.color(Color.RED).width(20)
						.addAll(fragment.playedPoints);
				polylineOptions.visible(true);
				fragment.historyLine = fragment.aMap.addPolyline(polylineOptions);
			}
			if (fragment.playedPoints.size() > 2) {
				fragment.historyLine.setPoints(fragment.playedPoints);
			}
			// The camera target lags pointIndex: 5 picks playedPoints[3], 2 picks [1], 1 picks
			// [0].
			fragment.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
					fragment.playedPoints.get(fragment.pointIndex > 2 ? (fragment.pointIndex - 2)
							: (fragment.pointIndex - 1)), fragment.zoomLevel));
			

			break;
		}
	}
}
