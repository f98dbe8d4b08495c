package com.lanbetor.m1;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

// SKELETON: to be written for real (issue 6).
public class USBAccessoryManager {
    public enum RETURN_CODES { SUCCESS, FAILURE }
    public static class ReadThread { public volatile boolean continueRunning; }
    public ReadThread readThread;
    public USBAccessoryManager(Context context, Handler handler, ArrayList<USBAccessoryManagerMessage> queue, int what) {}
    public RETURN_CODES enable(Context context) { return RETURN_CODES.FAILURE; }
    public void disable(Context context) {}
    public boolean isConnected() { return false; }
    public boolean isClosed() { return true; }
    public void write(byte[] data) {}
}
