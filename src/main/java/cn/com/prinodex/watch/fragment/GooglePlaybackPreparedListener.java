package cn.com.prinodex.watch.fragment;

import android.media.MediaPlayer;

import cn.com.prinodex.watch.R;

class GooglePlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
	final GoogleMapFragment fragment;

	GooglePlaybackPreparedListener(GoogleMapFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Once playback is ready, the ringing text is shown with a progress indicator while the sound
	 * plays.
	 */
	@Override
	public void onPrepared(MediaPlayer player) {
		fragment.progressTextView.setText(R.string.finding_watch_is_ring);
		fragment.progressTextView.setProgressVisible(true);
	}
}
