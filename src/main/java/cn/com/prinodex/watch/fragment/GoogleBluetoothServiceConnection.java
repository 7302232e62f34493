package cn.com.prinodex.watch.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

/**
 * Tracks the bound service. The fragment's messenger is non-null only while the binding is
 * connected.
 */
class GoogleBluetoothServiceConnection implements ServiceConnection {
	final GoogleMapFragment fragment;

	GoogleBluetoothServiceConnection(GoogleMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		this.fragment.logger.warn("ServiceConnection", "--onServiceDisconnected--");
		// Cleared so that later sends find no messenger after the service goes away.
		this.fragment.messenger = null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		this.fragment.logger.info("ServiceConnection","--onServiceConnected--");
		// Wraps the service binder so the fragment can post messages to it.
		this.fragment.messenger = new Messenger(binder);
	}
}
