package com.lanbetor.m1.globals;

import com.lanbetor.m1.SettingsSource;

import java.io.IOException;

// SKELETON: to be written for real (issue 5).
public class GlobalRS232 {
    public static void load(SettingsSource settingsSource) {}
    public static void save(SettingsSource settingsSource) throws IOException {}
    public static void firstTimeHardwareSetup() {}
    public static boolean isSendMode() { return false; }
    public static void setSendMode(boolean b) {}
    public static boolean isSendLabel() { return false; }
    public static void setSendLabel(boolean b) {}
    public static boolean isSendUnits() { return false; }
    public static void setSendUnits(boolean b) {}
    public static String eol() { return ""; }
    public static String sendData(String s) { return s; }
    public static char fieldDelimiter() { return ','; }
    public static int getBaudRate() { return 9600; }
    public static void setBaudRate(int v) {}
    public static int getParity() { return 0; }
    public static void setParity(int v) {}
    public static int getStopBits() { return 0; }
    public static void setStopBits(int v) {}
    public static int getByteSize() { return 8; }
    public static void setByteSize(int v) {}
    public static int getPortNumber() { return 1; }
    public static void setPortNumber(int v) {}
    public static int getSendEol() { return 0; }
    public static void setSendEol(int v) {}
    public static int getFieldDelimiter() { return 2; }
    public static void setFieldDelimiter(int v) {}
}
