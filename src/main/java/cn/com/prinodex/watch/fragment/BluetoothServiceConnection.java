/*
 * Keeps the fragment's messenger in step with the bound service. On connect it stores a Messenger
 * that wraps the binder, and on disconnect it resets the field to null, so readers of
 * fragment.messenger must handle null.
 */
package cn.com.prinodex.watch.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

class BluetoothServiceConnection
  implements ServiceConnection
{
  final MapFragment fragment;

  BluetoothServiceConnection(MapFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service)
  {
    this.fragment.logger.info("ServiceConnection", "--onServiceConnected--");
    this.fragment.messenger = new Messenger(service);
  }

  @Override
  public void onServiceDisconnected(ComponentName name)
  {
    this.fragment.logger.warn("ServiceConnection", "--onServiceDisconnected--");
    this.fragment.messenger = null;
  }
}
