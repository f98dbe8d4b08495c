/*
 * Checks that choosing a language on Setup's About page changes the app's texts and that the
 * choice is kept across a restart. aboutPage opens Setup and returns all shown texts joined
 * together, which the test matches as label and value runs. choose picks a row of the language
 * dialog and expects the app back in Normal mode, so the next aboutPage call opens Setup afresh.
 */
package com.lanbetor.m1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.mainviews.ActivityMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Setup > About > Language: German gives German texts, English brings English back, and the
 * choice stays across a restart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class LanguageTest {

    @After
    public void stop() {
        Start.stop();
    }

    @Test
    public void languageChoiceChangesTheTextsAndStaysAcrossARestart() throws Exception {
        ActivityMain activity = Start.launch();
        Start.run(300);
        // The texts are joined with " | ", so the label, the chosen language and the next row's
        // label appear as one run.
        assertTrue(aboutPage(activity).contains("Language | English | Product name"));

        choose(activity, 1);
        assertTrue(aboutPage(activity).contains("Sprache | German | Produktname"));

        // Stopping and launching again shows that the choice survives a restart, not only the
        // running activity.
        Start.stop();
        activity = Start.launch();
        Start.run(300);
        assertTrue(aboutPage(activity).contains("Sprache"));

        choose(activity, 0);
        assertTrue(aboutPage(activity).contains("Language | English"));
    }

    /** Opens Setup with the setup button; Setup starts on its About page. */
    private static String aboutPage(Activity activity) throws InterruptedException {
        activity.findViewById(10012022).performClick();
        Start.run(300);
        return Start.texts(activity.getWindow().getDecorView());
    }

    /** Clicks the Language row of the shown About page, then the choice at the given position. */
    private static void choose(Activity activity, int position) throws InterruptedException {
        ((View) activity.findViewById(10012372).getParent()).performClick();
        // Position 0 is English and position 1 is German, as the test's checks show.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(position);
        Start.run(300);
        assertEquals(GlobalManager.MajorMode.Normal, GlobalManager.getMajorMode());
    }
}
