package com.lanbetor.m1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalRequirements;
import com.lanbetor.m1.globals.GlobalText;

import java.util.ArrayList;
import java.util.Set;
import java.util.Timer;

/**
 * Bridges the Bluetooth chat service to MxCommManager. All state is static, so every instance
 * shares one adapter, one service and the one Activity passed to the latest constructor.
 */
public class BluetoothManager {
	private static final boolean D = true;
	static boolean mListening = false;
	private static final String TAG = "BluetoothManager";
	/**
	 * Error codes are offset from 200, so toasts read "ERROR: 201" (no adapter), 202 (send while
	 * not connected) and 203 (connection lost).
	 */
	private static final int BT_ERROR_BASE = 200;
	private static final int BT_NOT_AVAIL = BT_ERROR_BASE + 1;
	private static final int BT_SEND_NOT_CONNECTED = BT_ERROR_BASE + 2;
	static final int BT_DEV_CONN_LOST = BT_ERROR_BASE + 3;

	// Intent request codes
	private static final int REQUEST_CONNECT_DEVICE_SECURE = 1;
	static final int REQUEST_CONNECT_DEVICE_INSECURE = 2;
	private static final int REQUEST_ENABLE_BT = 3;

	// Name of the connected device
	private static String mConnectedDeviceName = null;
	private static String mConnectedDeviceAddress = null;
	// Local Bluetooth adapter
	private static BluetoothAdapter mBluetoothAdapter = null;
	// Member object for the chat services
	static BluetoothService mChatService = null;

	// Message types sent from the BluetoothService Handler
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;

	// Key names received from the BluetoothService Handler
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";

	static Activity mActivity;

	static MxCommManager mxCommManager;

	public BluetoothManager(Activity activity) {
		Log.e(TAG, "+++ CONSTRUCT +++");
		BluetoothManager.mActivity = activity;
	}

	public boolean isConnected() {
		if (mChatService != null
				&& mChatService.getState() == BluetoothService.STATE_CONNECTED)
			return true;
		return false;
	}

	public void write(byte[] buffer) {
		sendMessage(buffer);
	}

	/**
	 * Does nothing for Bluetooth and always reports SUCCESS.
	 */
	public USBAccessoryManager.RETURN_CODES enable(Context mainAct) {
		return USBAccessoryManager.RETURN_CODES.SUCCESS;
	}

	public boolean isClosed() {
		return !isConnected();
	}

	public void setCommManager(MxCommManager obj) {
		mxCommManager = obj;
	}

	// The Handler that gets information back from the BluetoothService
	@SuppressLint("HandlerLeak")
	private static final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_STATE_CHANGE:
				if (D)
					Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
				// Set on every state change, so any state other than 3 clears the attached flag.
				MxService.isAttached = (msg.arg1 == 3);
				switch (msg.arg1) {
				case BluetoothService.STATE_CONNECTED:
					Log.i(TAG, "R.string.title_connected_to " + mConnectedDeviceName);
					GlobalRequirements.updateHardware();
					break;
				case BluetoothService.STATE_CONNECTING:
					Log.i(TAG, "R.string.title_connecting");
					break;
				case BluetoothService.STATE_LISTEN:
					if (D)
						Log.i(TAG, "STATE_LISTEN");
					// An empty stored name means no preset device, so it only waits. Otherwise it
					// starts a non-secure connect, and any exception from the lookup or connect is
					// dropped.
					mConnectedDeviceAddress = GlobalFactoryOptions
							.getBluetoothConnectionName();
					if (mConnectedDeviceAddress.length() == 0) {
						mListening = true;
					} else {
						try {
							BluetoothDevice device = mBluetoothAdapter
									.getRemoteDevice(mConnectedDeviceAddress);
							mChatService.connect(device, false);
						} catch (Exception ex) {
						}
					}
					break;
				case BluetoothService.STATE_NONE:
					if (D)
						Log.i(TAG, "STATE_NONE");
					// BT has been detached

					break;
				}
				break;
			case MESSAGE_WRITE:
				byte[] writeBuf = (byte[]) msg.obj;
				Log.i(TAG, "Me:  " + writeBuf[0]);
				break;
			case MESSAGE_READ:
				// Only the first msg.arg1 bytes of the shared buffer are valid, so they are copied
				// out before being passed on.
				byte[] readBuf = new byte[msg.arg1];
				System.arraycopy((byte[]) msg.obj, 0, readBuf, 0, msg.arg1);
				Log.i(TAG, mConnectedDeviceName + ": " + readBuf[0]);
				if (mxCommManager != null) {
					mxCommManager.read(readBuf);
				}
				break;
			case MESSAGE_DEVICE_NAME:
				// save the connected device's name
				mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
				String connected = GlobalText
						.get(R.string.bt_connected_to);
				Toast.makeText(mActivity.getApplicationContext(),
						connected + " " + mConnectedDeviceName,
						Toast.LENGTH_SHORT).show();

				GlobalRequirements.updateHardware();

				break;
			case MESSAGE_TOAST:
				Toast.makeText(mActivity.getApplicationContext(),
						msg.getData().getString(TOAST), Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		Log.e(TAG, "+++ ON CREATE +++");

		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// If the adapter is null, then Bluetooth is not supported
		if (mBluetoothAdapter == null) {
			Toast.makeText(mActivity, "ERROR: " + BT_NOT_AVAIL, Toast.LENGTH_LONG).show();
			return;
		}
	}

