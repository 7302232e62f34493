/*
 * Worker-thread body started by the query button. It calls queryTrace, parses the reply into
 * routePoints, and then posts its UI work in order.
 */
package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.util.ApiClient;

import com.amap.api.maps.model.LatLng;

/**
 * Fetches the device's trace between startTime and endTime into routePoints and starts playing it;
 * the toasts, the panel, the drawing and the progress dialog go through runOnUiThread.
 */
class HistoryTraceQueryRunnable implements Runnable {
	final HistoryQueryClickListener owner;

	HistoryTraceQueryRunnable(HistoryQueryClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		HistoryRouteFragment fragment = owner.owner.owner;
		try {
			String trace = ApiClient.getInstance().queryTrace(
					ManbuConfig.getCurDeviceSerialnumber(), fragment.startTime,
					fragment.endTime, fragment.activity);
			// A null or empty reply is reported as a failure and leaves routePoints unchanged.
			if (trace == null || trace.equals("")) {
				fragment.activity.runOnUiThread(new HistoryQueryFailedRunnable(this));
				return;
			}
			fragment.routePoints.clear();
			// Records are split on ';' and fields on ','. The third and fourth fields become
			// latitude and longitude. A malformed record throws and the error is logged, leaving
			// routePoints partly filled.
			for (String record : trace.split(";")) {
				String[] fields = record.split(",");
				fragment.routePoints.add(new LatLng(Double.parseDouble(fields[2]),
						Double.parseDouble(fields[3])));
			}
			// Runnables posted from this thread run in posting order, so the toast and the panel
			// come before drawRoute.
			fragment.activity.runOnUiThread(new HistoryQueryOverRunnable(this));
			fragment.activity.runOnUiThread(new HistoryPlaybackPanelRunnable(this));
			fragment.activity.runOnUiThread(fragment::drawRoute);
		} catch (Exception e) {
			fragment.logger.error("queryTrace()", e);
		} finally {
			// finally runs on every path, including the early return, so the progress dialog
			// closes in every case.
			fragment.activity.runOnUiThread(new HistoryProgressDismissRunnable(this));
		}
	}
}
