/*
 * A holder with public fields, filled by the constructor that matches the type. A queued READ sets
 * only data, READY sets only accessory, and the READ posted to the handler sets neither field.
 */
package com.lanbetor.m1;

import android.hardware.usb.UsbAccessory;

/**
 * What the USB accessory link hands MxHardware's handler: one frame read from the board (READ),
 * the accessory once it is open (READY), or a change of the link (DISCONNECTED, SHUTDOWN, ERROR).
 */
public class USBAccessoryManagerMessage {
    public enum MessageType { READ, READY, DISCONNECTED, SHUTDOWN, ERROR }

    public MessageType type;
    public byte[] data;
    public UsbAccessory accessory;

    public USBAccessoryManagerMessage() {
    }

    public USBAccessoryManagerMessage(MessageType type) {
        this.type = type;
    }

    public USBAccessoryManagerMessage(MessageType type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public USBAccessoryManagerMessage(MessageType type, UsbAccessory accessory) {
        this.type = type;
        this.accessory = accessory;
    }
}