	public void connectAdapter() {
		Log.e(TAG, "+++ CONNECT +++");

		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// If the adapter is null, then Bluetooth is not supported
		if (mBluetoothAdapter == null) {
			Toast.makeText(mActivity, "ERROR: " + BT_NOT_AVAIL, Toast.LENGTH_LONG).show();
			return;
		}

		// onStart creates the service if the adapter is enabled, or asks the user to enable it.
		// onResume then starts it only from STATE_NONE.
		onStart();
		onResume();
	}

	/**
	 * Appends to both lists in matching order, so index i of each refers to the same device. Lists
	 * are not cleared first. Returns false only when there is no adapter.
	 */
	public boolean getBondedDevices(ArrayList<String> deviceNames,
			ArrayList<String> deviceAddresses) {
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		if (bluetoothAdapter == null) {
			return false; // Device does not support Bluetooth
		}

		Set<BluetoothDevice> pairedDevices = bluetoothAdapter
				.getBondedDevices();
		if (pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices) {
				deviceNames.add(device.getName());
				deviceAddresses.add(device.getAddress());
			}
		}
		return true;
	}

	public void onStart() {
		Log.e(TAG, "++ ON START ++");
		if (mBluetoothAdapter == null)
			return;
		// If BT is not on, request that it be enabled.
		// setupChat() will then be called during onActivityResult
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			mActivity.startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
			// Otherwise, setup the chat session
		} else {
			if (mChatService == null)
				setupChat();
		}
	}

	/**
	 * Checking for STATE_NONE keeps a running or connected service from being restarted.
	 */
	public synchronized void onResume() {
		Log.e(TAG, "+ ON RESUME +");
		// Performing this check in onResume() covers the case in which BT was
		// not enabled during onStart(), so we were paused to enable it...
		// onResume() will be called when ACTION_REQUEST_ENABLE activity
		// returns.
		if (mChatService != null) {
			Log.e(TAG, "onResume: not null");
			// Only if the state is STATE_NONE, do we know that we haven't
			// started already
			if (mChatService.getState() == BluetoothService.STATE_NONE) {
				Log.e(TAG, "onResume: state none");
				// Start the Bluetooth chat services
				mChatService.start();

			}
		}
	}

	/**
	 * Replaces any existing service and captures the current mxCommManager, so setCommManager
	 * should be called before this.
	 */
	private void setupChat() {
		Log.d(TAG, "setupChat()");
		// Initialize the BluetoothService to perform bluetooth connections
		mChatService = new BluetoothService(mHandler, mxCommManager);
	}

	public void onDestroy() {
		if (mChatService != null)
			mChatService.shutdown();
		Log.e(TAG, "--- ON DESTROY ---");
	}

	/**
	 * Writes only in STATE_CONNECTED. Otherwise it shows error 202 and drops the data.
	 */
	private void sendMessage(byte[] message) {
		// Check that we're actually connected before trying anything
		if (mChatService == null
				|| mChatService.getState() != BluetoothService.STATE_CONNECTED) {
			Toast.makeText(mActivity, "ERROR: " + BT_SEND_NOT_CONNECTED,
					Toast.LENGTH_SHORT).show();
			return;
		}

		mChatService.write(message);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (D)
			Log.d(TAG, "onActivityResult " + resultCode);
		switch (requestCode) {
		case REQUEST_CONNECT_DEVICE_INSECURE:
			// When a device to connect has been chosen
			if (resultCode == Activity.RESULT_OK) {
				connectDevice(data, false);
			}
			break;
		case REQUEST_CONNECT_DEVICE_SECURE:
			// When a device to connect has been chosen
			if (resultCode == Activity.RESULT_OK) {
				connectDevice(data, true);
			}
			break;
		case REQUEST_ENABLE_BT:
			// When the request to enable Bluetooth returns
			if (resultCode == Activity.RESULT_OK) {
				// Bluetooth is now enabled, so set up a chat session
				setupChat();
			} else {
				// User did not enable Bluetooth or an error occurred
				Log.d(TAG, "BT not enabled");
				Toast.makeText(mActivity, "R.string.bt_not_enabled_leaving",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Records the chosen address before connecting, so it matches the device being dialled.
	 */
	private void connectDevice(Intent data, boolean secure) {
		// Get the device MAC address
		String address = data.getExtras().getString(
				BluetoothActivity.EXTRA_DEVICE_ADDRESS);
		mConnectedDeviceAddress = address;
		// Get the BluetoothDevice object
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		// Attempt to connect to the device
		mChatService.connect(device, secure);
	}

	@SuppressLint("HandlerLeak") 
	static final Handler mDialogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REQUEST_CONNECT_DEVICE_INSECURE:
				Bundle b = msg.getData();
				String address = b
						.getString(BluetoothActivity.EXTRA_DEVICE_ADDRESS);
				mConnectedDeviceAddress = address;
				BluetoothDevice device = mBluetoothAdapter
						.getRemoteDevice(address);
				mChatService.connect(device, false);
				break;
			}
		}
	};

	private Timer timer = new Timer();

}
