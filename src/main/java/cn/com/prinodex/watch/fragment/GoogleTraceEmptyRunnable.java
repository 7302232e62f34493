package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.util.ToastUtils;

class GoogleTraceEmptyRunnable
  implements Runnable
{
  final GoogleTraceRunnable traceLoader;

  GoogleTraceEmptyRunnable(GoogleTraceRunnable traceLoader)
  {
    this.traceLoader = traceLoader;
  }

  @Override
  public void run()
  {
    // Posted to the UI thread when the trace request returns null or an empty string.
    String error = this.traceLoader.fragment.activity.getResources().getString(2131230836);
    ToastUtils.showText(this.traceLoader.fragment.activity, error);
  }
}
