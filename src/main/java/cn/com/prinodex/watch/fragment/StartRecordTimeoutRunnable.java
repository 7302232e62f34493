/*
 * Ends a pending record request: clears the recording tag, shows a status message, cancels the
 * SHX520StartRecord call and resets the animation to its first frame.
 */
package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.config.Api;

class StartRecordTimeoutRunnable implements Runnable {
    final MapFragment f;

    StartRecordTimeoutRunnable(MapFragment f) {
        this.f = f;
    }

    @Override
    public void run() {
        // The tag must hold a Long time in milliseconds; a missing tag makes the unboxing throw.
        long tag = (Long) f.recordButton.getTag(2131230909);
        long interval = System.currentTimeMillis() - tag;
        if (interval >= 0) {
            f.recordButton
                    .setTag(2131558674,
                            false);
            f.statusBar.showMessage(2131230908, 0, null, true);
            f.apiManager.cancel(Api.SHX520StartRecord);
            f.recordAnimation.stop();
            f.recordAnimation.selectDrawable(0);
        }
    }
}
