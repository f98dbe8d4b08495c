/*
 * Declares only a constant key; the activity has no lifecycle code or behaviour of its own.
 */
package com.lanbetor.m1;

import android.app.Activity;

/**
 * Names the extra that carries a chosen device's address to BluetoothManager. Nothing starts this
 * activity: the device is chosen on the Bluetooth list setting.
 */
public class BluetoothActivity extends Activity {
	public static final String EXTRA_DEVICE_ADDRESS = "device_address";
}
