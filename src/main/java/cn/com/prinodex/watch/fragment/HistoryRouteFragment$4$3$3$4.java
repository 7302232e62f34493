package cn.com.prinodex.watch.fragment;

import android.view.View;

/**
 * Shows the playback panel and binds its three buttons; each run replaces the earlier listeners.
 */
class HistoryRouteFragment$4$3$3$4 implements Runnable {
	final HistoryRouteFragment$4$3$3 owner;

	HistoryRouteFragment$4$3$3$4(HistoryRouteFragment$4$3$3 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.owner.owner.playbackPanel.setVisibility(View.VISIBLE);
		owner.owner.owner.owner.playButton
				.setOnClickListener(new HistoryRouteFragment$4$3$3$4$1(this));
		owner.owner.owner.owner.restartButton
				.setOnClickListener(new HistoryRouteFragment$4$3$3$4$2(this));
		owner.owner.owner.owner.closeButton
				.setOnClickListener(new HistoryRouteFragment$4$3$3$4$3(this));
	}
}
