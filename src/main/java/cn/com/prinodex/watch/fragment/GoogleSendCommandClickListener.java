package cn.com.prinodex.watch.fragment;

import android.os.Message;
import android.os.RemoteException;
import android.view.View;

class GoogleSendCommandClickListener implements View.OnClickListener {
	final GoogleBluetoothScanAction apiAction;

	GoogleSendCommandClickListener(GoogleBluetoothScanAction apiAction) {
		this.apiAction = apiAction;
	}

	@Override
	public void onClick(View v) {
		try {
			if (apiAction.fragment.messenger != null) {
				Message msg = Message.obtain();
				// Nothing is sent while no service messenger is bound. A RemoteException is only
				// logged.
				msg.what = 4082;
				apiAction.fragment.messenger.send(msg);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
