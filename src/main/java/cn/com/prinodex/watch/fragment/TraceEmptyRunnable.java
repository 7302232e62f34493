/*
 * Posted to the UI thread when the trace query returns null or an empty string; it only toasts a
 * fixed string resource.
 */
package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.util.ToastUtils;

class TraceEmptyRunnable implements Runnable {
    final TraceRunnable rt;

    TraceEmptyRunnable(TraceRunnable rt) {

        this.rt = rt;
    }

    @Override
    public void run() {
        String noready = rt.f.activity.getResources().getString(2131230836);
        ToastUtils.showText(rt.f.activity, noready);
    }
}
