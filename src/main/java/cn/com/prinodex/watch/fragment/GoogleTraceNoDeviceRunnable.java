package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.util.ToastUtils;

class GoogleTraceNoDeviceRunnable
  implements Runnable
{
  final GoogleTraceRunnable traceLoader;

  GoogleTraceNoDeviceRunnable(GoogleTraceRunnable traceLoader)
  {
    this.traceLoader = traceLoader;
  }

  @Override
  public void run()
  {
    // Posted to the UI thread when no current device serial number is available.
    String error = this.traceLoader.fragment.activity.getResources().getString(2131230808);
    ToastUtils.showText(this.traceLoader.fragment.activity, error);
  }
}
