package cn.com.prinodex.watch.fragment;

/**
 * The trace loader: TraceRunnable is it; LoadingDismissRunnable closes its loading dialog.
 */
abstract class TraceLoader implements Runnable {
    final MapFragment fragment;

    TraceLoader(MapFragment fragment) {
        this.fragment = fragment;
    }
}
