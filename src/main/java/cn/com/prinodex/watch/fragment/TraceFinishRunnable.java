package cn.com.prinodex.watch.fragment;

/**
 * Posted after every trace attempt: closes the loading dialog, as LoadingDismissRunnable does.
 */
class TraceFinishRunnable extends LoadingDismissRunnable {
    final TraceRunnable rt;

    TraceFinishRunnable(TraceRunnable rt) {
        super(rt);
        this.rt = rt;
    }
}
