/*
 * Posted to the UI thread when the current device has no serial number; it only toasts a fixed
 * string resource.
 */
package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.util.ToastUtils;

class TraceNoDeviceRunnable implements Runnable {
    final TraceRunnable rt;

    TraceNoDeviceRunnable(TraceRunnable rt) {
        this.rt = rt;
    }

    @Override
    public void run() {
        String failed = rt.f.activity.getResources().getString(2131230808);
        ToastUtils.showText(rt.f.activity, failed);
    }
}
