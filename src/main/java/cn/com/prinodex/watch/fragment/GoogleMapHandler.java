package cn.com.prinodex.watch.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class GoogleMapHandler extends Handler
{
  final GoogleMapFragment fragment;

  GoogleMapHandler(GoogleMapFragment fragment, Looper looper)
  {
    super(looper);
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message message)
  {
    // Every message on this handler's looper is forwarded to the fragment through handleMapMessage.
    this.fragment.handleMapMessage(message);
  }
}
