/*
 * Checks the supervisor buttons on Setup's Locks page: Export writes the settings as an XML
 * Properties file in Downloads, Mail settings writes the same file and offers it through a
 * chooser, and Reset settings brings back the defaults. The @Before method launches the app and
 * opens Locks, and @After stops it.
 */
package com.lanbetor.m1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.lanbetor.m1.globals.GlobalSetup;
import com.lanbetor.m1.mainviews.ActivityMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Setup > Locks' supervisor buttons export, mail and reset the settings. Starts behind the
 * setup password by setting supervisor mode directly.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SettingsFileTest {

    private ActivityMain activity;

    @Before
    public void openLocksPage() throws Exception {
        activity = Start.launch();
        Start.run(300);
        // Supervisor mode shows the supervisor buttons without the password.
        GlobalSetup.setSupervisorMode(true);
        openLocks();
    }

    @After
    public void stop() {
        Start.stop();
    }

    @Test
    public void exportWritesTheSettingsAndResetBringsBackTheDefaults() throws Exception {
        // Full setup locked: yes; Done stores it and goes back to the main page.
        Start.clickRow(10012208);
        // Item 0 is Yes.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Start.run(200);
        assertEquals("Yes", ((TextView) activity.findViewById(10012209)).getText().toString());
        activity.findViewById(10012051).performClick();
        Start.run(200);
        // Reopens Locks, where the Export button is.
        Start.clickRow(10012205);

        activity.findViewById(10012315).performClick();
        Properties exported = new Properties();
        // Export's fixed target: m1_settings.txt in the public Downloads folder.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "m1_settings.txt");
        try (InputStream in = new FileInputStream(file)) {
            // loadFromXML, because the file is written in the Properties XML format and not as
            // key=value lines.
            exported.loadFromXML(in);
        }
        // Values are stored as strings: the lock as "true" and the X label as "X".
        assertEquals("true", exported.getProperty("fullSetupLocked"));
        assertEquals("X", exported.getProperty("label0"));

        activity.findViewById(10012330).performClick();
        // Reset asks first; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.run(300);
        // Locks is opened again after the reset to read the lock.
        openLocks();
        assertEquals("No", ((TextView) activity.findViewById(10012209)).getText().toString());
    }

    @Test
    public void mailSettingsOffersTheExportedFile() throws Exception {
        activity.findViewById(10012316).performClick();
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "m1_settings.txt");
        // The mail button writes the file itself; nothing in this test exported it.
        assertTrue(file.length() > 0);
        // The chooser is started from the application context, not the activity.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chooser carries the SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream URI points at the exported file's path.
        assertEquals(file.getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    /** Setup, its main page, then Locks. */
    private void openLocks() throws InterruptedException {
        activity.findViewById(10012022).performClick();
        Start.run(200);
        Start.clickRow(10012090);
        Start.clickRow(10012205);
    }
}
