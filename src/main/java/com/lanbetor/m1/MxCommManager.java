/*
 * Routes connection calls to whichever transport was set last, a USB accessory manager or a
 * Bluetooth manager, chosen by handlerType. A set handler call must come before enable, write and
 * the rest; until then each call does nothing and returns its failed or closed default. Any
 * Throwable from the transport is caught and reported to the activity as a text message through
 * the service instead of propagating.
 */
package com.lanbetor.m1;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

public class MxCommManager {
    /**
     * 0 means no transport chosen yet.
     */
    long handlerType = 0; // 1 for USB, 2 for Bluetooth
    USBAccessoryManager usbAccessoryManager;
    BluetoothManager bluetoothManager;
    Handler handler;
    MxService service;
    MxHardware mxHardware;
    ArrayList<USBAccessoryManagerMessage> messageQueue;
    public MxCommManager(MxService s){
        service = s;
    }

    public void setUsbHandler(USBAccessoryManager a,MxHardware mxHardware,ArrayList<USBAccessoryManagerMessage> messageQueue){
        handlerType = 1;
        usbAccessoryManager = a;
        this.mxHardware = mxHardware;
        this.messageQueue = messageQueue;
    }
    /**
     * The message queue is not touched here, so a queue left from an earlier USB setup still
     * receives reads.
     */
    public void setBtHandler(BluetoothManager btmgr,MxHardware mxHardware){
        handlerType = 2;
        bluetoothManager = btmgr;
        this.mxHardware = mxHardware;
    }


    public void disable(Context context) {
        try {
            if (handlerType == 1)
                usbAccessoryManager.disable(context);
            if (handlerType == 2)
                bluetoothManager.onDestroy();
        } catch (Throwable e) {
            service.sendStringMsgToActivity("MxCommManager disable Failed.");
        }
    }

    /**
     * Returns false both when no transport is set and when the check throws.
     */
    public boolean isConnected() {
        try {
            if (handlerType == 1)
                return usbAccessoryManager.isConnected();
            if (handlerType == 2)
                return bluetoothManager.isConnected();
        } catch (Throwable e) {
            service.sendStringMsgToActivity("MxCommManager isConnected Failed.");
        }

        return false;
    }

    /**
     * With no transport set, the bytes are discarded without any message.
     */
    public void write(byte[] msg) {
        try {
            if (handlerType == 1)
                usbAccessoryManager.write(msg);
            else if (handlerType == 2)
                bluetoothManager.write(msg);
        } catch (Throwable e) {
            service.sendStringMsgToActivity("MxCommManager write Failed.");
        }


    }
    /**
     * Bluetooth results share the USB manager's return code type; FAILURE is returned when no
     * transport is set or enabling throws.
     */
    public USBAccessoryManager.RETURN_CODES enable(Context context){
        try {
            if(handlerType == 1) return usbAccessoryManager.enable(context);
            if(handlerType == 2) return bluetoothManager.enable(context);
        } catch (Throwable e) {
            service.sendStringMsgToActivity("MxCommManager enable Failed.");
        }
        return USBAccessoryManager.RETURN_CODES.FAILURE;
    }


    /**
     * Reports closed when no transport is set or the check throws.
     */
    public boolean isClosed(){
        try{
            if(handlerType == 1)return usbAccessoryManager.isClosed();
            if(handlerType == 2)return bluetoothManager.isClosed();
        } catch (Throwable e) {
            service.sendStringMsgToActivity("MxCommManager isClosed Failed.");
        }

        return true;
    }

    public boolean isUSB() {
        return handlerType == 1;
    }

    public boolean isBluetooth() {
        return handlerType == 2;
    }

    /**
     * Incoming bytes are wrapped as a READ message and appended while holding the queue's lock,
     * serializing the append with other code that locks the same list; the hardware flush runs
     * after the lock is released. With no queue set, reads are dropped.
     */
    public void read(byte[] msg) {
        try {

            if (messageQueue != null) {
                synchronized (messageQueue) {
                    messageQueue.add(new USBAccessoryManagerMessage(USBAccessoryManagerMessage.MessageType.READ, msg));
                }
                mxHardware.FlushMsgQueue();
            }
        }  catch (Throwable e) {
            service.sendStringMsgToActivity("MxCommManager read Failed.");
        }
    }

}
