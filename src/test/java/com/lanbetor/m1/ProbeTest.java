/*
 * Tests the probe choices and the crosshair, manual-edge and auto-edge probes, using a drawn demo
 * stage that the test drags so the probe crosses the disc on the part. Before each test the
 * optical-edge and demo-stage options are set, and then the main activity is set up again so it
 * runs with them. chooseProbe opens a dialog and clicks the probe's button. drag moves the stage
 * in 5 px steps and redraws it after each step. waitForPoints polls the count of entered points,
 * and finishCircle returns the feature added when the measurement ends. The probe, the demo toggle
 * and the feature list are static, so @After and deselectAll reset them between tests.
 */
package com.lanbetor.m1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanbetor.features.CircleFeature;
import com.lanbetor.m1.globals.GlobalConstants;
import com.lanbetor.m1.globals.GlobalDemoStage;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalFeatureList;
import com.lanbetor.m1.globals.GlobalMagnifications;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalProbe;
import com.lanbetor.m1.globals.GlobalProbe.ProbeType;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.mainviews.ActivityMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * The probe jobs from the app's start, with the optical-edge and demo-stage factory options set
 * directly (they sit behind the setup password). On the part, a dark disc of radius 150 px is
 * centred at (400, 400) and a dark square spans x 800-1100, y 250-550; the rest is white.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProbeTest {
    private ActivityMain activity;

    @Before
    public void startWithOpticalEdgeAndDemoStage() throws Exception {
        activity = Start.launch();
        Start.run(300);
        GlobalFactoryOptions.setOpticalEdge(true);
        GlobalFactoryOptions.setDemoStage(true);
        GlobalManager.setupMainActivity(activity);
        Start.run(300);
    }

    @After
    public void stop() {
        // The probe and the demo toggle are static: leave them as a new start has them.
        GlobalProbe.setCurrentProbe(ProbeType.Crosshair);
        // The toggle flips the state, so it is called only when the stage is showing; an
        // unconditional call would switch it on for the next test.
        if (GlobalDemoStage.display()) GlobalDemoStage.toggleDisplayOfStage();
        Start.stop();
    }

    @Test
    public void probeButtonAndStampChooseTheProbe() throws Exception {
        Start.click(R.id.ToolbarCircleFeature);
        chooseProbe(GlobalConstants.BUTTON_PROBE_ID, GlobalConstants.OE_MANUAL_ENTER_PROBE_ID);
        assertEquals(ProbeType.ManualOpticalEdge, GlobalProbe.getCurrentProbe());
        // The probe button's background must have come from the optical-edge icon resource once
        // that probe is chosen.
        assertEquals(R.drawable.ic_oe_probe, shadowOf(find(GlobalConstants.BUTTON_PROBE_ID).getBackground()).getCreatedFromResId());

        Start.click(R.id.ToolbarCircleFeature); // Circle again ends the measurement
        GlobalFeatureList.deselectAll(); // features of earlier tests stay in the static list
        chooseProbe(find(ViewFeatureStamp.class), GlobalConstants.OE_AUTO_ENTER_PROBE_ID);
        assertEquals(ProbeType.AutoOpticalEdge, GlobalProbe.getCurrentProbe());
    }

    @Test
    public void successfulTeachSelectsTheAutoEdgeProbe() throws Exception {
        activity = Start.relaunchOverUsb();
        // The board reports these five values when asked for a calibration. The final assert
        // expects them stored under the current magnification in this same order: screen gain,
        // reference gain, screen pot, reference pot, screen offset.
        Start.board.screenGain = 41000;
        Start.board.referenceGain = 39000;
        Start.board.screenPot = 120;
        Start.board.referencePot = 130;
        Start.board.screenOffset = 2100;
        Start.click(R.id.ToolbarCircleFeature);
        chooseProbe(GlobalConstants.BUTTON_PROBE_ID, GlobalConstants.OE_TEACH_PROBE_ID);
        AlertDialog teach = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(teach.isShowing());
        assertEquals(ProbeType.TeachOpticalEdge, GlobalProbe.getCurrentProbe());
        // Each Next asks the board for a calibration (light, dark, light) and shows again once it answers.
        View next = teach.findViewById(10012277);
        for (int i = 0; i < 3; i++) {
            next.performClick();
            // Each click waits until Next is visible again before the next click, so each of the
            // three calibrations is answered before another one is asked for.
            Start.runUntil(() -> next.getVisibility() == View.VISIBLE);
        }
        assertEquals(GlobalText.get(R.string.button_oe_teach_successful), ((TextView) teach.findViewById(10012274)).getText().toString());
        // A fourth Next, after the success text, closes the teach and leaves the auto-edge probe
        // selected.
        next.performClick();
        Start.run(300);
        assertEquals(ProbeType.AutoOpticalEdge, GlobalProbe.getCurrentProbe());
        int mag = GlobalMagnifications.getCurrentMagNo();
        assertEquals("41000 39000 120 130 2100", GlobalMagnifications.getScreenGain(mag) + " " + GlobalMagnifications.getReferenceGain(mag)
                + " " + GlobalMagnifications.getScreenPot(mag) + " " + GlobalMagnifications.getReferencePot(mag) + " " + GlobalMagnifications.getScreenOffset(mag));
    }

    @Test
    public void autoEdgeProbeMeasuresACircleOnTheDemoStage() throws Exception {
        startDemoCircle(GlobalConstants.OE_AUTO_ENTER_PROBE_ID);
        // Across the disc left to right, then top to bottom: four edges.
        drag(150, 150, 150, 400, 650, 400, 650, 150, 400, 150, 400, 650, 700, 650, 700, 150);
        waitForPoints(4);
        assertEquals("4", ((TextView) find(GlobalConstants.MEASURE_ENTER_PT_ID)).getText().toString());
        // Each point is where the probe was one 5 px step before the colour changed.
        assertEquals(30.0, Double.parseDouble(finishCircle().getCoefficient(2)), 1.0);
    }

    @Test
    public void manualEdgeProbeHoldsThePointForEnterPoint() throws Exception {
        startDemoCircle(GlobalConstants.OE_MANUAL_ENTER_PROBE_ID);
        // The path crosses the disc's left edge at x 250, but this probe only holds the point, so
        // the count stays 0 until Enter point is clicked.
        drag(150, 150, 150, 400, 400, 400);
        assertEquals(0, GlobalManager.getNumPoints());
        Start.click(GlobalConstants.MEASURE_ENTER_PT_ID);
        assertEquals(1, GlobalManager.getNumPoints());
        // The path goes on across the right edge at x 550 and then up along x 700, clear of both
        // shapes.
        drag(650, 400, 650, 150, 700, 150);
    }

    @Test
    public void crosshairEntersPointsAndDrivesTheReadout() throws Exception {
        startDemoCircle(GlobalConstants.OE_CROSSHAIR_PROBE_ID);
        // Three points on the disc's rim: top, left and right.
        drag(400, 150, 400, 250);
        Start.click(GlobalConstants.MEASURE_ENTER_PT_ID);
        drag(250, 400);
        Start.click(GlobalConstants.MEASURE_ENTER_PT_ID);
        drag(550, 400);
        Start.click(GlobalConstants.MEASURE_ENTER_PT_ID);
        waitForPoints(3);
        // 10 stage pixels are one unit, x inverted.
        String x = String.format("%.3f", -DemoStageView.stageX * 0.1);
        assertTrue(x, Start.texts(activity.getWindow().getDecorView()).contains(x));
        // The crosshair is moved off the disc before finishing. The three rim points alone fix the
        // circle exactly, so coefficient 2 is exactly 30.000.
        drag(700, 400, 700, 150);
        assertEquals("30.000", finishCircle().getCoefficient(2));
    }

    /** From Normal: Circle, the probe from the probe button, then the Demo button. */
    private void startDemoCircle(int probeButtonId) throws Exception {
        Start.click(R.id.ToolbarCircleFeature);
        chooseProbe(GlobalConstants.BUTTON_PROBE_ID, probeButtonId);
        Start.click(10012252);
    }

    /** Finishes the measurement; the new circle is the last feature in the list. */
    private CircleFeature finishCircle() throws Exception {
        int features = GlobalFeatureList.getCount();
        Start.click(R.id.ToolbarFinishMeasure);
        // The list must grow by exactly one, so the new circle sits at index features, the old
        // count.
        assertEquals(features + 1, GlobalFeatureList.getCount());
        return (CircleFeature) GlobalFeatureList.getFeature(features);
    }

    /** The app takes one queued point per 60 ms pass. */
    private void waitForPoints(int points) throws Exception {
        // Allows at most 50 runs of 100 ms, about 5 s, then asserts the exact count so that extra
        // points also fail the test.
        for (int i = 0; i < 50 && GlobalManager.getNumPoints() < points; i++) Start.run(100);
        assertEquals(points, GlobalManager.getNumPoints());
    }

    private void chooseProbe(int openerId, int probeButtonId) throws Exception {
        chooseProbe(find(openerId), probeButtonId);
    }

    private void chooseProbe(View opener, int probeButtonId) throws Exception {
        opener.performClick();
        // The latest alert dialog is the probe chooser that the opener click has just shown.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(probeButtonId).performClick();
        Start.run(300);
    }

    /**
     * Drags the part so the probe goes in straight lines through the given part pixels (x, y
     * pairs), in 5 px steps, drawing the stage after each move as the screen does.
     */
    private void drag(int... path) throws Exception {
        DemoStageView stage = find(DemoStageView.class);
        // The stage is drawn onto an off-screen bitmap of its own size, once before moving and
        // again after every step.
        Canvas canvas = new Canvas(Bitmap.createBitmap(stage.getWidth(), stage.getHeight(), Bitmap.Config.ARGB_8888));
        stage.draw(canvas);
        for (int p = 0; p < path.length; p += 2) {
            // dx is the move that brings part pixel x under the stage centre from the stage's
            // current offset. For example, if centerX - stageX is 640 and x is 150, then dx is 490
            // and steps is 98 moves of 5 px. Each segment reads stageX again, so every leg starts
            // from where the last one ended.
            int dx = DemoStageView.centerX - path[p] - DemoStageView.stageX;
            int dy = DemoStageView.centerY - path[p + 1] - DemoStageView.stageY;
            int steps = Math.max(1, Math.max(Math.abs(dx), Math.abs(dy)) / 5);
            long down = SystemClock.uptimeMillis();
            // Each segment is one gesture that starts at (0, 0), so each MOVE gives its offset
            // from the start. The integer math dx * i / steps reaches dx exactly on the last step.
            stage.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
            for (int i = 1; i <= steps; i++) {
                stage.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, dx * i / steps, dy * i / steps, 0));
                stage.draw(canvas);
                // Idling the main looper for 20 ms after each step lets the app's timed work see
                // every position the probe passes.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            stage.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, dx, dy, 0));
        }
        // The 300 ms run after the last segment lets the app handle the final position before the
        // caller checks the points.
        Start.run(300);
    }

    private View find(int id) {
        return activity.findViewById(id);
    }

    private <T extends View> T find(Class<T> type) {
        // Returns the first view in the window's tree that is of the given type, cast to that
        // type.
        return type.cast(Start.find(activity.getWindow().getDecorView(), type::isInstance));
    }
}
