package cn.com.prinodex.watch.fragment;

/**
 * Posted after every trace attempt: closes the loading dialog, as MapFragment$30$1 does.
 */
class TraceFinishRunnable extends MapFragment$30$1 {
    final TraceRunnable rt;

    TraceFinishRunnable(TraceRunnable rt) {
        super(rt);
        this.rt = rt;
    }
}
