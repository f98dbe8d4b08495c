/*
 * Launches the app for each test, walks setup pages by view id through the Start helpers, changes
 * rows and checks what the main screen shows afterwards. connect links a board over USB at a given
 * X count and waits until the app has read it, so each reading can be traced from raw counts
 * through direction, resolution, offset and correction settings. Setup is clicked again after the
 * edits, and the X value is then checked on the main screen.
 */
package com.lanbetor.m1;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalBoardOptions;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalReferenceFrame;
import com.lanbetor.m1.globals.GlobalSetup;
import com.lanbetor.m1.mainviews.ActivityMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The setup pages' jobs, each from the app's start: what a page's rows change on the
 * main screen. Rows behind the setup password are reached in supervisor mode set directly, but
 * for the password gate itself. Readings come from the board's counts over USB.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SetupPagesTest {
    /**
     * View ids used across the tests: the Setup button, setup's main page row, the Factory options
     * row, the password row and the X value on the main screen.
     */
    private static final int SETUP = 10012022, MAIN_PAGE = 10012090, FACTORY_OPTIONS = 10012053, PASSWORD = 10012052, X_VALUE = 10012009;
    private ActivityMain activity;

    @After
    public void stop() {
        Start.stop();
    }

    @Test
    public void wrongPasswordIsRefusedAndTheUsersOwnPasswordOpensTheGuardedRows() throws Exception {
        // Written before launch so the app starts with the full setup locked; commit writes at
        // once, before Start.launch reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("M1Preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("fullSetupLocked", true).commit();
        activity = Start.launch();
        Start.run(300);
        // With the full setup lock a wrong password still opens Setup, in user mode.
        Start.view(SETUP).performClick();
        Start.type("1111");
        Start.row(MAIN_PAGE).performClick();
        Start.row(PASSWORD).performClick(); // a guarded row
        // The Factory options row is absent outside supervisor mode.
        assertNull(activity.findViewById(FACTORY_OPTIONS)); // the page of supervisor mode
        // A wrong password at the guarded row leaves supervisor mode off.
        Start.type("1111");
        assertNull(activity.findViewById(FACTORY_OPTIONS));
        // The user's own password, as the Change password dialog stores it (that dialog takes the
        // built-in password as the old one, which a test does not know).
        GlobalSetup.setOverridePassword("2468");
        Start.row(PASSWORD).performClick();
        Start.type("1111");
        // 1111 is still refused once a user's password is set.
        assertNull(activity.findViewById(FACTORY_OPTIONS));
        Start.row(PASSWORD).performClick();
        Start.type("2468");
        // The stored password turns on supervisor mode, and the Factory options row appears.
        assertNotNull(Start.view(FACTORY_OPTIONS));
    }

    @Test
    public void directionResolutionAndMachineZeroOffsetChangeTheReading() throws Exception {
        connect(12345);
        // 12345 counts read 12.345, so one count is 0.001 at the default settings.
        assertReads("12.345");
        open(MAIN_PAGE, R.id.displayable_setting_section_x_axis_view, R.id.displayable_setting_section_x_axis_view);
        Start.choose(R.id.settings_count_direction_field1_text, 0); // reversed
        // 10012102 takes the resolution, 0.002 per count.
        edit(10012102, "0.002");
        // A machine zero offset of 345 counts, subtracted before scaling.
        edit(R.id.app_settings_machine_zero_offset_btn_1, "345");
        Start.view(SETUP).performClick();
        assertReads("-24.000"); // -(12345 - 345) * 0.002
    }

    @Test
    public void desktopPageShowsAndHidesToolbarButtons() throws Exception {
        activity = Start.launch();
        assertNotNull(Start.view(10012013)); // inch/mm
        // By default the inch/mm button shows and cartesian/polar does not.
        assertNull(activity.findViewById(10012016)); // cartesian/polar
        open(MAIN_PAGE, 10012069);
        Start.choose(R.id.display_zat_text_inch_to_mm_field, 0); // no
        Start.choose(R.id.display_zat_text_cartesian_to_polar_field, 1); // top toolbar
        Start.view(SETUP).performClick();
        // The two choices swap the toolbar: cartesian/polar appears and inch/mm goes.
        assertNotNull(Start.view(10012016));
        assertNull(activity.findViewById(10012013));
    }

    @Test
    public void displayResolutionChangesTheDigits() throws Exception {
        connect(12346);
        assertReads("12.346");
        open(MAIN_PAGE, 10012045);
        // Display resolution changes only the digits shown, not the counts.
        edit(R.id.app_settings_mm_display_resolution_btn, "0.01");
        Start.view(SETUP).performClick();
        // 12.346 rounds to 12.35 at 0.01.
        assertReads("12.35");
    }

    @Test
    public void lecCorrectsTheReading() throws Exception {
        connect(10000);
        assertReads("10.000");
        open(MAIN_PAGE, 10012160, 10012164, 10012176);
        Start.choose(R.id.app_settings_modify_mode_btn1, 0);
        edit(10012186, "100");
        // The reading is scaled by the first value over the second.
        edit(10012188, "125");
        Start.view(SETUP).performClick();
        assertReads("8.000"); // 10 * 100 / 125
    }

    @Test
    public void slecSegmentCorrectsTheReading() throws Exception {
        connect(10000);
        assertReads("10.000");
        open(MAIN_PAGE, 10012160, 10012166, 10012176);
        Start.choose(R.id.displayable_setting_slec_enabled_title, 0);
        Start.view(10012193).performClick(); // new segment
        AlertDialog segment = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) segment.findViewById(10012195)).setText("100");
        ((EditText) segment.findViewById(10012196)).setText("125");
        segment.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog store the segment before Setup is clicked.
        Start.run(100);
        Start.view(SETUP).performClick();
        assertReads("8.000");
    }

    @Test
    public void factoryOptionsSetTheDroAxesAndTheDemoButton() throws Exception {
        activity = Start.launch();
        GlobalSetup.setSupervisorMode(true);
        // With the default factory options Q is the third axis label and the demo button 10012252
        // is absent.
        Start.assertShows(10012263, "Q"); // the third axis
        assertNull(activity.findViewById(10012252));
        open(MAIN_PAGE, FACTORY_OPTIONS);
        Start.choose(10012061, 1); // Q off
        Start.choose(R.id.settings_demo_stage_option_field1_text, 0); // demo stage on
        Start.view(SETUP).performClick();
        assertNotNull(Start.view(10012252));
        // Y still shows once Q is switched off.
        Start.assertShows(10012019, "Y");
        Start.assertShows(10012263, ""); // its row stays empty
    }

    /** Starts the app linked to the board over USB, behind the board check, at the X counts. */
    private void connect(int xCounts) throws Exception {
        activity = Start.launch();
        // Datums that earlier tests set stay in the static reference frame; a new process has none.
        GlobalReferenceFrame.update(0, 0, 0, 0, 0, 0, 0, 0, 0, GlobalReferenceFrame.ReferenceFrame1Or2.ReferenceFrame1);
        // Connection 1 links the board over USB.
        GlobalFactoryOptions.setConnection(1);
        // Waits for the link before moving the board, so the move is read.
        Start.runUntil(MxService::isConnected);
        Start.board.moveTo(xCounts, 0, 0);
        // Waits until the app's raw X count equals the move, so the reading checked next is
        // settled.
        Start.runUntil(() -> GlobalAxes.getRawCounts(0) == xCounts);
        // With valid and m1 set, the DRO shows readings from the board's counts.
        GlobalBoardOptions.set_valid(true);
        GlobalBoardOptions.set_m1(true);
        // Supervisor mode for the guarded rows the tests open next.
        GlobalSetup.setSupervisorMode(true);
    }

    /** Clicks the Setup button, then each following row once the page showing it is built. */
    private void open(int... rows) throws Exception {
        // The first click opens setup; the rows follow in order.
        Start.view(SETUP).performClick();
        for (int row : rows) {
            Start.row(row).performClick();
            Start.run(100); // the Axes row and the X axis row share an id
        }
    }

    private void edit(int titleId, String value) throws Exception {
        // Clicks the row, then types the value into the dialog it opens.
        Start.row(titleId).performClick();
        Start.type(value);
    }

    /** Waits a while for the DRO to show the X reading. */
    private void assertReads(String expected) throws Exception {
        Start.assertShows(X_VALUE, expected);
    }
}
