package com.lanbetor.m1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbetor.m1.displayable.DisplayableButtonCustomDraw;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalBoardOptions;
import com.lanbetor.m1.globals.GlobalConstants;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalFeatureList;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalOpticalEdge;
import com.lanbetor.m1.globals.GlobalProbe;
import com.lanbetor.m1.globals.GlobalProbe.ProbeType;
import com.lanbetor.m1.globals.GlobalSetup;
import com.lanbetor.m1.globals.GlobalUndo;
import com.lanbetor.m1.mainviews.ActivityMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Measuring jobs from the app's start, with the board linked over USB and behind the board check
 * (set directly, as BoardTest does). A board count is 0.001 mm; the DRO shows the finished
 * feature's values.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class MeasureTest {
    private ActivityMain activity;

    @Before
    public void startWithTheBoardLinked() throws Exception {
        GlobalFeatureList.deleteAll();
        GlobalUndo.clear();
        activity = Start.launch();
        GlobalFactoryOptions.setConnection(1);
        Start.runUntil(MxService::isConnected);
        GlobalBoardOptions.set_valid(true);
        GlobalBoardOptions.set_m1(true);
    }

    @After
    public void stop() throws Exception {
        Start.runUntil(GlobalManager::okToUseSwitchToHome); // blocked for 3 s after an edge-logic finish
        // The feature list, the probe, edge logic and the board's edge option are static: leave
        // them as a new start has them.
        GlobalFeatureList.deleteAll();
        GlobalUndo.clear();
        GlobalProbe.setCurrentProbe(ProbeType.Crosshair);
        GlobalOpticalEdge.setUseEdgeLogic(false);
        GlobalBoardOptions.set_opticalEdge(false);
        Start.stop();
    }

    @Test
    public void lineFromTwoEnteredPointsShowsItsMidpointAndAngle() throws Exception {
        Start.click(R.id.ToolbarLineFeature);
        enterPoints(1000, 2000, 4000, 6000);
        finish();
        Start.assertShown("X | 2.500 ", "Y | 4.000 ", "\u03b8 | 53\u00b007'48\" ");
    }

    @Test
    public void distanceFromTwoEnteredPointsShowsItsLength() throws Exception {
        Start.click(R.id.ToolbarDistanceFeature);
        enterPoints(1000, 2000, 4000, 6000);
        finish();
        Start.assertShown("X | 3.000 ", "Y | 4.000 ", "L | 5.000 ");
    }

    @Test
    public void angleFromFourEnteredPointsShowsTheAngleBetweenTheLines() throws Exception {
        Start.click(R.id.ToolbarAngleFeature);
        enterPoints(0, 0, 10000, 0, 0, 0, 8000, 6000);
        finish();
        Start.assertShown("\u03b8 | 36\u00b052'12\" ");
    }

    @Test
    public void typedValuesCreateACircle() throws Exception {
        create(R.id.ToolbarCircleFeature, "12.5", "-3", "7.25");
        Start.assertShown("X | 12.500 ", "Y | -3.000 ", "D | 7.250 ");
    }

    @Test
    public void typedValuesCreateALineWhoseNominalIsWhereItWasPut() throws Exception {
        create(R.id.ToolbarLineFeature, "5", "3", "30", "4");
        Start.find(activity.getWindow().getDecorView(), ViewFeatureStamp.class::isInstance).performClick();
        Start.run(300);
        // The delta summary's nominal row: X and Y.
        assertEquals("5.000 ", ((TextView) activity.findViewById(GlobalConstants.tableIds[1][0][1])).getText().toString());
        assertEquals("3.000 ", ((TextView) activity.findViewById(GlobalConstants.tableIds[1][1][1])).getText().toString());
    }

    @Test
    public void distanceBetweenTwoSelectedCirclesAndChangeTypeCyclesIt() throws Exception {
        create(R.id.ToolbarCircleFeature, "0", "0", "10");
        create(R.id.ToolbarCircleFeature, "30", "40", "20");
        construct(R.id.ToolbarDistanceFeature, 0, 1);
        Start.assertShown("L | 50.000 "); // centre to centre
        for (String length : new String[] {"35.000", "65.000", "50.000"}) { // nearest, farthest, centre
            Start.click(GlobalConstants.CHANGE_ID);
            Start.assertShown("L | " + length + " ");
        }
    }

    @Test
    public void nearestDistanceBetweenConcentricCirclesIsTheGapBetweenThem() throws Exception {
        create(R.id.ToolbarCircleFeature, "0", "0", "10");
        create(R.id.ToolbarCircleFeature, "0", "0", "30");
        construct(R.id.ToolbarDistanceFeature, 0, 1);
        Start.click(GlobalConstants.CHANGE_ID);
        Start.assertShown("L | 10.000 ");
    }

    @Test
    public void constructionsTakeTheirFeaturesByTypeWhateverTheOrder() throws Exception {
        create(R.id.ToolbarPointFeature, "1", "2");
        create(R.id.ToolbarLineFeature, "0", "0", "0", "20");
        create(R.id.ToolbarCircleFeature, "0", "0", "10");
        construct(R.id.ToolbarPointFeature, 0, 1, 2);
        Start.assertShown("X | 5.000 ", "Y | 0.000 "); // where the line meets the circle

        Start.click(R.id.ToolbarDistanceFeature);
        enterPoints(0, 0, 3000, 4000);
        finish();
        create(R.id.ToolbarLineFeature, "0", "0", "0", "20");
        create(R.id.ToolbarLineFeature, "0", "4", "0", "20");
        construct(R.id.ToolbarLineFeature, 4, 5, 6);
        Start.assertShown("Y | 2.000 "); // midway between the two lines
    }

    @Test
    public void angleFromSixteenEnteredPointsShowsTheAngleBetweenTheLines() throws Exception {
        Start.click(R.id.ToolbarAngleFeature);
        for (int i = 0; i < 8; i++) enterPoints(i * 1000, 0);
        for (int i = 1; i <= 8; i++) enterPoints(i * 1600, i * 1200);
        finish();
        Start.assertShown("\u03b8 | 36\u00b052'12\" ");
    }

    @Test
    public void lineThroughPointsSpreadAlongYIsUpright() throws Exception {
        Start.click(R.id.ToolbarLineFeature);
        enterPoints(0, 0, 0, 2000, 100, 1000, -100, 1000);
        finish();
        Start.assertShown("X | 0.000 ", "Y | 1.000 ", "\u03b8 | 90\u00b000'00\" ");
    }

    @Test
    public void edgeLogicMeasuresACircleFromBoardEdgesAlone() throws Exception {
        GlobalFactoryOptions.setOpticalEdge(true);
        GlobalBoardOptions.set_opticalEdge(true);
        GlobalSetup.setSupervisorMode(true);
        Start.click(GlobalConstants.SETUP_ID);
        Start.clickRow(GlobalConstants.FIRST_PAGE_ID);
        Start.clickRow(GlobalConstants.OPTICAL_EDGE_SECTION);
        Start.clickRow(R.id.displayable_setting_use_edge_logic_title);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Start.click(GlobalConstants.SETUP_ID); // back to the DRO
        Start.find(activity.getWindow().getDecorView(), ViewFeatureStamp.class::isInstance).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(GlobalConstants.OE_AUTO_ENTER_PROBE_ID).performClick();
        // Crossing the rim twice at one place starts a measurement, three more places follow, and
        // crossing the last place again finishes it: a circle of radius 5 mm about (20, 10).
        edge(25000, 10000, 100, 0);
        edge(25000, 10000, 100, 0);
        edge(20000, 15000, 0, 100);
        edge(15000, 10000, -100, 0);
        edge(20000, 5000, 0, -100);
        edge(20000, 5000, 0, -100);
        Start.assertShown("X | 20.000 ", "Y | 10.000 ", "D | 10.000 ");
    }

    /** The board crosses an edge at (x, y) counts, moving with the given velocity. */
    private void edge(int x, int y, int velocityX, int velocityY) throws Exception {
        Start.board.moveTo(x, y, 0);
        Start.board.edge(velocityX, velocityY, 0);
        Start.run(300);
    }

    /** Long-press the enter-point button of a feature's tool, type its values in order, OK. */
    private void create(int tool, String... values) throws Exception {
        Start.click(tool);
        activity.findViewById(GlobalConstants.MEASURE_ENTER_PT_ID).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<EditText> fields = new ArrayList<>(); // in view order: the predicate gathers and never matches
        Start.find(dialog.getWindow().getDecorView(), view -> view instanceof EditText && fields.add((EditText) view) && false);
        for (int i = 0; i < values.length; i++) fields.get(i).setText(values[i]);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.run(300);
    }

    /** Moves the board to each (x, y) in counts and enters the point there. */
    private void enterPoints(int... xy) throws Exception {
        for (int i = 0; i < xy.length; i += 2) {
            int x = xy[i], y = xy[i + 1];
            Start.board.moveTo(x, y, 0);
            Start.runUntil(() -> GlobalAxes.getLatchedCounts(0) == x && GlobalAxes.getLatchedCounts(1) == y);
            Start.click(GlobalConstants.MEASURE_ENTER_PT_ID);
        }
    }

    /** The measuring screen's finish button, beside its remove-point button. */
    private void finish() throws Exception {
        View remove = Start.find(activity.getWindow().getDecorView(), DisplayableButtonCustomDraw.class::isInstance);
        ((ViewGroup) remove.getParent()).getChildAt(1).performClick();
        Start.run(300);
    }

    /** Chooses a feature's tool, selects the given rows of the feature list in order and finishes. */
    private void construct(int tool, int... rows) throws Exception {
        Start.click(tool);
        for (int row : rows) clickListRow(row);
        finish();
    }

    private void clickListRow(int index) throws Exception {
        ListView list = GlobalFeatureList.getFeatureListView();
        list.performItemClick(list.getChildAt(index - list.getFirstVisiblePosition()), index, index);
        Start.run(100);
    }
}
