package com.lanbetor.m1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lanbetor.m1.globals.GlobalRS232;
import com.lanbetor.m1.globals.GlobalSetup;
import com.lanbetor.m1.mainviews.ActivityMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class RS232Test {

    @After
    public void tearDown() {
        Start.stop();
    }

    private static final int[] ROWS = {
            R.id.setting_zat_text_baud_rate_button, R.id.setting_zat_text_parity_button,
            R.id.setting_zat_text_stop_bits_button, R.id.setting_zat_text_send_labels_button,
            R.id.setting_zat_text_send_units_button, R.id.setting_zat_text_send_eol_button,
            R.id.setting_zat_text_field_delimiter_button };

    @Test
    public void settingsPageValuesStayAcrossARestart() throws Exception {
        ActivityMain activity = openRS232Page();
        // 19200 baud, even parity, 2 stop bits, labels yes, units yes, LF, tab.
        int[] choices = { 8, 1, 1, 0, 0, 2, 1 };
        String[] shown = new String[ROWS.length];
        for (int i = 0; i < ROWS.length; i++) {
            click(activity, ROWS[i]);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choices[i]);
            Start.run(100);
            shown[i] = text(activity, ROWS[i]);
        }
        assertEquals(19200, GlobalRS232.getBaudRate());
        assertEquals("\n", GlobalRS232.eol());
        assertEquals('\t', GlobalRS232.fieldDelimiter());
        Start.stop();

        // A new process starts with the defaults; the stored values come back on the next start.
        GlobalRS232.setBaudRate(9600);
        GlobalRS232.setParity(0);
        GlobalRS232.setStopBits(0);
        GlobalRS232.setSendLabel(false);
        GlobalRS232.setSendUnits(false);
        GlobalRS232.setSendEol(3);
        GlobalRS232.setFieldDelimiter(2);
        activity = openRS232Page();
        for (int i = 0; i < ROWS.length; i++) assertEquals(shown[i], text(activity, ROWS[i]));
        assertEquals(19200, GlobalRS232.getBaudRate());
        assertEquals(1, GlobalRS232.getParity());
        assertEquals(1, GlobalRS232.getStopBits());
        assertTrue(GlobalRS232.isSendLabel() && GlobalRS232.isSendUnits());
        assertEquals(2, GlobalRS232.getSendEol());
        assertEquals(1, GlobalRS232.getFieldDelimiter());
    }

    /** Starts the app and goes Setup > Setup > RS-232, behind the setup password. */
    private static ActivityMain openRS232Page() throws Exception {
        ActivityMain activity = Start.launch();
        Start.run(300);
        GlobalSetup.setSupervisorMode(true);
        click(activity, 10012022);              // the setup button
        click(activity, 10012090);              // Setup
        click(activity, 10012239);              // RS-232
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) throws InterruptedException {
        View view = activity.findViewById(id);
        if (!view.hasOnClickListeners()) view = (View) view.getParent();
        assertTrue(view.performClick());
        Start.run(200);
    }
}
