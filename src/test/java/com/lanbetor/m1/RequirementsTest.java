package com.lanbetor.m1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Process;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalBoardOptions;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalHardwareLayer;
import com.lanbetor.m1.globals.GlobalMiscellaneous;
import com.lanbetor.m1.globals.GlobalSetup;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.mainviews.ActivityMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The jobs of GlobalRequirements, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class RequirementsTest {

    /**
     * The worker's pause made 1 ms of real time instead of 60, so its 960 passes between two
     * sleep checks take a second or two and not a minute.
     */
    @Implements(SystemClock.class)
    public static class QuickWorkerClock extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @After
    public void stop() {
        Start.stop();
    }

    private static float brightness(ActivityMain activity) {
        return activity.getWindow().getAttributes().screenBrightness;
    }

    /** Lets the app run until the condition holds, for at most the time given. */
    private static void runUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) Start.run(100);
    }

    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static int dialogsShowing() {
        int showing = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.isShowing()) showing++;
        return showing;
    }

    /** Encoder configurations sent to the board: GlobalAxes logs one line for each of 4 axes. */
    private static int encoderConfigs() {
        return ShadowLog.getLogsForTag("GlobalAxes").size() / 4;
    }

    @Test
    @Config(shadows = QuickWorkerClock.class)
    public void sleepsAfterTheInactivityTimeAndWakesOnATouch() throws Exception {
        ActivityMain activity = Start.launch();
        Start.run(300);
        assertEquals(0.50f, brightness(activity), 0);

        // 14 minutes without use: the loop's sleep checks leave the screen as it is.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(14));
        runUntil(() -> brightness(activity) == 0.05f, 4000);
        assertEquals(0.50f, brightness(activity), 0);

        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        runUntil(() -> brightness(activity) == 0.05f, 30000);
        assertEquals(0.05f, brightness(activity), 0);

        // A touch: the Setup button wakes the screen.
        activity.findViewById(10012022).performClick();
        Start.run(200);
        assertEquals(0.50f, brightness(activity), 0);

        // A new normal brightness, as edited on the Miscellaneous page, is in force once setup closes.
        GlobalMiscellaneous.setIntegerSetting("NormalBrightness", 80);
        activity.findViewById(10012051).performClick();
        Start.run(200);
        assertEquals(0.80f, brightness(activity), 0);
    }

    @Test
    public void runsFullScreenAndHidesTheBarsAgainAfterAModalDialog() throws Exception {
        ActivityMain activity = Start.launch();
        Start.run(300);
        View decor = activity.getWindow().getDecorView();
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);

        // The create-point dialog: a long click on the enter-point button while measuring points.
        activity.findViewById(R.id.ToolbarPointFeature).performClick();
        Start.run(300);
        activity.findViewById(10012261).performLongClick();
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());

        // The bars show while it is up, and stay when the window gets the focus back.
        decor.setSystemUiVisibility(0);
        activity.onWindowFocusChanged(true);
        assertEquals(0, decor.getSystemUiVisibility());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Start.run(1500);
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);
    }

    @Test
    public void asksForTheStartupZeroAndShowsTheValuesRedUntilItIsEstablished() throws Exception {
        Start.launch();
        GlobalAxes.setAxisStartupZero(0, Axis.AxisStartupZero.Stop);
        Start.stop();

        // The next start asks for it, with no board.
        ActivityMain activity = Start.launch();
        Start.run(500);
        TextView x = activity.findViewById(10012009);
        assertEquals(Color.RED, x.getCurrentTextColor());
        AlertDialog prompt = latestDialog();
        prompt.onBackPressed();
        assertTrue(prompt.isShowing());

        // Use current position, at the stop.
        prompt.findViewById(10012368).performClick();
        Start.run(300);
        assertFalse(prompt.isShowing());
        activity.findViewById(10012013).performClick();
        Start.run(300);
        assertEquals(Color.BLACK, x.getCurrentTextColor());

        // The Setup main page's button asks again.
        activity.findViewById(10012022).performClick();
        Start.run(200);
        Start.clickRow(10012090);
        activity.findViewById(10012419).performClick();
        Start.run(500);
        assertNotSame(prompt, latestDialog());
        prompt = latestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(Color.RED, ((TextView) activity.findViewById(10012009)).getCurrentTextColor());
        prompt.findViewById(10012366).performClick();
        Start.run(200);
    }

    @Test
    public void establishesTheStartupZeroFromTheBoardsReferenceMarks() throws Exception {
        ActivityMain setup = Start.launch();
        Start.run(300);
        GlobalSetup.setSupervisorMode(true);
        setup.findViewById(10012022).performClick();
        Start.run(200);
        Start.clickRow(10012090);
        Start.clickRow(R.id.displayable_setting_section_x_axis_view); // Axes
        Start.clickRow(R.id.displayable_setting_section_x_axis_view); // X
        Start.clickRow(R.id.displayable_setting_startup_zero_title);
        shadowOf(latestDialog()).clickOnItem(3); // two reference marks; pitch 0.020 mm and increment 20 stay as they are

        // The next start, linked to the board, asks for the marks; the board reports each crossing.
        ActivityMain activity = Start.relaunchOverUsb();
        Start.runUntil(GlobalAxes::displayingStartupZeroPrompt);
        AlertDialog prompt = latestDialog();
        TextView message = prompt.findViewById(10012365);
        assertEquals(GlobalText.get(R.string.startup_zero_x_ref1), message.getText().toString());
        Start.run(300); // the prompt has the board's X marks enabled, which clears those read before
        Start.board.moveTo(4960, 0, 0);
        Start.board.refMark(0);
        Start.runUntil(() -> message.getText().toString().equals(GlobalText.get(R.string.startup_zero_x_ref2)));
        // A second mark two pitches on is too close to place the zero: the prompt waits for another.
        Start.board.moveTo(5000, 0, 0);
        Start.board.refMark(0);
        Start.run(1000);
        assertTrue(prompt.isShowing());
        assertEquals(GlobalText.get(R.string.startup_zero_x_ref2), message.getText().toString());
        Start.board.moveTo(15020, 0, 0);
        Start.board.refMark(0);
        Start.runUntil(() -> !prompt.isShowing());

        // The newest two marks, 501 pitches apart, one past half the tape's 1000: the first mark is the zero.
        GlobalBoardOptions.set_valid(true);
        GlobalBoardOptions.set_m1(true);
        Start.runUntil(() -> Start.texts(activity.getWindow().getDecorView()).contains("X | 10.020 "));
        // A new process starts with no startup zero offset.
        ((Axis[]) ReflectionHelpers.getStaticField(GlobalAxes.class, "axes"))[0].setStartupZeroOffsetInCounts(0);
    }

    @Test
    public void asksForTheStartupZeroOfEachFittedAxisOnce() throws Exception {
        // X, Y and Q fitted, as a new start has them: X and Q zero at a stop, Y needs no zero.
        Start.launch();
        GlobalAxes.setAxisStartupZero(0, Axis.AxisStartupZero.Stop);
        GlobalAxes.setAxisStartupZero(2, Axis.AxisStartupZero.Stop);
        Start.stop();
        ActivityMain activity = Start.launch();
        Start.run(500);
        AlertDialog prompt = latestDialog();
        TextView message = prompt.findViewById(10012365);
        prompt.findViewById(10012368).performClick();
        Start.run(300);
        assertTrue(prompt.isShowing());
        assertEquals(GlobalText.get(R.string.startup_zero_q_hard_stop), message.getText().toString());
        prompt.findViewById(10012368).performClick();
        Start.run(300);
        assertFalse(prompt.isShowing());

        // X and Z fitted, no Y: Z is the second axis and the last one asked for.
        GlobalFactoryOptions.setyAxis(false);
        GlobalFactoryOptions.setzAxis(true);
        GlobalFactoryOptions.setqAxis(false);
        GlobalAxes.setAxisStartupZero(1, Axis.AxisStartupZero.Stop);
        activity.findViewById(10012022).performClick();
        Start.run(200);
        Start.clickRow(10012090);
        activity.findViewById(10012419).performClick();
        Start.run(500);
        AlertDialog again = latestDialog();
        TextView asked = again.findViewById(10012365);
        again.findViewById(10012368).performClick();
        Start.run(300);
        assertEquals(GlobalText.get(R.string.startup_zero_z_hard_stop), asked.getText().toString());
        again.findViewById(10012368).performClick();
        Start.run(300);
        assertFalse(again.isShowing());
    }

    @Test
    public void setsTheBoardUpOnceItIsReadyAndWhenAsked() throws Exception {
        ActivityMain activity = Start.launch();
        Start.run(500);
        assertEquals(0, encoderConfigs());

        GlobalFactoryOptions.setConnection(1);
        runUntil(() -> encoderConfigs() > 0, 20000);
        assertTrue(GlobalHardwareLayer.getServiceHandler().isReadyToUse());
        assertEquals(1, encoderConfigs());

        // The screen comes on.
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        runUntil(() -> encoderConfigs() > 1, 5000);
        assertEquals(2, encoderConfigs());
    }

    @Test
    public void showsOneScaleErrorDialogForTheAxesThatReportThem() throws Exception {
        Start.launch();
        GlobalFactoryOptions.setConnection(1);
        GlobalAxes.setReportScaleErrors(1, false);
        runUntil(() -> GlobalHardwareLayer.getServiceHandler().isReadyToUse(), 20000);

        // Every counts reply of the board carries scale errors on X and Y from now on.
        Start.board.scaleErrors = 3;
        runUntil(() -> dialogsShowing() > 0, 5000);
        Start.run(500);
        assertEquals(1, dialogsShowing());
        AlertDialog dialog = latestDialog();
        assertEquals("X", shadowOf(dialog).getMessage().toString());

        // Retry sets the board up again; the errors are reported again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(() -> latestDialog() != dialog, 5000);
        assertEquals(1, dialogsShowing());

        // Ignore: no more dialogs.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Start.run(1500);
        assertEquals(0, dialogsShowing());
    }

    @Test
    public void importEndsInARestartWithTheImportedSettingsSaved() throws Exception {
        ActivityMain activity = Start.launch();
        Start.run(300);
        GlobalSetup.setSupervisorMode(true);
        activity.findViewById(10012022).performClick();
        Start.run(200);
        Start.clickRow(10012090);
        Start.clickRow(10012205);

        // Settings file with the X axis labelled U, made by the Export button.
        GlobalAxes.setLabel(0, "U");
        activity.findViewById(10012315).performClick();
        GlobalAxes.setLabel(0, "X");

        activity.findViewById(10012342).performClick();
        assertEquals("U", activity.getSharedPreferences("M1Preferences", 0).getString("label0", ""));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // The new process starts ActivityMain as Android does.
        Start.stop();
        activity = Start.launch();
        Start.run(300);
        assertEquals("U", ((TextView) activity.findViewById(10012018)).getText().toString());
    }
}
