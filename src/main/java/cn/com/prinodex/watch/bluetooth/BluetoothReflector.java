package cn.com.prinodex.watch.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * Pairs and unpairs a bluetooth device through the device class's bond methods.
 */
public class BluetoothReflector {
    public static boolean createBond(Class<?> deviceClass, BluetoothDevice device) throws Exception {
        return (Boolean) deviceClass.getMethod("createBond").invoke(device);
    }

    public static boolean removeBond(Class<?> deviceClass, BluetoothDevice device) throws Exception {
        return (Boolean) deviceClass.getMethod("removeBond").invoke(device);
    }
}
