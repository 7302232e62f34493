/*
 * Runs on the given looper and forwards every message to the fragment's handleMapMessage, keeping
 * no state of its own.
 */
package cn.com.prinodex.watch.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MapHandler extends Handler {
    final MapFragment f;

    MapHandler(MapFragment f, Looper mainLooper) {
        super(mainLooper);

        this.f = f;
    }

    @Override
    public void handleMessage(Message msg) {
        f.handleMapMessage(msg);
    }
}
