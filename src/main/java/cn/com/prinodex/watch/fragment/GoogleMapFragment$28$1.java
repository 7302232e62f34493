package cn.com.prinodex.watch.fragment;

class GoogleMapFragment$28$1
  implements Runnable
{
  final GoogleMapFragment$28 traceLoader;

  GoogleMapFragment$28$1(GoogleMapFragment$28 paramLoader)
  {
    this.traceLoader = paramLoader;
  }

  @Override
  public void run()
  {
    // Always posted from $28's finally block, so the loading dialog closes on every outcome.
    if (this.traceLoader.fragment.loadingDialog != null)
      this.traceLoader.fragment.loadingDialog.dismiss();
  }
}
