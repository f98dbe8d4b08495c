/*
 * Clears the GlobalMiscellaneous settings list, then registers three debug flags, three brightness
 * and sleep integers and a toast flag, each with a key, a display label and a default value.
 */
package com.lanbetor.m1.globals;

public class GlobalIniFileSettings {

    public static void init()
    {
        GlobalMiscellaneous.clear();
        GlobalMiscellaneous.addBooleanSetting("UsbDebug", "Usb Debug", false);
        GlobalMiscellaneous.addBooleanSetting("DisplayTestFunctions", "Display Test functions", false);
        GlobalMiscellaneous.addBooleanSetting("DisplayDroDiagnostics", "Display Dro Diagnostics", false);



        // The numeric ranges appear only in the labels; nothing here enforces them.
        GlobalMiscellaneous.addIntegerSetting("NormalBrightness", "Normal brightness (1 to 100)", 50);
        GlobalMiscellaneous.addIntegerSetting("SleepBrightness", "Sleep brightness (0 to 100)", 5);
        GlobalMiscellaneous.addIntegerSetting("SleepAfterInactivity", "Sleep after inactivity (mins)", 15);

        GlobalMiscellaneous.addBooleanSetting("DisplayToastMessages", "Display toast messages", false);
    }
}
