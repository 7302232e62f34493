package cn.com.prinodex.watch.fragment;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.com.prinodex.watch.config.ManbuConfig;

class GooglePowerOffClickListener implements DialogInterface.OnClickListener {
	final GoogleButtonClickListener parent;

	GooglePowerOffClickListener(GoogleButtonClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Sends only when a device is loaded and its online state is 0. Otherwise it shows a long
		// toast, since duration 1 is Toast.LENGTH_LONG.
		if ((ManbuConfig.CurDevice == null)
				|| (ManbuConfig.CurDevice.getDeviceOnLineState() != 0)) {
			Toast.makeText(this.parent.fragment.activity, 2131231027, Toast.LENGTH_LONG).show();
		} else {
			// This button sends command 0.
			this.parent.fragment.setRemotePower(0);
		}
	}
}
