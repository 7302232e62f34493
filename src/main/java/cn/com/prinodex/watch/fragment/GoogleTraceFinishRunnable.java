package cn.com.prinodex.watch.fragment;

class GoogleTraceFinishRunnable
  implements Runnable
{
  final GoogleTraceRunnable traceLoader;

  GoogleTraceFinishRunnable(GoogleTraceRunnable traceLoader)
  {
    this.traceLoader = traceLoader;
  }

  @Override
  public void run()
  {
    // Always posted from GoogleTraceRunnable's finally block, so the loading dialog closes on every outcome.
    if (this.traceLoader.fragment.loadingDialog != null)
      this.traceLoader.fragment.loadingDialog.dismiss();
  }
}
