/*
 * Holds the setup-screen navigation state, four persisted mode flags and an override password, and
 * drives persistence for all the global settings classes. saveAllNow and loadAllNow call each
 * class's save or load in a fixed order against one SettingsSource. That source wraps either the
 * "M1Preferences" SharedPreferences or the file m1_settings.txt in the public Downloads directory.
 * resetToDefaults wipes the preferences, writes back only the factory options and reloads
 * everything from that.
 */
package com.lanbetor.m1.globals;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.print.PrintManager;
import android.widget.RelativeLayout;

import com.lanbetor.m1.FeaturesPrintAdaptor;
import com.lanbetor.m1.SettingsSource;
import com.lanbetor.m1.displayable.DisplayableSetting;
import com.lanbetor.m1.displayable.DisplayableSettingSectionAbout;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class GlobalSetup {
    /**
     * Null means no page is chosen; getCurrentSetupPage then creates the About section on demand,
     * and resetCurrentSetupPage returns to that state.
     */
    private static DisplayableSetting currentSetupPage;
    private static boolean supervisorMode;
    private static boolean advancedMode;
    private static boolean androidNavigationlocked;
    private static boolean fullSetupLocked;
    /**
     * An empty password stays empty through mangle and unMangle, so an unset value is stored as
     * "".
     */
    private static String overridePassword = "";

    public static void load(SettingsSource settingsSource) {
        supervisorMode = settingsSource.getBoolean("supervisorMode", false);
        advancedMode = settingsSource.getBoolean("advancedMode", false);
        androidNavigationlocked = settingsSource.getBoolean("androidNavigationlocked", false);
        fullSetupLocked = settingsSource.getBoolean("fullSetupLocked", false);

        // The password is kept under the "screenId" key in wrapped form and unwrapped here.
        GlobalSetup.setOverridePassword( unMangle(settingsSource.getString("screenId", "")) );
    }

    private static String mangle(String str) {
        // Light wrapping of the stored override password.
        if (str.length() == 0) return str;
        // For example "1234" is stored as "721234881".
        return "72" + str + "881";
    }

    private static String unMangle(String str) {
        if (str.length() == 0) return str;
        // Drops the two leading and three trailing characters, so "721234881" gives back "1234";
        // any non-empty stored value must be at least five characters long, or substring throws
        // StringIndexOutOfBoundsException.
        return str.substring(2, str.length() - 3);
    }

    public static void save(SettingsSource settingsSource) throws IOException {
        settingsSource.putBoolean("supervisorMode", supervisorMode);
        settingsSource.putBoolean("advancedMode", advancedMode);
        settingsSource.putBoolean("androidNavigationlocked", androidNavigationlocked);
        settingsSource.putBoolean("fullSetupLocked", fullSetupLocked);

        settingsSource.putString("screenId", mangle(getOverridePassword()));
    }

    public static DisplayableSetting getCurrentSetupPage(Activity activity) {
        if (currentSetupPage == null) {
            currentSetupPage = new DisplayableSettingSectionAbout(activity);
        }
        return currentSetupPage;
    }

    public static void setCurrentSetupPage(DisplayableSetting displayableSetting) {
        // init runs on every page change, including moves made by back, before the page becomes
        // current.
        displayableSetting.init();
        currentSetupPage = displayableSetting;
    }

    public static void resetCurrentSetupPage() {
        currentSetupPage = null;
    }

    /**
     * Returns false and leaves the page unchanged when no page is chosen or the page has no
     * parent; otherwise it moves to the parent and returns true.
     */
    public static boolean back() {
        if (currentSetupPage == null) return false;
        if (currentSetupPage.getParentSetting() == null) return false;
        setCurrentSetupPage(currentSetupPage.getParentSetting());
        return true;
    }

    public static void addBottomToolbarButtons(RelativeLayout bottomToolbar, int majorModeButtonId) {
        // Requires a current page; after resetCurrentSetupPage, or before the first
        // getCurrentSetupPage, this throws NullPointerException.
        currentSetupPage.addBottomToolbarButtons(bottomToolbar, majorModeButtonId);
    }

    public static boolean isSupervisorMode() { return supervisorMode; }

    public static void setSupervisorMode(boolean supervisorMode) { GlobalSetup.supervisorMode = supervisorMode; }

    public static boolean isAdvancedMode() { return advancedMode; }

    public static void setAdvancedMode(boolean advancedMode) { GlobalSetup.advancedMode = advancedMode; }

    public static boolean isAndroidNavigationlocked() {
        return androidNavigationlocked;
    }

    public static void setAndroidNavigationlocked(boolean androidNavigationlocked) {
        GlobalSetup.androidNavigationlocked = androidNavigationlocked;
    }

    public static boolean isFullSetupLocked() {
        return fullSetupLocked;
    }

    public static void setFullSetupLocked(boolean fullSetupLocked) {
        GlobalSetup.fullSetupLocked = fullSetupLocked;
    }

    /**
     * A runtime flag set by the caller; it is neither saved nor loaded.
     */
    private static boolean activityPaused;

    /**
     * The call order fixes the order in which entries are written, which is also the order of
     * entries in the exported file.
     */
    private static void saveAllNow(Activity activity, SettingsSource settingsSource) throws IOException {
        GlobalFactoryOptions.save(settingsSource);  // Make sure this one is first.
        GlobalHardwareLayer.save(settingsSource);
        GlobalText.save(settingsSource);
        GlobalAxes.save(settingsSource);
        GlobalDesktop.save(settingsSource);
        GlobalOpticalEdge.save(settingsSource);
        GlobalFormats.save(settingsSource);
        GlobalMeasure.save(settingsSource);
        GlobalSetup.save(settingsSource);
        GlobalPrint.save(settingsSource);
        GlobalRS232.save(settingsSource);
        GlobalMagnifications.save(settingsSource);
        GlobalMiscellaneous.save(settingsSource);
    }

    public static void saveAllSettings(Activity activity) throws IOException {
        // Save settings to internal storage via the Android prefs interface.
        SharedPreferences sharedPref = activity.getSharedPreferences(
                "M1Preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        SettingsSource settingsSource = new SettingsSource(editor);
        saveAllNow(activity, settingsSource);
        // Nothing reaches storage until this commit, so if any save throws, the exception
        // propagates and none of the edits are written.
        editor.commit();
    }

    private static void loadAllNow(Activity activity, SettingsSource settingsSource) throws IOException {
        GlobalFactoryOptions.load(settingsSource);  // Make sure this one is first.
        GlobalHardwareLayer.load(settingsSource);
        GlobalText.load(settingsSource);
        GlobalAxes.load(settingsSource);
        GlobalDesktop.load(settingsSource);
        GlobalOpticalEdge.load(settingsSource);
        GlobalFormats.load(settingsSource);
        GlobalMeasure.load(settingsSource);
        GlobalSetup.load(settingsSource);
        GlobalPrint.load(settingsSource);
        GlobalRS232.load(settingsSource);
        GlobalMagnifications.load(settingsSource);
        // Ini-file settings are initialised after magnifications are loaded and before the
        // miscellaneous settings.
        GlobalIniFileSettings.init();
        GlobalMiscellaneous.load(settingsSource);
    }

    public static void loadAllSettings(Activity activity) throws IOException {
        SharedPreferences sharedPref = activity.getSharedPreferences(
                "M1Preferences", Context.MODE_PRIVATE);
        SettingsSource settingsSource = new SettingsSource(sharedPref);
        loadAllNow(activity, settingsSource);
    }

    /**
     * Reads the file that exportFile writes and returns false on any IOException, including a
     * missing file. Classes loaded before a failure keep their new values. Imported values live
     * only in memory until saveAllSettings is called.
     */
    public static boolean importSettings(Activity activity) {
        File downloadDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(downloadDirectory, "m1_settings.txt");
        try {
            DataInputStream fileIn = new DataInputStream(new FileInputStream(file));
            SettingsSource settingsSource = new SettingsSource(fileIn);
            settingsSource.openPropertiesType();
            loadAllNow(activity, settingsSource);
            fileIn.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Always returns true; the job runs asynchronously through PrintManager, titled by
     * GlobalPrint.getTitle(), with null attributes so the defaults apply.
     */
    public static boolean printFile(Activity activity) {
        PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);

        FeaturesPrintAdaptor printAdaptor = new FeaturesPrintAdaptor(activity);

        printManager.print(GlobalPrint.getTitle(), printAdaptor, null);

        return true;
    }

    /**
     * Overwrites m1_settings.txt; on an IOException it prints the stack trace and returns false.
     */
    public static boolean exportFile(Activity activity) {
        File downloadDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(downloadDirectory, "m1_settings.txt");
        try {
            DataOutputStream fileOut = new DataOutputStream(new FileOutputStream(file));
            SettingsSource settingsSource = new SettingsSource(fileOut);
            settingsSource.openPropertiesType();
            saveAllNow(activity, settingsSource);
            // The properties section is closed only after every class has written, and before the
            // stream is flushed and closed.
            settingsSource.closePropertiesType();
            fileOut.flush();
            fileOut.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void resetToDefaults(Activity activity) {
        SharedPreferences sharedPref = activity.getSharedPreferences(
                "M1Preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Clearing and committing first removes every key, so the reload below sees only the
        // factory options.
        editor.clear();
        editor.commit();
        // Re-save the factory settings.
        sharedPref = activity.getSharedPreferences(
                "M1Preferences", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        SettingsSource settingsSource = new SettingsSource(editor);
        try {
            // Only factory options are written back; every other class falls back to the defaults
            // of its own load.
            GlobalFactoryOptions.save(settingsSource);
        } catch (IOException e) {
            e.printStackTrace();
        }
        editor.commit();
        try {
            loadAllSettings(activity);
            // The language is forced to 0 after the reload; errors from the reload are ignored,
            // and nothing here saves the new state.
            GlobalText.setCurLanguage(0);
        } catch (IOException e) { }
    }

    public static boolean isActivityPaused() {
        return activityPaused;
    }

    public static void setActivityPaused(boolean activityPaused) {
        GlobalSetup.activityPaused = activityPaused;
    }

    public static String getOverridePassword() {
        return overridePassword;
    }

    public static void setOverridePassword(String overridePassword) {
        GlobalSetup.overridePassword = overridePassword;
    }
}
