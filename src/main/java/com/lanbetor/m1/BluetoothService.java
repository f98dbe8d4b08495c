/*
 * Keeps one link thread at a time and a state that is reported to the handler on every change.
 * connect replaces any current link with a new thread, which opens the socket and then runs the
 * read loop. The thread calls back into the service through connected and failed, passing itself.
 * The service ignores callbacks from a thread that is no longer current, which is how a replaced
 * or shut-down link ends without a toast or a restart.
 */
package com.lanbetor.m1;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanbetor.m1.globals.GlobalText;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * The Bluetooth serial link to the measuring board, in the shape of the Bluetooth chat service that
 * BluetoothManager drives. start() reports STATE_LISTEN, on which BluetoothManager connects to the
 * stored device; a lost or failed link is reported and listened for again, which reconnects. The
 * link's thread hands every byte it reads straight to MxCommManager, because MxService waits for
 * the board's replies on the main thread.
 */
public class BluetoothService {
	private static final String TAG = "BluetoothService";
	// Serial port profile: the board's Bluetooth serial module.
	private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	public static final int STATE_NONE = 0;       // doing nothing
	public static final int STATE_LISTEN = 1;     // waiting to connect to the stored device
	public static final int STATE_CONNECTING = 2; // connecting to a device
	public static final int STATE_CONNECTED = 3;  // connected to a device

	private final Handler mHandler;
	private final MxCommManager mCommManager;
	private LinkThread mLinkThread;
	private int mState = STATE_NONE;

	public BluetoothService(Handler handler, MxCommManager commManager) {
		mHandler = handler;
		mCommManager = commManager;
	}

	private synchronized void setState(int state) {
		mState = state;
		// Every call posts MESSAGE_STATE_CHANGE with the state as arg1, even when the state has
		// not changed.
		mHandler.obtainMessage(BluetoothManager.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
	}

	public synchronized int getState() {
		return mState;
	}

	public synchronized void start() {
		// Closing any old socket first means that listening never leaves a previous link open.
		cancelLink();
		setState(STATE_LISTEN);
	}

	public synchronized void connect(BluetoothDevice device, boolean secure) {
		cancelLink();
		// cancelLink has already cleared the field, so the old thread's failed call sees a
		// different mLinkThread and returns silently.
		mLinkThread = new LinkThread(device, secure);
		mLinkThread.start();
		// connected() needs the same lock that connect holds, so CONNECTING is always posted
		// before the new thread can post CONNECTED.
		setState(STATE_CONNECTING);
	}

	public synchronized void shutdown() {
		cancelLink();
		setState(STATE_NONE);
	}

	/**
	 * Writes are dropped unless the state is CONNECTED. The link is taken under the lock, but the
	 * write runs outside it, so a slow write does not hold up state changes.
	 */
	public void write(byte[] out) {
		LinkThread link;
		synchronized (this) {
			if (mState != STATE_CONNECTED)
				return;
			link = mLinkThread;
		}
		link.write(out);
	}

	private void cancelLink() {
		if (mLinkThread != null) {
			mLinkThread.cancel();
			mLinkThread = null;
		}
	}

	/**
	 * Returns false when the link was cancelled while it connected.
	 */
	private synchronized boolean connected(LinkThread link, BluetoothDevice device) {
		// An identity check: after connect or shutdown, mLinkThread is a different object or null.
		if (link != mLinkThread)
			return false;
		Message msg = mHandler.obtainMessage(BluetoothManager.MESSAGE_DEVICE_NAME);
		Bundle bundle = new Bundle();
		bundle.putString(BluetoothManager.DEVICE_NAME, device.getName());
		msg.setData(bundle);
		mHandler.sendMessage(msg);
		setState(STATE_CONNECTED);
		return true;
	}

	/**
	 * A link that failed or was lost is reported and listened for again; a cancelled one ends
	 * quietly.
	 */
	private synchronized void failed(LinkThread link, String text) {
		if (link != mLinkThread)
			return;
		Message msg = mHandler.obtainMessage(BluetoothManager.MESSAGE_TOAST);
		Bundle bundle = new Bundle();
		bundle.putString(BluetoothManager.TOAST, text);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
		// This may run on the link's own thread. cancelLink only closes this thread's socket and
		// clears the field without waiting for the thread, and STATE_LISTEN then leads to a new
		// connect.
		start();
	}

	/**
	 * Connects to the device, then reads from it until the link ends.
	 */
	private class LinkThread extends Thread {
		private final BluetoothDevice mDevice;
		private final boolean mSecure;
		/**
		 * volatile because cancel() reads the socket from service calls on other threads while
		 * run() assigns it.
		 */
		private volatile BluetoothSocket mSocket;
		private OutputStream mOutStream;

		LinkThread(BluetoothDevice device, boolean secure) {
			mDevice = device;
			mSecure = secure;
		}

		@Override
		public void run() {
			// Until the socket is connected, a failure is reported with the reconnecting text.
			// After that it is reported as a lost connection.
			String failure = GlobalText.get(R.string.bt_reconnecting);
			try {
				mSocket = mSecure ? mDevice.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID)
						: mDevice.createInsecureRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
				mSocket.connect();
				InputStream inStream = mSocket.getInputStream();
				mOutStream = mSocket.getOutputStream();
				// mOutStream is set before this synchronized call, so a write that finds the state
				// CONNECTED also sees the stream.
				if (!connected(this, mDevice)) {
					// A cancel from the service may have run before mSocket was assigned, so this
					// thread closes the socket itself.
					cancel();
					return;
				}
				failure = "ERROR: " + BluetoothManager.BT_DEV_CONN_LOST;
				byte[] buffer = new byte[1024];
				int bytes;
				// The loop ends when read returns -1 at the end of the stream; an IOException also
				// ends it. Either way the link is then reported through failed.
				while ((bytes = inStream.read(buffer)) > 0) {
					// The buffer is reused by the next read, so each chunk is copied at its exact
					// length (for example, 7 bytes read gives a 7-byte array).
					byte[] data = Arrays.copyOf(buffer, bytes);
					if (mCommManager != null)
						mCommManager.read(data);
					else
						mHandler.obtainMessage(BluetoothManager.MESSAGE_READ, bytes, -1, data).sendToTarget();
				}
			} catch (IOException e) {
				Log.e(TAG, "link ended", e);
			}
			failed(this, failure);
		}

		/**
		 * Synchronized on the link, so writes from different callers do not interleave on the
		 * stream.
		 */
		synchronized void write(byte[] buffer) {
			try {
				mOutStream.write(buffer);
				// The buffer is echoed to the handler only after a write that did not throw.
				mHandler.obtainMessage(BluetoothManager.MESSAGE_WRITE, -1, -1, buffer).sendToTarget();
			} catch (IOException e) {
				Log.e(TAG, "write failed", e);
			}
		}

		void cancel() {
			try {
				if (mSocket != null)
					mSocket.close();
			} catch (IOException e) {
				Log.e(TAG, "close failed", e);
			}
		}
	}
}
