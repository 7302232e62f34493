/*
 * Play/pause toggle of the playback panel, driven by the fragment's playing flag; after a pause
 * the button shows the play image, and after a resume it shows the pause image.
 */
package cn.com.prinodex.watch.fragment;

import android.view.View;

import cn.com.prinodex.watch.R;

class HistoryPlayPauseListener implements View.OnClickListener {
	final HistoryPlaybackPanelRunnable owner;

	HistoryPlayPauseListener(HistoryPlaybackPanelRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.owner.owner.owner.owner.playing) {
			owner.owner.owner.owner.owner.playing = false;
			owner.owner.owner.owner.owner.autoFollow = false;
			// Pausing interrupts the thread and drops it, so a later resume never reuses the old
			// thread.
			if (owner.owner.owner.owner.owner.playbackThread != null) {
				owner.owner.owner.owner.owner.playbackThread.interrupt();
				owner.owner.owner.owner.owner.playbackThread = null;
			}
			owner.owner.owner.owner.owner.playButton
					.setBackgroundResource(R.drawable.state_play);
		} else {
			owner.owner.owner.owner.owner.playing = true;
			owner.owner.owner.owner.owner.autoFollow = true;
			// Resuming also drops any leftover thread first; with playbackThread null, drawRoute
			// adds the route line again and startPlayback creates a fresh HistoryPlaybackThread.
			if (owner.owner.owner.owner.owner.playbackThread != null) {
				owner.owner.owner.owner.owner.playbackThread.interrupt();
				owner.owner.owner.owner.owner.playbackThread = null;
			}
			owner.owner.owner.owner.owner.drawRoute();
			owner.owner.owner.owner.owner.playButton
					.setBackgroundResource(R.drawable.state_pause);
		}
	}
}
