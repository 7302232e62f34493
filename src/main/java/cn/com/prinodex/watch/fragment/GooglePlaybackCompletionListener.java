package cn.com.prinodex.watch.fragment;

import android.media.MediaPlayer;

import cn.com.prinodex.watch.R;

class GooglePlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final GoogleMapFragment fragment;

	GooglePlaybackCompletionListener(GoogleMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		// When playback ends, the ringing text is replaced by the search-finished message.
		fragment.progressTextView.showTextRes(R.string.what_watch_find_over, 0L, null, true);
	}
}
