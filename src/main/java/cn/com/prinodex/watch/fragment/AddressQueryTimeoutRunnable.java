package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.config.Api;

/**
 * Gives up on the locate query once it has run too long.
 */
class AddressQueryTimeoutRunnable implements Runnable {
    final MapFragment f;

    AddressQueryTimeoutRunnable(MapFragment f) {
        this.f = f;
    }

    @Override
    public void run() {
        // The tag must hold a Long start time. A missing tag throws when unboxed.
        long interval = System.currentTimeMillis()
                - (Long) f.locateButton.getTag(2131558668);
        // Only at 120000 ms (2 minutes) or more does it cancel the request, clear the map and
        // follow the watch again, reset state and stop queryTimer. Earlier runs change nothing.
        if (interval >= 120000L) {
            f.locateButton.setTag(2131558671, false);
            f.statusBar.showMessage(2131230908, 100, null, false);
            f.apiManager.cancel(Api.SHX520SigleAddressQuery);
            f.refreshMapView();
            f.resetQueryState();
            f.statusBar
                    .showMessage(2131230905, 0, null, true);
            f.queryTimer.cancel();
        }
    }
}
