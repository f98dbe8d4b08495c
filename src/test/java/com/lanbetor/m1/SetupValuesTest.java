/*
 * Opens setup pages by view id and checks that each edit appears in its own row and, on the
 * optical-edge pages, that values the board reports come through. Each test starts with a launched
 * app in supervisor mode; tests that need the board relaunch over USB and set the board options
 * themselves. @After clears advanced mode and stops the app.
 */
package com.lanbetor.m1;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.TextView;

import com.lanbetor.m1.globals.GlobalBoardOptions;
import com.lanbetor.m1.globals.GlobalConstants;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalSetup;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.mainviews.ActivityMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Setup pages: each edit shows its value in its own row. Starts behind the setup
 * password by setting supervisor mode directly.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SetupValuesTest {

    private ActivityMain activity;

    @Before
    public void launch() throws Exception {
        activity = Start.launch();
        GlobalSetup.setSupervisorMode(true);
    }

    @After
    public void stop() {
        // Only emptyMiscellaneousIntegerIsRefused turns advanced mode on; it is cleared here so no
        // later test starts in it.
        GlobalSetup.setAdvancedMode(false);
        Start.stop();
    }

    @Test
    public void zAndQOptionsShowTheOtherOff() throws Exception {
        // Setup, its main page, then Factory options.
        open(10012022, 10012090, 10012053);
        // Z is set to option 0 and then to option 1; after that Q's row must read Off.
        Start.choose(R.id.displayable_setting_z_axis_title, 0);
        Start.choose(R.id.displayable_setting_z_axis_title, 1);
        Start.assertShows(10012062, GlobalText.get(R.string.off));
        // Setting Q to option 0 in turn shows Z as Off: each option turns the other off.
        Start.choose(10012061, 0);
        Start.assertShows(R.id.displayable_setting_z_axis_value, GlobalText.get(R.string.off));
    }

    @Test
    public void newMagnificationShowsItsName() throws Exception {
        // Optical edge is enabled before setup opens, as in the other tests that open row
        // 10012129.
        GlobalFactoryOptions.setOpticalEdge(true);
        open(10012022, 10012090, 10012129);
        Start.view(10012156).performClick();
        Start.view(R.id.app_settings_magnification_name_info);
        Start.type("M2");
        Start.assertShows(R.id.app_settings_magnification_name_info, "M2");
    }

    @Test
    public void shapeCorrectionTeachShowsTheCorrection() throws Exception {
        GlobalFactoryOptions.setOpticalEdge(true);
        // Relaunched over USB so the edges come from the board.
        activity = Start.relaunchOverUsb();
        GlobalSetup.setSupervisorMode(true);
        GlobalBoardOptions.set_valid(true);
        GlobalBoardOptions.set_m1(true);
        GlobalBoardOptions.set_opticalEdge(true);
        open(10012022, 10012090, 10012129, 10012130, R.id.app_settings_shape_calibration_2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Start.run(100);
        Start.type("10"); // nominal 10 mm
        // The sixth edge crossed the other way: the edges are refused and six new ones are taken.
        for (int i = 0; i < 6; i++) edge(i < 3 ? 0 : 10200, i < 5 ? 10 : -10);
        // The second round, all at +10, is accepted.
        for (int i = 0; i < 6; i++) edge(i < 3 ? 0 : 10200, 10); // sides 10.2 mm apart
        // 10200 counts read as 10.2 mm against the nominal 10, and the correction shows -0.100.
        Start.assertShows(R.id.app_settings_shape_calibration_3, "-0.100");
        // Cleared so the board flag does not carry into later tests.
        GlobalBoardOptions.set_opticalEdge(false);
    }

    @Test
    public void tangentAndRadialLengthShowTheNewAngle() throws Exception {
        open(10012022, 10012090, 10012160, 10012162, 10012432, R.id.displayable_setting_squareness_tangent_length_title);
        Start.type("200");
        Start.assertShows(R.id.displayable_setting_squareness_angle_value, "53\u00b007'48\"");
        Start.row(R.id.setting_radial_length).performClick();
        Start.type("1");
        Start.assertShows(R.id.displayable_setting_squareness_angle_value, "0\u00b034'23\"");
    }

    @Test
    public void opticalEdgeInstallShowsTheBoardsLevelsUntilDone() throws Exception {
        GlobalFactoryOptions.setOpticalEdge(true);
        activity = Start.relaunchOverUsb();
        GlobalSetup.setSupervisorMode(true);
        // The levels the board reports; the test checks only the totals the dialog shows from
        // them.
        Start.board.screenGain = 52428;
        Start.board.screenPot = 64;
        Start.board.referenceGain = 65535;
        Start.board.referencePot = 128;
        open(10012022, 10012090, 10012129);
        Start.view(10012253).performClick();
        AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
        // Total gains from the screen's levels (target) and the reference's (actual), which the
        // Install button writes into the dialog as the screen draws it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // Up to 100 rounds of 50 ms: the dialog is filled in only when the Install button's view
        // is drawn, so each round draws it onto an off-screen canvas.
        for (int i = 0; i < 100 && !"976 985".equals(text(install, 10012257) + " " + text(install, 10012259)); i++) {
            Start.run(50);
            Start.view(10012253).draw(canvas);
        }
        // Checked again so that a timeout fails with both values shown.
        assertEquals("976 985", text(install, 10012257) + " " + text(install, 10012259));
        // Done: the app asks the board no more (each answer it reads is logged).
        install.findViewById(10012254).performClick();
        Start.run(200);
        // Answers counted after Done; a further second must add none.
        long answers = installAnswers();
        Start.run(1000);
        assertEquals(answers, installAnswers());
    }

    @Test
    public void resetSettingsResetsTheSquareness() throws Exception {
        open(10012022, 10012090, 10012160, 10012162, 10012432, R.id.displayable_setting_squareness_tangent_length_title);
        Start.type("200");
        // Done goes back a page at a time, to the page with the Locks row.
        for (int i = 0; i < 5 && activity.findViewById(10012205) == null; i++) {
            // open with no rows just clicks the Done button.
            open(GlobalConstants.SETUP_DONE_ID);
            Start.run(200);
        }
        Start.row(10012205).performClick();
        Start.view(10012330).performClick();
        // Reset settings asks first; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.run(300);
        open(10012022, 10012090, 10012160, 10012162, 10012432);
        // After the reset the angle is back to its default of 90°00'00".
        Start.assertShows(R.id.displayable_setting_squareness_angle_value, "90\u00b000'00\"");
    }

    @Test
    public void emptyMiscellaneousIntegerIsRefused() throws Exception {
        GlobalSetup.setAdvancedMode(true);
        open(10012022, 10012090, 10012280, 20010); // Sleep after inactivity
        // Empty text is typed and submitted.
        Start.type("");
        Start.run(500); // the app's loop checks the sleep time
        // 20011 still shows 15, the value before the empty entry.
        Start.assertShows(20011, "15");
    }

    /** The board's edge crossing at the given X count, moving along X at the given velocity; the app takes it with its next counts. */
    private void edge(int xCounts, int velocityX) throws Exception {
        Start.board.moveTo(xCounts, 0, 0);
        // Reports a crossing with the given velocity; only X moves.
        Start.board.edge(velocityX, 0, 0);
        Start.run(300);
    }

    /** Clicks the first view, then each following row once the page showing it is built. */
    private void open(int button, int... rows) throws Exception {
        Start.view(button).performClick();
        // No pause between rows here, unlike SetupPagesTest's open.
        for (int row : rows) Start.row(row).performClick();
    }

    private static long installAnswers() {
        // Counts MxHardware log lines that read exactly "entered install", one for each answer the
        // app reads.
        return ShadowLog.getLogsForTag("MxHardware").stream().filter(log -> log.msg.equals("entered install")).count();
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
