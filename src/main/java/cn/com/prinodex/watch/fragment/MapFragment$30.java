package cn.com.prinodex.watch.fragment;

/**
 * The trace loader: TraceRunnable is it; MapFragment$30$1 closes its loading dialog.
 */
abstract class MapFragment$30 implements Runnable {
    final MapFragment fragment;

    MapFragment$30(MapFragment fragment) {
        this.fragment = fragment;
    }
}
