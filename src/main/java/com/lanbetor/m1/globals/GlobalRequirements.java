/*
 * Keeps static state for one activity at a time, set by init. A UI-thread tick, updateIfNecessary,
 * runs the pending board set-up, the startup zero prompt and the scale error dialog, in that
 * order. Other code only raises flags (updateHardware, reportScaleError, establishStartupZero),
 * and the tick acts on them. So this class's dialogs open on the UI thread and never while
 * blockModals is above zero. The sleep timer measures elapsedRealtime since the last recorded use.
 */
package com.lanbetor.m1.globals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;

import com.lanbetor.m1.R;

import java.io.IOException;

/**
 * What the app needs around its screens: full screen, the sleep timer, the startup zero, the
 * board set-up, scale-error reports and the restart after an import. It has no settings of its
 * own; the sleep values are the Miscellaneous ini settings.
 */
public class GlobalRequirements {
    private static Activity activity;
    private static View decorView;

    // Above 0 while a modal dialog of the app is up (FragmentMeasurePrompt).
    private static int blockModals;

    private static boolean sleeping;
    /**
     * Starts at 0, so a checkSleepTimer before any userIsActive or setupSleepTimer measures from
     * device boot.
     */
    private static long lastActivity;

    // Set from any thread (MxService's timer too); the set-up runs on the UI thread.
    private static volatile boolean hardwareUpdatePending;

    private static volatile boolean startupZeroEstablished = true;
    /**
     * Not volatile: only the UI thread touches it.
     */
    private static boolean startupZeroPrompted;

    // Logical axes with a scale error waiting to be shown.
    private static final boolean[] scaleErrors = new boolean[3];
    private static AlertDialog scaleErrorDialog;
    /**
     * Cleared at each board set-up in updateIfNecessary.
     */
    private static boolean scaleErrorsIgnored;

    /**
     * Runs before the settings are loaded, so it reads none. A new activity starts with no dialog
     * of its own, awake at the brightness it sets itself.
     */
    public static void init(Activity a, View view) {
        activity = a;
        decorView = view;
        // The count restarts at zero, so an unbalanced count left by an earlier activity does not
        // block this one.
        blockModals = 0;
        sleeping = false;
        scaleErrorDialog = null;
    }

