/*
 * Close button handler of the playback panel: it stops and drops any playback thread, hides both
 * panels, clears the map and puts the device marker back. It reaches HistoryRouteFragment through
 * the chain of owner fields.
 */
package cn.com.prinodex.watch.fragment;

import android.view.View;

class HistoryCloseListener implements View.OnClickListener {
	final HistoryPlaybackPanelRunnable owner;

	HistoryCloseListener(HistoryPlaybackPanelRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.owner.owner.owner.owner.playbackPanel.setVisibility(View.GONE);
		owner.owner.owner.owner.owner.controlPanel.setVisibility(View.GONE);
		owner.owner.owner.owner.owner.playing = false;
		if (owner.owner.owner.owner.owner.playbackThread != null) {
			owner.owner.owner.owner.owner.playbackThread.interrupt();
			owner.owner.owner.owner.owner.playbackThread = null;
		}
		owner.owner.owner.owner.owner.clearMap();
		owner.owner.owner.owner.owner.showDeviceMarker();
		// The flags are set back to true only after the thread is stopped and the map cleared, so
		// the next playback begins in the playing, following state.
		owner.owner.owner.owner.owner.playing = true;
		owner.owner.owner.owner.owner.autoFollow = true;
	}
}
