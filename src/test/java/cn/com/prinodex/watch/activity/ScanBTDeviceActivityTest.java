/*
 * Checks that picking a bonded Bluetooth device from the paired list ends the scan screen with
 * RESULT_OK. The device's address must come back in the deviceaddress extra.
 */
package cn.com.prinodex.watch.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.ListView;

import cn.com.prinodex.watch.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanBTDeviceActivityTest {
	@Test
	public void tappingABondedDeviceReturnsItsAddress() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(device).setName("Lily's watch");
		// The shadow adapter reports this single device as bonded before the screen is built, so
		// it is listed when the screen is created.
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
		ScanBTDeviceActivity activity = Robolectric.buildActivity(ScanBTDeviceActivity.class).setup().get();
		ListView paired = activity.findViewById(R.id.paired_devices_scbtda);
		// populateItems makes the list create its row views, so getChildAt(0) is not null when the
		// click is performed.
		shadowOf(paired).populateItems();
		paired.performItemClick(paired.getChildAt(0), 0, 0);

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("00:11:22:33:44:55", shadowOf(activity).getResultIntent().getStringExtra("deviceaddress"));
	}
}
