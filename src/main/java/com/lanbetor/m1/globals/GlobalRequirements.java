package com.lanbetor.m1.globals;

import android.app.Activity;
import android.view.View;

// SKELETON: to be written for real (issue 3).
public class GlobalRequirements {
    public static void init(Activity activity, View decorView) {}
    public static void setVisibilityFlags() {}
    public static void setVisibilityFlagsSoon() {}
    public static void startBlockModals() {}
    public static void startUnblockModals() {}
    public static void userIsActive() {}
    public static boolean sleeping() { return false; }
    public static void checkSleepTimer() {}
    public static void setupSleepTimer() {}
    public static void startup() {}
    public static void updateIfNecessary() {}
    public static void updateHardware() {}
    public static boolean isStartupZeroEstablished() { return true; }
    public static void setStartupZeroEstablished(boolean established) {}
    public static void establishStartupZero() {}
    public static void reportScaleError(boolean x, boolean y, boolean zq) {}
    public static boolean isFinished() { return true; }
    public static void restartTablet() {}
}
