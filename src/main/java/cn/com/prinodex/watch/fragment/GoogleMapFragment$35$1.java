package cn.com.prinodex.watch.fragment;

import android.os.Message;
import android.os.RemoteException;
import android.view.View;

class GoogleMapFragment$35$1 implements View.OnClickListener {
	final GoogleMapFragment$35 apiAction;

	GoogleMapFragment$35$1(GoogleMapFragment$35 apiAction) {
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
