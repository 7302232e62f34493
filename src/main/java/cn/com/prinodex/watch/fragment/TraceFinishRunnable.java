package cn.com.prinodex.watch.fragment;

/**
 * Posted after every trace attempt. Its run does nothing.
 */
class TraceFinishRunnable implements Runnable {
    final TraceRunnable rt;

    TraceFinishRunnable(TraceRunnable rt) {
        this.rt = rt;
    }

    @Override
    public void run() {
    }
}
