/*
 * Checks how datums, presets, skew, delta summaries, polar and DMS formats and magnifications
 * change the DRO, each test starting from stored settings and a board linked over USB. start
 * commits the settings before launch, links the board and sets its options valid. measure and move
 * then drive Start.board and wait until the latched counts reach each position, so readout checks
 * run on settled values. Frames, features and undo steps are static, so @After clears them before
 * stopping the app; type taps a field before and after keying so the keypad entry is taken.
 */
package com.lanbetor.m1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanbetor.m1.displayable.DisplayableButton;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalBoardOptions;
import com.lanbetor.m1.globals.GlobalConstants;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalFeatureList;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalReferenceFrame;
import com.lanbetor.m1.globals.GlobalUndo;
import com.lanbetor.m1.mainviews.ActivityMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;


/**
 * Reference frames, tolerances and readout formats from the app's start. Features are measured
 * with the crosshair from points entered at board positions (1 count is 1 um); the board is
 * linked over USB and its options are set valid here, so the readout follows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class FrameTest {
    private ActivityMain activity;

    @After
    public void stop() {
        // Features, datums, skew and undo steps are static: leave them as a new start has them.
        GlobalFeatureList.deleteAll();
        GlobalReferenceFrame.resetAll();
        GlobalUndo.clear();
        Start.stop();
    }

    @Test
    public void datumAtAPointMakesTheReadoutRelativeToIt() throws Exception {
        start(settings());
        measure(R.id.ToolbarPointFeature, 2000, 4000, 4000, 4000); // the point (3, 4), away from the stage
        Start.click(GlobalConstants.X_LABEL_ID);
        Start.click(GlobalConstants.Y_LABEL_ID);
        Start.click(GlobalConstants.HOME_ID);
        move(5000, 1000);
        // Datums on both labels put the zero at (3, 4) mm, so the board at (5, 1) reads 5 - 3 = 2
        // and 1 - 4 = -3.
        Start.assertShown("X | 2.000 ", "Y | -3.000 ");
    }

    @Test
    public void skewAtALineRotatesTheReadoutAndALongPressOnALabelClearsIt() throws Exception {
        start(settings());
        measure(R.id.ToolbarLineFeature, 0, 0, 8000, 6000);
        Start.click(GlobalConstants.THIRD_LABEL_ID); // the line's angle
        Start.click(GlobalConstants.HOME_ID);
        move(0, 10000);
        // The line through (0, 0) and (8, 6) has cos 0.8 and sin 0.6; rotating the board position
        // (0, 10) gives X' = 10 * 0.6 = 6 and Y' = 10 * 0.8 = 8.
        Start.assertShown("X' | 6.000 ", "Y' | 8.000 ");
        activity.findViewById(GlobalConstants.X_LABEL_ID).performLongClick();
        // After the long press the frame is no longer rotated, so the same position reads plainly.
        Start.assertShown("X | 0.000 ", "Y | 10.000 ");
    }

    @Test
    public void deltaSummaryShowsTheDeviationsFromTypedNominals() throws Exception {
        start(settings());
        measure(R.id.ToolbarPointFeature, 3000, 4000);
        // Clicking the feature stamp opens the delta summary for the measured feature.
        Start.find(activity.getWindow().getDecorView(), ViewFeatureStamp.class::isInstance).performClick();
        Start.run(300);
        assertEquals("3.000 ", cell(0, 0));
        // Row 1, column 0 is the X nominal; clicking it starts delta entry.
        Start.click(GlobalConstants.tableIds[1][0][1]); // a nominal: delta entry
        type(GlobalConstants.AXIS_1_FLAG_2, GlobalConstants.KEY_2_ID, GlobalConstants.KEY_PERIOD_ID, GlobalConstants.KEY_5_ID);
        Start.click(GlobalConstants.KEY_DONE_ID);
        // For X, the actual 3.000 minus the typed nominal 2.500 gives 0.500; Y keeps its nominal
        // equal to the actual 4.000, so its deviation is 0.000.
        assertEquals("3.000 | 2.500 | 0.500 ", cell(0, 0) + "| " + cell(1, 0) + "| " + cell(2, 0));
        assertEquals("4.000 | 4.000 | 0.000 ", cell(0, 1) + "| " + cell(1, 1) + "| " + cell(2, 1));
    }

    @Test
    public void presetAtAPointGivesThePointTheTypedValue() throws Exception {
        start(settings());
        measure(R.id.ToolbarPointFeature, 2000, 4000, 4000, 4000); // the point (3, 4), away from the stage
        // The long press on the X axis opens the entry that the keys below are typed into.
        activity.findViewById(GlobalConstants.X_AXIS_ID).performLongClick();
        Start.run(300);
        type(R.id.LLDRO_XDelta, GlobalConstants.KEY_1_ID);
        Start.click(GlobalConstants.KEY_DONE_ID);
        Start.click(GlobalConstants.HOME_ID);
        move(5000, 4000);
        // Presetting X to 1 at the point (3, 4) makes board x = 5 read 5 - 3 + 1 = 3; Y has no
        // preset, so board y = 4 reads 4.
        Start.assertShown("X | 3.000 ", "Y | 4.000 ");
    }

    @Test
    public void polarAndDmsButtonsChangeTheReadout() throws Exception {
        start(settings().putInt("choicesCartesianPolar", 1).putInt("choicesDmsDD", 1));
        move(3000, 4000);
        Start.click(GlobalConstants.CARTESIAN_POLAR_ID);
        // The board at (3, 4) mm lies at R = 5 and at an angle of atan(4 / 3) = 53.130 degrees,
        // which is 53 degrees 7 minutes 48 seconds in DMS.
        Start.assertShown("R | 5.000 ", "A | 53°07'48\" ");
        Start.click(GlobalConstants.DMS_DD_ID);
        Start.assertShown("R | 5.000 ", "A | 53.130° ");
    }

    @Test
    public void magnificationChosenFromTheToolbarIsTheCurrentOne() throws Exception {
        settings().putInt("numMagnifications", 2).putString("name0", "Low").putString("name1", "High").commit();
        activity = Start.launch();
        Start.run(300);
        Start.click(GlobalConstants.MAGNIFICATION_BUTTON_ID);
        // Item 1 is the second stored magnification, named High.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Start.run(300);
        assertEquals("High", ((TextView) activity.findViewById(GlobalConstants.MAGNIFICATION_BUTTON_ID)).getText().toString());
    }

    @Test
    public void movingTheStageWithAFeatureSelectedReturnsToTheNormalScreen() throws Exception {
        start(settings());
        measure(R.id.ToolbarPointFeature, 3000, 4000);
        Start.find(activity.getWindow().getDecorView(), ViewFeatureStamp.class::isInstance).performClick();
        Start.run(300);
        // Selecting a feature leaves the normal screen for the delta summary.
        assertEquals(GlobalManager.MajorMode.DeltaSummary, GlobalManager.getMajorMode());
        move(4000, 4000);
        Start.assertShown("X | 4.000 ", "Y | 4.000 ");
        // Moving the board brings the app back to Normal mode, and the readout follows the board.
        assertEquals(GlobalManager.MajorMode.Normal, GlobalManager.getMajorMode());
    }

    /** The app's stored settings, written before the launch as an earlier session would have. */
    private static SharedPreferences.Editor settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("M1Preferences", Context.MODE_PRIVATE).edit();
    }

    /** Starts the app with the settings and links the board over USB, behind the board check. */
    private void start(SharedPreferences.Editor settings) throws InterruptedException {
        // commit writes synchronously, so the settings are stored before the launch reads them.
        settings.commit();
        activity = Start.launch();
        GlobalFactoryOptions.setConnection(1);
        Start.runUntil(MxService::isConnected);
        GlobalBoardOptions.set_valid(true);
        GlobalBoardOptions.set_m1(true);
    }

    private void move(int x, int y) throws InterruptedException {
        Start.board.moveTo(x, y, 0);
        // Both latched counts must reach the target before this returns, so later reads never see
        // a half-finished move.
        Start.runUntil(() -> GlobalAxes.getLatchedCounts(0) == x && GlobalAxes.getLatchedCounts(1) == y);
    }

    /** Measures with the type's button, entering a point at each board position (x, y pairs), then Finish. */
    private void measure(int typeButtonId, int... positions) throws InterruptedException {
        Start.click(typeButtonId);
        // positions holds x, y pairs, so p steps by 2 and p / 2 + 1 is the number of points
        // entered so far; with four values the waits are for 1 point and then 2.
        for (int p = 0; p < positions.length; p += 2) {
            move(positions[p], positions[p + 1]);
            activity.findViewById(GlobalConstants.MEASURE_ENTER_PT_ID).performClick();
            int points = p / 2 + 1;
            Start.runUntil(() -> GlobalManager.getNumPoints() == points);
        }
        Start.find(activity.getWindow().getDecorView(), view -> view instanceof DisplayableButton
                && ((DisplayableButton) view).getNormalIconId() == R.drawable.ic_finish_measure).performClick();
        Start.run(300);
    }

    /** Selects the roundable field, types the keys on the keypad and ends the typing. */
    private void type(int fieldId, int... keyIds) throws InterruptedException {
        View field = activity.findViewById(fieldId);
        tap(field);
        for (int key : keyIds) activity.findViewById(key).performClick();
        tap(field);
        Start.run(100);
    }

    private static void tap(View field) {
        // A down and an up at the same time and at the point (0, 10) make a tap; both use one
        // timestamp as the event's down time.
        long now = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 10, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 10, 0));
    }

    /** The delta summary's cell: row 0 actual, 1 nominal, 2 deviation. */
    private String cell(int row, int column) {
        // Index 1 of the innermost array is the cell's text view.
        return ((TextView) activity.findViewById(GlobalConstants.tableIds[row][column][1])).getText().toString();
    }
}
