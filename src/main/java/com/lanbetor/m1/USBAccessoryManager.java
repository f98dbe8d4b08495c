/*
 * Works on the first accessory that UsbManager lists, through one file descriptor. Writes go to an
 * output stream on the caller's thread, and a ReadThread reads from the same descriptor.
 * isConnected is keyed on the output stream, so it is true from a successful open until disable.
 * One broadcast receiver, registered once per enable/disable cycle, handles both the permission
 * answer and accessory detach. Every handler message uses the given what code, with a
 * USBAccessoryManagerMessage as obj.
 */
package com.lanbetor.m1;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The USB accessory link to the measuring board. enable opens the attached accessory (asking for
 * permission first when the app does not hold it) and starts a thread that reads the board's
 * frames. Each frame goes into the shared queue itself, so a reply waited for on the main thread
 * is seen there, and a READ message then tells the handler.
 */
public class USBAccessoryManager {
    /**
     * With PERMISSION_PENDING, the outcome arrives later as a READY or ERROR message to the
     * handler.
     */
    public enum RETURN_CODES { SUCCESS, FAILURE, PERMISSION_PENDING }

    private static final String TAG = "USBAccessoryManager";
    private static final String ACTION_USB_PERMISSION = "com.lanbetor.m1.USB_PERMISSION";

    private final Handler handler;
    /**
     * Shared with the consumer, which must lock on this same list, because the read thread adds
     * frames under that lock.
     */
    private final ArrayList<USBAccessoryManagerMessage> queue;
    private final int what;

    private ParcelFileDescriptor parcelFileDescriptor;
    private FileOutputStream outputStream;
    private Context receiverContext;
    /**
     * Package-visible, and read without the lock by isClosed.
     */
    ReadThread readThread;

    /**
     * Only keeps its arguments: MxHardware builds it while MxService is being constructed, before
     * the service has its context.
     */
    public USBAccessoryManager(Context context, Handler handler, ArrayList<USBAccessoryManagerMessage> queue, int what) {
        this.handler = handler;
        this.queue = queue;
        this.what = what;
    }

    public RETURN_CODES enable(Context context) {
        // A repeat enable while open does nothing else, so no second thread or receiver is
        // created.
        if (isConnected())
            return RETURN_CODES.SUCCESS;
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        UsbAccessory[] accessories = usbManager.getAccessoryList();
        // With no accessory attached, FAILURE is returned before any receiver is registered.
        if (accessories == null)
            return RETURN_CODES.FAILURE;

        // Registered only once, so a second enable while permission is pending does not register
        // twice. The context is kept because disable unregisters through it.
        if (receiverContext == null) {
            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            filter.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
            context.registerReceiver(receiver, filter);
            receiverContext = context;
        }
        if (!usbManager.hasPermission(accessories[0])) {
            // The answer comes to the receiver, which opens the accessory once it is granted.
            Intent permission = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
            // FLAG_MUTABLE lets the system fill in EXTRA_PERMISSION_GRANTED and EXTRA_ACCESSORY,
            // which the receiver reads.
            usbManager.requestPermission(accessories[0], PendingIntent.getBroadcast(context, 0, permission, PendingIntent.FLAG_MUTABLE));
            return RETURN_CODES.PERMISSION_PENDING;
        }
        return open(usbManager, accessories[0]);
    }

    /**
     * Synchronized because it is reached both from enable and from the receiver.
     */
    private synchronized RETURN_CODES open(UsbManager usbManager, UsbAccessory accessory) {
        parcelFileDescriptor = usbManager.openAccessory(accessory);
        // A null descriptor leaves every field unchanged, so isConnected stays false.
        if (parcelFileDescriptor == null)
            return RETURN_CODES.FAILURE;
        outputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
        // Both streams share one descriptor, so closing it in disable ends reading and writing
        // together.
        readThread = new ReadThread(new FileInputStream(parcelFileDescriptor.getFileDescriptor()));
        readThread.start();
        // READY is posted only after the read thread is running.
        post(new USBAccessoryManagerMessage(USBAccessoryManagerMessage.MessageType.READY, accessory));
        return RETURN_CODES.SUCCESS;
    }

