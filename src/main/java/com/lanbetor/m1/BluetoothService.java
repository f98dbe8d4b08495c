package com.lanbetor.m1;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

// SKELETON: to be written for real (issue 7).
public class BluetoothService {
    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    public BluetoothService(Handler handler, MxCommManager commManager) {}
    public synchronized int getState() { return STATE_NONE; }
    public void start() {}
    public void connect(BluetoothDevice device, boolean secure) {}
    public void write(byte[] out) {}
    public void shutdown() {}
}
