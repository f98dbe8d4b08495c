/*
 * Checks that the main screen's toolbars, prompts, dialogs and feature list react to the user,
 * each test starting from settings committed before launch. launch empties the static feature list
 * and undo steps and then runs the app for 300 ms, so counts and button states start the same in
 * every test. clickRow scrolls the list before clicking, because a ListView has child views only
 * for its visible rows. The layout tests compare view bounds within one parent, and @After stops
 * the app after each test.
 */
package com.lanbetor.m1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbetor.m1.globals.GlobalConstants;
import com.lanbetor.m1.globals.GlobalFeatureList;
import com.lanbetor.m1.globals.GlobalMiscellaneous;
import com.lanbetor.m1.globals.GlobalReferenceFrame;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.globals.GlobalUndo;
import com.lanbetor.m1.mainviews.ActivityMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen follows what the user does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class MainScreenTest {

    @After
    public void end() {
        Start.stop();
    }

    /** The app's stored settings, written before a launch as an earlier session would have. */
    private static SharedPreferences.Editor settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("M1Preferences", Context.MODE_PRIVATE).edit();
    }

    /** Starts the app with an empty feature list and nothing to undo. */
    private static ActivityMain launch() throws InterruptedException {
        // The feature list and undo steps are static and outlive a stopped app, so they are
        // cleared before each launch.
        GlobalFeatureList.deleteAll();
        GlobalUndo.clear();
        ActivityMain activity = Start.launch();
        Start.run(300);
        return activity;
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void clickRow(int index) throws InterruptedException {
        ListView list = GlobalFeatureList.getFeatureListView();
        list.setSelection(index);
        Start.run(100);
        // getChildAt counts from the first visible row, so row 12 with row 10 at the top is child
        // 2.
        list.performItemClick(list.getChildAt(index - list.getFirstVisiblePosition()), index, index);
    }

    @Test
    public void selectionShowsDeleteAndChangeTypeAndUndoBringsADeletedFeatureBack() throws Exception {
        // DisplayTestFunctions set to 1 before launch puts the test-functions button on the
        // screen.
        settings().putString("DisplayTestFunctions", "1").commit();
        ActivityMain activity = launch();
        // Nothing can be undone at the start, so the undo button is hidden.
        assertFalse(shown(activity, R.id.B_undo));
        // The test features (no undo entry): two lines, then the angle between them, which can
        // also be constructed otherwise.
        activity.findViewById(R.id.B_test_functions).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(10012361).performClick();
        Start.run(200);
        assertFalse(shown(activity, R.id.ToolbarDeleteFeature));

        // Row 2 offers change type as well as delete; row 0 offers only delete.
        clickRow(2);
        assertTrue(shown(activity, R.id.ToolbarDeleteFeature));
        assertTrue(shown(activity, GlobalConstants.CHANGE_ID));
        clickRow(0);
        assertTrue(shown(activity, R.id.ToolbarDeleteFeature));
        assertFalse(shown(activity, GlobalConstants.CHANGE_ID));

        activity.findViewById(R.id.ToolbarDeleteFeature).performClick();
        // Delete acts at once and removes one of the 38 features; undo puts it back, after which
        // there is nothing left to undo and the button hides again.
        assertEquals(37, GlobalFeatureList.getCount());
        Start.run(200);
        assertTrue(shown(activity, R.id.B_undo));
        activity.findViewById(R.id.B_undo).performClick();
        assertEquals(38, GlobalFeatureList.getCount());
        Start.run(200);
        assertFalse(shown(activity, R.id.B_undo));

        // A long press deletes all features (new part): nothing is left selected.
        clickRow(2);
        activity.findViewById(R.id.ToolbarDeleteFeature).performLongClick();
        assertEquals(0, GlobalFeatureList.getCount());
        assertFalse(shown(activity, R.id.ToolbarDeleteFeature));
        assertFalse(shown(activity, GlobalConstants.CHANGE_ID));
    }

    @Test
    public void switchingFromPointToLineChangesThePrompt() throws Exception {
        ActivityMain activity = launch();
        activity.findViewById(R.id.ToolbarPointFeature).performClick();
        // Polls up to 100 times, 100 ms apart, until the measuring screen has built its
        // enter-point button.
        for (int i = 0; i < 100 && activity.findViewById(GlobalConstants.MEASURE_ENTER_PT_ID) == null; i++) Start.run(100);
        TextView prompt = activity.findViewById(R.id.PromptTextView);
        assertEquals(GlobalText.get(R.string.measuring_point), prompt.getText().toString());
        // Choosing another type while measuring replaces the prompt text in the same view.
        activity.findViewById(R.id.ToolbarLineFeature).performClick();
        Start.run(200);
        assertEquals(GlobalText.get(R.string.measuring_line), prompt.getText().toString());
    }

    @Test
    public void topToolbarButtonsStandSideBySide() throws Exception {
        // These stored choices give the toolbar the 13 buttons checked below.
        settings().putString("DisplayTestFunctions", "1").putInt("choicesDmsDD", 1).putInt("choicesCartesianPolar", 1)
                .putInt("choicesSend", 1).putInt("choicesExport", 2).putBoolean("rs232", true)
                .putBoolean("demoStage", true).putInt("numMagnifications", 2).commit();
        ActivityMain activity = launch();
        ViewGroup toolbar = (ViewGroup) activity.findViewById(GlobalConstants.SETUP_ID).getParent();
        assertEquals(13, toolbar.getChildCount());
        // Each pair is checked once, with j starting after i: 13 buttons give 78 pairs.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            for (int j = i + 1; j < toolbar.getChildCount(); j++) {
                Rect a = bounds(toolbar.getChildAt(i)), b = bounds(toolbar.getChildAt(j));
                // Rect.intersects is true only for a shared area, so touching edges do not count
                // as an overlap.
                assertFalse(a + " overlaps " + b, Rect.intersects(a, b));
            }
        }
    }

    @Test
    public void sendXYZStandsBesideSendXY() throws Exception {
        // These stored choices put both send buttons on the screen for the check below.
        settings().putBoolean("features", false).putBoolean("rs232", true).putInt("choicesSend", 1).commit();
        ActivityMain activity = launch();
        Rect xy = bounds(activity.findViewById(GlobalConstants.SEND_2_AXES_ID));
        Rect xyz = bounds(activity.findViewById(GlobalConstants.SEND_3_AXES_ID));
        assertFalse(xy + " overlaps " + xyz, Rect.intersects(xy, xyz));
    }

    @Test
    public void createPointWithAnEmptyFieldIsRefused() throws Exception {
        ActivityMain activity = launch();
        // Toasts are turned on so that the refusal shows as a toast the test can read.
        GlobalMiscellaneous.setBooleanSetting("DisplayToastMessages", true);
        activity.findViewById(R.id.ToolbarPointFeature).performClick();
        Start.run(300);
        activity.findViewById(GlobalConstants.MEASURE_ENTER_PT_ID).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(10012287)).setText("");
        // The field has just been emptied, so OK must be refused.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.run(200);
        assertEquals(GlobalText.get(R.string.toast_invalid_value), ShadowToast.getTextOfLatestToast());
        // No feature is made from the refused entry.
        assertEquals(0, GlobalFeatureList.getCount());
    }

    private static Rect bounds(View view) {
        // The view's left, top, right and bottom are relative to its parent.
        return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    @Test
    public void extraPopupShowsFrame2IconInFrame2() throws Exception {
        settings().putInt("choicesReferenceFrame", 2).commit();
        // The reference frame is static, so the test starts in frame 1 and sets frame 1 again at
        // the end for the tests after it.
        GlobalReferenceFrame.setReferenceFrame(GlobalReferenceFrame.ReferenceFrame1Or2.ReferenceFrame1);
        ActivityMain activity = launch();
        activity.findViewById(R.id.B_extra).performClick();
        // The frame button in the Extra popup switches to frame 2.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(10012017).performClick();
        assertTrue(GlobalReferenceFrame.isReferenceFrame2());
        activity.findViewById(R.id.B_extra).performClick();
        View frameButton = ShadowAlertDialog.getLatestAlertDialog().findViewById(10012017);
        // Opening the popup again builds the button anew, and its background must come from the
        // frame-2 drawable.
        assertEquals(R.drawable.ic_reference_frame_2, shadowOf(frameButton.getBackground()).getCreatedFromResId());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        GlobalReferenceFrame.setReferenceFrame(GlobalReferenceFrame.ReferenceFrame1Or2.ReferenceFrame1);
    }

    @Test
    public void droDiagnosticsRowShowsText() throws Exception {
        settings().putString("DisplayDroDiagnostics", "1").commit();
        ActivityMain activity = launch();
        // With diagnostics on, each of the three diagnostic rows must hold some text.
        for (int id : new int[] {GlobalConstants.DRO_DIAGNOSTICS_1_ID, GlobalConstants.DRO_DIAGNOSTICS_2_ID, GlobalConstants.DRO_DIAGNOSTICS_3_ID}) {
            assertNotEquals("", ((TextView) activity.findViewById(id)).getText().toString());
        }
    }
}
