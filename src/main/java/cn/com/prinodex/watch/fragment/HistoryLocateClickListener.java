/*
 * Locate button handler: it stops any playback, removes every overlay, adds the device marker at
 * its current position again and hides both playback panels.
 */
package cn.com.prinodex.watch.fragment;

import android.view.View;

class HistoryLocateClickListener implements View.OnClickListener {
	final HistoryRouteFragment owner;

	HistoryLocateClickListener(HistoryRouteFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.playing = false;
		if (owner.playbackThread != null) {
			owner.playbackThread.interrupt();
			owner.playbackThread = null;
		}
		owner.clearMap();
		owner.showDeviceMarker();
		owner.playbackPanel.setVisibility(View.GONE);
		owner.controlPanel.setVisibility(View.GONE);
	}
}
