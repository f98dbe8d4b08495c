/*
 * Drives the app in Robolectric from launch to the Setup page's launcher row and checks that
 * clicking it asks Android to start an activity with the all-apps action. Setup is opened after a
 * short run of the main looper, the test polls until the launcher view is built, and @After stops
 * the app so the next test starts fresh.
 */
package com.lanbetor.m1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lanbetor.m1.globals.GlobalConstants;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalSetup;
import com.lanbetor.m1.mainviews.ActivityMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The About page's launcher button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class AboutLauncherTest {

    @After
    public void end() {
        Start.stop();
    }

    @Test
    public void aboutPageLauncherStartsTheAppList() throws Exception {
        GlobalSetup.resetCurrentSetupPage();
        ActivityMain activity = Start.launch();
        Start.run(300);
        activity.findViewById(GlobalConstants.SETUP_ID).performClick();
        // Polls at most 100 times, 100 ms apart, because the launcher row appears only after Setup
        // has built its page; if it never appears, the lookups below fail the test.
        for (int i = 0; i < 100 && activity.findViewById(GlobalConstants.LAUNCHER_ID) == null; i++) Start.run(100);
        assertEquals(GlobalManager.MajorMode.Setup, GlobalManager.getMajorMode());
        assertNotNull(activity.findViewById(10012014));
        TextView launcher = activity.findViewById(GlobalConstants.LAUNCHER_ID);
        assertEquals("List apps", launcher.getText().toString());

        launcher.performClick();
        // Robolectric records the started intent instead of opening another app, so the next
        // started activity's action shows what the click asked for.
        assertEquals(Intent.ACTION_ALL_APPS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