    /**
     * Hides the status and navigation bars. Nothing is changed while a modal dialog is up: its
     * button handler unblocks first and then calls setVisibilityFlagsSoon.
     */
    public static void setVisibilityFlags() {
        if (blockModals > 0) return;
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Called from dialog buttons: the flags are set once the dialog has gone, a second later as
     * ActivityMain does after a resume.
     */
    public static void setVisibilityFlagsSoon() {
        decorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibilityFlags();
            }
        }, 1000);
    }

    public static void startBlockModals() {
        // Each start must be matched by one unblock, because anything above zero blocks.
        blockModals++;
    }

    public static void startUnblockModals() {
        blockModals--;
    }

    // Sleep

    public static void userIsActive() {
        lastActivity = SystemClock.elapsedRealtime();
        // The window is updated only when waking, not on every touch.
        if (sleeping) {
            sleeping = false;
            setBrightness("NormalBrightness");
        }
    }

    public static boolean sleeping() {
        return sleeping;
    }

    /**
     * Dims the screen once SleepAfterInactivity minutes have passed since the last use.
     */
    public static void checkSleepTimer() {
        // The minutes are multiplied as a long: a setting of 5 gives 300000 ms. A setting of 0
        // sleeps at every check.
        if (SystemClock.elapsedRealtime() - lastActivity >= GlobalMiscellaneous.getIntegerSetting("SleepAfterInactivity") * 60000L) {
            // While asleep, each check sets the sleep brightness again.
            sleeping = true;
            setBrightness("SleepBrightness");
        }
    }

    /**
     * Called when a setup page closes: the sleep settings may have changed there, so the timer
     * starts again and the normal brightness is applied again.
     */
    public static void setupSleepTimer() {
        lastActivity = SystemClock.elapsedRealtime();
        if (!sleeping) setBrightness("NormalBrightness");
    }

    // The setting is a percentage, as in ActivityMain.onCreate.
    private static void setBrightness(String setting) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // For example, 80 gives 0.8f.
        attributes.screenBrightness = GlobalMiscellaneous.getIntegerSetting(setting) / 100.0f;
        activity.getWindow().setAttributes(attributes);
    }

    // Start-up and the 60 ms pass

    /**
     * Runs at the end of ActivityMain.onCreate, with the settings loaded. The dialogs and the
     * board set-up come later, from updateIfNecessary.
     */
    public static void startup() {
        // With no axis needing the prompt, it counts as established at once, and the tick never
        // prompts.
        startupZeroEstablished = !GlobalAxes.needsStartupZeroPrompt();
        startupZeroPrompted = false;
        hardwareUpdatePending = true;
    }

    /**
     * Called on the UI thread about every 60 ms. The board set-up and the startup zero prompt wait
     * for the service (the prompt enables the reference marks on the board), the prompt not when
     * no connection is set. No dialog of this class opens while a modal dialog is up.
     */
    public static void updateIfNecessary() {
        boolean ready = GlobalHardwareLayer.getServiceHandler().isReadyToUse();
        if (hardwareUpdatePending && ready) {
            // Cleared before the set-up runs, so an updateHardware from another thread during it
            // is kept for the next tick.
            hardwareUpdatePending = false;
            scaleErrorsIgnored = false;
            GlobalAxes.configEncoders();
            GlobalOpticalEdge.doHardwareSetupBasedOnCurrentMagnification();
            GlobalRS232.firstTimeHardwareSetup();
            GlobalProbe.updateBasedOnCurrentProbe();
        }

        // The board set-up above still runs while a modal dialog is up; only the dialogs wait.
        if (blockModals > 0) return;

        if (!startupZeroEstablished && !startupZeroPrompted && !GlobalAxes.displayingStartupZeroPrompt()
                && (ready || GlobalFactoryOptions.getConnection() == 0)) {
            // Set before prompting, so the next tick does not prompt again.
            startupZeroPrompted = true;
            GlobalAxes.promptStartupZero(activity);
        }

        showScaleErrors();
    }

    /**
     * May be called from any thread: it only marks the board set-up as due. A setting change that
     * leaves no axis needing a startup zero establishes it.
     */
    public static void updateHardware() {
        hardwareUpdatePending = true;
        // This can only set the flag; it never clears it.
        if (!GlobalAxes.needsStartupZeroPrompt()) startupZeroEstablished = true;
    }

    // Startup zero

    public static boolean isStartupZeroEstablished() {
        return startupZeroEstablished;
    }

    public static void setStartupZeroEstablished(boolean established) {
        startupZeroEstablished = established;
    }

    /**
     * The Setup main page's button: updateIfNecessary prompts again, unless a prompt is on screen.
     */
    public static void establishStartupZero() {
        startupZeroEstablished = !GlobalAxes.needsStartupZeroPrompt();
        // If a prompt is on screen, it counts as prompted, so no second prompt opens.
        startupZeroPrompted = GlobalAxes.displayingStartupZeroPrompt();
    }

    /**
     * Probed points are taken once the startup zero has been prompted for, whether it was
     * established or quit, and while no prompt is on screen. No board is needed for that.
     */
    public static boolean isFinished() {
        return (startupZeroEstablished || startupZeroPrompted) && !GlobalAxes.displayingStartupZeroPrompt();
    }

    // Scale errors

    /**
     * From the count messages (UI thread), which repeat while the error lasts. Only axes that
     * report scale errors count; the channel after Y is the Z or Q axis. updateIfNecessary shows
     * them; reports are dropped while the dialog is up and after Ignore.
     */
    public static void reportScaleError(boolean x, boolean y, boolean zq) {
        if (scaleErrorDialog != null || scaleErrorsIgnored) return;
        flagScaleError(0, x);
        if (GlobalFactoryOptions.isyAxis()) flagScaleError(1, y);
        if (GlobalFactoryOptions.iszAxis() || GlobalFactoryOptions.isqAxis())
            flagScaleError(GlobalFactoryOptions.isyAxis() ? 2 : 1, zq);
    }

    private static void flagScaleError(int axisNo, boolean error) {
        if (error && GlobalAxes.isReportScaleErrors(axisNo)) scaleErrors[axisNo] = true;
    }

    /**
     * One dialog lists the axes. Ignore stops the reports until the next board set-up; Retry sets
     * the board up again.
     */
    private static void showScaleErrors() {
        String labels = "";
        for (int axisNo = 0; axisNo < scaleErrors.length; axisNo++) {
            if (scaleErrors[axisNo]) {
                // For example, errors on axes 0 and 2 give "X, Z" when those are their labels.
                labels += (labels.length() > 0 ? ", " : "") + GlobalAxes.getLabel(axisNo);
                // Each flag is cleared as it is collected, so each report is shown once.
                scaleErrors[axisNo] = false;
            }
        }
        if (labels.length() == 0) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(GlobalText.get(R.string.scale_errors));
        builder.setMessage(labels);
        // Not cancelable, so only the buttons clear scaleErrorDialog; until then, new reports are
        // dropped.
        builder.setCancelable(false);
        builder.setNegativeButton(GlobalText.get(R.string.scale_errors_ignore), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                scaleErrorDialog = null;
                scaleErrorsIgnored = true;
                setVisibilityFlagsSoon();
            }
        });
        builder.setPositiveButton(GlobalText.get(R.string.scale_errors_retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                scaleErrorDialog = null;
                // This marks the set-up as due. The next tick then runs it and clears
                // scaleErrorsIgnored, so reports count again.
                updateHardware();
                setVisibilityFlagsSoon();
            }
        });
        scaleErrorDialog = builder.create();
        scaleErrorDialog.show();
    }

    /**
     * The last step of a settings import: the imported settings are saved (no pause comes to save
     * them), then the app starts again from ActivityMain in a new process, which loads them.
     */
    public static void restartTablet() {
        try {
            GlobalSetup.saveAllSettings(activity);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // makeRestartActivityTask starts the activity as the root of a fresh task.
        activity.startActivity(Intent.makeRestartActivityTask(activity.getComponentName()));
        // Ending the process drops all static state, so the new process reads the saved settings
        // again.
        Process.killProcess(Process.myPid());
    }
}
