/*
 * Asks the system to make the phone discoverable for 500 seconds, after storing the device from
 * the clicked view's tag in the popup's requestDevices under request code 204, the same code the
 * activity result will carry.
 */
package cn.com.prinodex.watch.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;

class DiscoverRequest204Listener implements View.OnClickListener {
    final BluetoothScanAction ba;

    DiscoverRequest204Listener(BluetoothScanAction ba) {
        this.ba = ba;
    }

    @Override
    public void onClick(View p) {
        BluetoothDevice d = (BluetoothDevice) p.getTag();

        Intent discoverableIntent = new Intent(
                BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,
                500);
        int c = 204;
        ba.f.bluetoothWindow.requestDevices.append(c, d);
        ba.f.startActivityForResult(discoverableIntent, c);
    }
}