    /**
     * Closing the descriptor ends a read that is waiting for the board, so the read thread stops.
     */
    public synchronized void disable(Context context) {
        // The flag is cleared before the close, so the read thread's IOException counts as a
        // requested stop and posts no SHUTDOWN.
        if (readThread != null)
            readThread.continueRunning = false;
        if (parcelFileDescriptor != null) {
            try {
                parcelFileDescriptor.close();
            } catch (IOException e) {
                Log.e(TAG, "close failed", e);
            }
        }
        // The fields are cleared even when close threw, so isConnected is false afterwards.
        parcelFileDescriptor = null;
        outputStream = null;
        readThread = null;
        if (receiverContext != null) {
            // After this, a permission answer that comes late is not received.
            receiverContext.unregisterReceiver(receiver);
            receiverContext = null;
        }
    }

    public synchronized boolean isConnected() {
        return outputStream != null;
    }

    /**
     * True when nothing was opened, and as soon as the read thread is asked to stop or has ended;
     * disable then closes the link.
     */
    public boolean isClosed() {
        // A local copy, because disable may set the field to null at the same time; no lock is
        // taken here.
        ReadThread thread = readThread;
        return thread == null || !thread.continueRunning || !thread.isAlive();
    }

    public synchronized void write(byte[] data) {
        // Writes before open or after disable are dropped without notice.
        if (outputStream == null)
            return;
        try {
            outputStream.write(data);
        } catch (IOException e) {
            Log.e(TAG, "write failed", e);
        }
    }

    private void post(USBAccessoryManagerMessage message) {
        handler.obtainMessage(what, message).sendToTarget();
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (UsbManager.ACTION_USB_ACCESSORY_DETACHED.equals(intent.getAction())) {
                // Detach only reports; the streams stay open until the handler's owner calls
                // disable.
                post(new USBAccessoryManagerMessage(USBAccessoryManagerMessage.MessageType.DISCONNECTED));
            } else if (!intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
                    || open((UsbManager) context.getSystemService(Context.USB_SERVICE),
                            (UsbAccessory) intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY)) != RETURN_CODES.SUCCESS) {
                // Reached when permission was denied, in which case open is skipped by the
                // short-circuit, or when the open failed.
                post(new USBAccessoryManagerMessage(USBAccessoryManagerMessage.MessageType.ERROR));
            }
        }
    };

    /**
     * Reads whole frames: a count frame (0x5B) is 17 bytes, a datagram its 4-byte header and the
     * number of data bytes the header gives. MxHardware handles each READ as one frame.
     */
    class ReadThread extends Thread {
        volatile boolean continueRunning = true;
        private final DataInputStream inputStream;

        ReadThread(FileInputStream inputStream) {
            this.inputStream = new DataInputStream(inputStream);
        }

        @Override
        public void run() {
            try {
                while (continueRunning) {
                    byte[] frame = new byte[4];
                    // readFully blocks until all four header bytes arrive, or throws EOFException
                    // at the end of the stream.
                    inputStream.readFully(frame);
                    // The count byte is read unsigned, so a datagram has 0 to 255 data bytes. For
                    // example, a header whose second byte is 6 gives a length of 10, and 0xFF
                    // gives 259. A header of 0 gives 4, and the next readFully reads nothing.
                    int length = frame[0] == MxHardware.COUNTS_STATUS_CHANGE ? 17 : 4 + (frame[1] & 0xFF);
                    // copyOf keeps the header and pads with zeros, which the next read overwrites.
                    frame = Arrays.copyOf(frame, length);
                    inputStream.readFully(frame, 4, length - 4);
                    synchronized (queue) {
                        queue.add(new USBAccessoryManagerMessage(USBAccessoryManagerMessage.MessageType.READ, frame));
                    }
                    // This notification carries no data; the frame itself is the one just queued.
                    post(new USBAccessoryManagerMessage(USBAccessoryManagerMessage.MessageType.READ));
                }
            } catch (IOException e) {
                // The end of the stream, or the descriptor closed: the board went away unless the
                // stop was asked for.
                if (continueRunning)
                    post(new USBAccessoryManagerMessage(USBAccessoryManagerMessage.MessageType.SHUTDOWN));
            }
        }
    }
}
