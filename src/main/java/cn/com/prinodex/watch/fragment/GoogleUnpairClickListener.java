package cn.com.prinodex.watch.fragment;

import android.bluetooth.BluetoothDevice;
import android.view.View;

import cn.com.prinodex.watch.bluetooth.BluetoothReflector;

class GoogleUnpairClickListener implements View.OnClickListener {
	final GoogleBluetoothScanAction apiAction;

	GoogleUnpairClickListener(GoogleBluetoothScanAction apiAction) {
		this.apiAction = apiAction;
	}

	@Override
	public void onClick(View v) {
		BluetoothDevice device = (BluetoothDevice) v.getTag();
		try {
			// removingBond keeps the call's result so the bond-state receiver knows the unbond
			// came from the popup. Exceptions are only logged.
			apiAction.fragment.removingBond = BluetoothReflector.removeBond(BluetoothDevice.class, device);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
