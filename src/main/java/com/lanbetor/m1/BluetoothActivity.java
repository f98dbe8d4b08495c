package com.lanbetor.m1;

import android.app.Activity;

// SKELETON: to be written for real (issue 7).
public class BluetoothActivity extends Activity {
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";
}
