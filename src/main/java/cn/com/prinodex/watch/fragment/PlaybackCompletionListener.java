/*
 * When playback finishes, shows one fixed string resource in the status bar; the player itself is
 * not touched.
 */
package cn.com.prinodex.watch.fragment;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final MapFragment f;

    PlaybackCompletionListener(MapFragment f) {
        this.f = f;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        f.statusBar
                .showMessage(2131230916,
                        0, null, true);
    }
}
