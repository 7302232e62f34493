/*
 * Lets the user pick a Bluetooth device and returns its address to the calling activity. onCreate
 * lists the already bonded devices and registers one receiver for the device-found and
 * discovery-finished broadcasts. The scan button starts discovery, and each unbonded device that
 * is found is added to a second list. Tapping a row in either list stops discovery, takes the
 * address from the row text and finishes with RESULT_OK and a "deviceaddress" extra. Without a
 * Bluetooth adapter the activity finishes at once, and onDestroy skips unregistering in that case.
 */
package cn.com.prinodex.watch.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Set;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.util.AddressParser;

public class ScanBTDeviceActivity extends Activity {

	/**
	 * Rows for devices found during scans, each formatted as name, newline, address, the same
	 * format as the paired rows.
	 */
	ArrayAdapter<String> foundAdapter;
	BluetoothAdapter bluetoothAdapter;
	Button scanButton=null;
	private ListView foundList;
	private ListView pairedList;
	private ArrayAdapter<String> pairedAdapter;


	private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

			// Discovery keeps running until cancelled, so it is stopped before leaving the picker.
			bluetoothAdapter.cancelDiscovery();

			// Both lists use simple_list_item_1, so the clicked row is a TextView holding the
			// "name\naddress" text built in onCreate or the receiver; AddressParser turns that
			// text into the returned address.
			String info=((TextView)view).getText().toString();
			String address= AddressParser.parseAddress(info);

			Intent intent=new Intent();
			intent.putExtra("deviceaddress",address);
			ScanBTDeviceActivity.this.setResult(Activity.RESULT_OK,intent);
			ScanBTDeviceActivity.this.finish();
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView adds content, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.scan_bt_device);

		// Must run before the adapter block below, because pairedAdapter is created in initViews.
		initViews();

		bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
		if(bluetoothAdapter!=null) {

			// An empty bonded set simply leaves the paired list empty.
			Set<BluetoothDevice> devices=bluetoothAdapter.getBondedDevices();
			for(BluetoothDevice device:devices)
				pairedAdapter.add(device.getName()+"\n"+device.getAddress());

			/**
			 * 将广播接收器DiscoveryReceiver注册到本context，接收发现新蓝牙设备和搜索结束的广播
			 */
			IntentFilter filter=new IntentFilter(BluetoothDevice.ACTION_FOUND);
			// The same receiver is registered under two filters; onReceive tells them apart by the
			// intent action.
			this.registerReceiver(discoveryReceiver, filter);
			IntentFilter filter2=new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			this.registerReceiver(discoveryReceiver, filter2);

		}
		else
			finish();


	}


	private void initViews() {
		scanButton=(Button)findViewById(R.id.scan_button_scbtda);
		foundList=(ListView)findViewById(R.id.found_devices_scbtda);
		foundAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		foundList.setAdapter(foundAdapter);
		foundList.setOnItemClickListener(itemClickListener);
		pairedList=(ListView)findViewById(R.id.paired_devices_scbtda);
		pairedAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		pairedList.setAdapter(pairedAdapter);
		pairedList.setOnItemClickListener(itemClickListener);

		scanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startDiscovery();
			}
		});
	}


	/**
	 * Disables the scan button and shows the scanning title until ACTION_DISCOVERY_FINISHED
	 * restores both. A discovery already in progress is cancelled first, so every press starts a
	 * fresh scan.
	 */
	final void startDiscovery() {


		scanButton.setEnabled(false);
		setTitle(R.string.scanning_bt_device_scbtda);

		if(bluetoothAdapter.isDiscovering())
			bluetoothAdapter.cancelDiscovery();
		bluetoothAdapter.startDiscovery();
	}


	private final BroadcastReceiver discoveryReceiver=new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			if(BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device=intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Bonded devices are left out because onCreate already lists them in the paired
				// list.
				int deviceState=device.getBondState();
				//deviceState: Bonded-12 None-10

				if(deviceState!=BluetoothDevice.BOND_BONDED)
					foundAdapter.add(device.getName()+"\n"+device.getAddress());
			}
			else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				//当蓝牙设备搜索完成，恢复扫描按钮和标题
				scanButton.setEnabled(true);
				setTitle(R.string.scan_bt_device_scbtda);
			}


		}
	};



	/**
	 * 在activity销毁的时候，停止搜寻蓝牙设备，和注销广播接收器DiscoveryReceiver
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Mirrors onCreate, which registers the receiver only when an adapter exists;
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		if(bluetoothAdapter!=null) {
			bluetoothAdapter.cancelDiscovery();
			this.unregisterReceiver(discoveryReceiver);
		}
	}

}
