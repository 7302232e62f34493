/*
 * Makes the playback panel visible and binds its play/pause, restart and close buttons to new
 * listeners that reach the fragment through this runnable's owner chain. Each run replaces the
 * listeners bound by an earlier run.
 */
package cn.com.prinodex.watch.fragment;

import android.view.View;

class HistoryPlaybackPanelRunnable implements Runnable {
	final HistoryTraceQueryRunnable owner;

	HistoryPlaybackPanelRunnable(HistoryTraceQueryRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.owner.owner.playbackPanel.setVisibility(View.VISIBLE);
		owner.owner.owner.owner.playButton
				.setOnClickListener(new HistoryPlayPauseListener(this));
		owner.owner.owner.owner.restartButton
				.setOnClickListener(new HistoryRestartListener(this));
		owner.owner.owner.owner.closeButton
				.setOnClickListener(new HistoryCloseListener(this));
	}
}
