/*
 * Starts bonding with the BluetoothDevice held in the clicked view's tag through
 * BluetoothReflector and stores the returned result in the fragment's bondResult.
 */
package cn.com.prinodex.watch.fragment;

import android.bluetooth.BluetoothDevice;
import android.view.View;

import cn.com.prinodex.watch.bluetooth.BluetoothReflector;

class BindDeviceClickListener implements View.OnClickListener {
    final BluetoothScanAction ba;

    BindDeviceClickListener(BluetoothScanAction ba) {
        this.ba = ba;
    }

    @Override
    public void onClick(View p) {
        BluetoothDevice d = (BluetoothDevice) p.getTag();
        // An exception from the reflective call is only printed, and bondResult keeps its earlier
        // value.
        try {
            ba.f.bondResult = BluetoothReflector.createBond(BluetoothDevice.class, d);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
