/*
 * Once the player is prepared, sets a fixed status-bar text and makes the bar stoppable; it does
 * not start playback.
 */
package cn.com.prinodex.watch.fragment;

import android.media.MediaPlayer;

class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
    final MapFragment f;

    PlaybackPreparedListener(MapFragment f) {
        this.f = f;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        f.statusBar
                .setText(2131230914);
        f.statusBar.setStoppable(true);
    }

}
