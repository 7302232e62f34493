/*
 * Restart button handler: it stops the running playback, sets the playback position fields back to
 * zero, removes every overlay and draws the route again from its start.
 */
package cn.com.prinodex.watch.fragment;

import android.view.View;

class HistoryRestartListener implements View.OnClickListener {
	final HistoryPlaybackPanelRunnable owner;

	HistoryRestartListener(HistoryPlaybackPanelRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.owner.owner.owner.owner.playing = false;
		if (owner.owner.owner.owner.owner.playbackThread != null) {
			owner.owner.owner.owner.owner.playbackThread.interrupt();
			owner.owner.owner.owner.owner.playbackThread = null;
		}
		// All position state is zeroed, and clearMap empties playedPoints and drops historyLine,
		// before drawRoute starts a new thread.
		owner.owner.owner.owner.owner.autoFollow = true;
		owner.owner.owner.owner.owner.pointIndex = 0;
		owner.owner.owner.owner.owner.segmentIndex = 0;
		owner.owner.owner.owner.owner.lastAngle = 0;
		owner.owner.owner.owner.owner.clearMap();
		owner.owner.owner.owner.owner.drawRoute();
	}
}
