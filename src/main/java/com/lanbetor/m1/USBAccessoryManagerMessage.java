package com.lanbetor.m1;

import android.hardware.usb.UsbAccessory;

// SKELETON: to be written for real (issue 6).
public class USBAccessoryManagerMessage {
    public enum MessageType { READ, READY, DISCONNECTED, SHUTDOWN, ERROR }
    public MessageType type;
    public byte[] data;
    public UsbAccessory accessory;
    public USBAccessoryManagerMessage() {}
    public USBAccessoryManagerMessage(MessageType type, byte[] data) { this.type = type; this.data = data; }
}
