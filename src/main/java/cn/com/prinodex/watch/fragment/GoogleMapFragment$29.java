package cn.com.prinodex.watch.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class GoogleMapFragment$29 extends Handler
{
  final GoogleMapFragment fragment;

  GoogleMapFragment$29(GoogleMapFragment paramGoogleMapFragment, Looper paramLooper)
  {
    super(paramLooper);
    this.fragment = paramGoogleMapFragment;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    // Every message on this handler's looper is forwarded to the fragment through handleMapMessage.
    this.fragment.handleMapMessage(paramMessage);
  }
}
