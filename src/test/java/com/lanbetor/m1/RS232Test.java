/*
 * Tests the RS-232 settings page and each way of sending readings. A board object on USB records
 * the UART settings and the text it receives. startWithBoard sets static options, sets up the main
 * activity again and waits until the board has a baud rate. The tests then set the send options,
 * move the board or measure features, click the send controls and poll uartText() for the expected
 * bytes, built with wire(). The send mode and the q axis are static, so tearDown turns them off
 * after each test.
 */
package com.lanbetor.m1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbetor.m1.displayable.DisplayableButtonCustomDraw;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalBoardOptions;
import com.lanbetor.m1.globals.GlobalDesktop;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalFeatureList;
import com.lanbetor.m1.globals.GlobalFormats;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalMiscellaneous;
import com.lanbetor.m1.globals.GlobalRS232;
import com.lanbetor.m1.globals.GlobalSetup;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.mainviews.ActivityMain;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The RS-232 jobs from the app's start, with the board stand-in on USB receiving what is sent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class RS232Test {
    /**
     * USB is passed to setConnection; SEND_BUTTON and SEND_IN_EXTRA are the two values the tests
     * pass to setChoicesSend.
     */
    private static final int USB = 1, SEND_BUTTON = 1, SEND_IN_EXTRA = 2;
    /**
     * The order of the rows is the order of the choices array and of the shown array in the
     * settings test.
     */
    private static final int[] ROWS = {
            R.id.setting_zat_text_baud_rate_button, R.id.setting_zat_text_parity_button,
            R.id.setting_zat_text_stop_bits_button, R.id.setting_zat_text_send_labels_button,
            R.id.setting_zat_text_send_units_button, R.id.setting_zat_text_send_eol_button,
            R.id.setting_zat_text_field_delimiter_button };
    private ActivityMain activity;

    @After
    public void tearDown() {
        Start.stop();
        // Turned off after Start.stop so that a later test starts with these static flags cleared.
        GlobalRS232.setSendMode(false);
        GlobalBoardOptions.set_qAxis(false);
    }

    @Test
    public void settingsPageValuesStayAcrossARestartAndReachTheBoard() throws Exception {
        openRS232Page();
        GlobalFactoryOptions.setConnection(USB);
        // 19200 baud, odd parity, 2 stop bits, labels yes, units yes, LF, tab.
        int[] choices = { 8, 2, 1, 0, 0, 2, 1 };
        String[] shown = new String[ROWS.length];
        for (int i = 0; i < ROWS.length; i++) {
            click(ROWS[i]);
            // Clicks item choices[i] in the list dialog that the row's click opened, then records
            // the text the row shows after the choice.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choices[i]);
            Start.run(100);
            shown[i] = text(ROWS[i]);
        }
        assertEquals(GlobalText.get(R.string.baud_19200), shown[0]);
        Start.stop();

        // A new process starts with the defaults; the stored values come back on the next start.
        GlobalRS232.setBaudRate(9600);
        GlobalRS232.setParity(0);
        GlobalRS232.setStopBits(0);
        GlobalRS232.setSendLabel(false);
        GlobalRS232.setSendUnits(false);
        GlobalRS232.setSendEol(3);
        GlobalRS232.setFieldDelimiter(2);
        openRS232Page();
        for (int i = 0; i < ROWS.length; i++)
            assertEquals(shown[i], text(ROWS[i]));
        assertTrue(GlobalRS232.isSendLabel() && GlobalRS232.isSendUnits());
        // Choice 2 for the line end gives "\n" and choice 1 for the delimiter gives a tab.
        assertEquals("\n", GlobalRS232.eol());
        assertEquals('\t', GlobalRS232.fieldDelimiter());
        // The board receives index 1 for stop bits and index 2 for parity, the same indices chosen
        // in the dialogs, rather than 2 and odd.
        Start.runUntil(() -> Start.board.uartBaudRate == 19200);
        assertEquals(1, Start.board.uartStopBits);
        assertEquals(2, Start.board.uartParity);
    }

    @Test
    public void sendModeFromTheTopToolbarSendsAnAxisReading() throws Exception {
        startWithBoard(SEND_BUTTON);
        GlobalRS232.setSendLabel(true);
        GlobalRS232.setSendUnits(true);
        GlobalRS232.setSendEol(3);
        Start.board.moveTo(12345, 0, 0);
        // Waits until the app has latched the new count, so the send reads 12345 counts, shown as
        // 12.345, and not the old value.
        Start.runUntil(() -> GlobalAxes.getLatchedCounts(0) == 12345);
        click(R.id.B_send);
        click(10012018);                        // X: sends instead of zeroing
        String sent = GlobalAxes.getLabel(0) + " 12.345 " + GlobalFormats.getLinearUnitsString();
        // With line-end choice 3 each send ends in "\r\n". The text goes through wire() because
        // the label or the units may be non-ASCII.
        Start.runUntil(() -> Start.board.uartText().equals(wire(sent + "\r\n")));
        assertTrue(ShadowToast.showedToast(GlobalText.get(R.string.toast_sent) + " " + sent));
        // The readout still shows 12.345, because in send mode the X tap did not zero the axis.
        assertEquals("12.345", text(10012009).trim());
    }

    @Test
    public void sendModeFromTheExtraPopupSendsALinesXAndAngle() throws Exception {
        startWithBoard(SEND_IN_EXTRA);
        GlobalRS232.setSendLabel(true);
        GlobalRS232.setSendUnits(false);
        GlobalRS232.setSendEol(1);
        // A line from (0, 0) to (10000, 5000) counts has its middle at X 5.000. Its angle is
        // atan(0.5) = 26.565°, which is 26°33'54" and is sent as 26.33.54.
        measure(R.id.ToolbarLineFeature, new int[][] { { 0, 0 }, { 10000, 5000 } });
        click(R.id.B_extra);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(10012292).performClick();
        click(10012018);                        // the line's X
        click(10012263);                        // the line's angle
        String angle = GlobalText.get(R.string.label_theta) + " 26.33.54";
        // The board's text piles up, so the expected value holds both sends in order, each ending
        // in "\r" for line-end choice 1. Only the last send shows in the toast.
        Start.runUntil(() -> Start.board.uartText().equals(wire(GlobalAxes.getLabel(0) + " 5.000\r" + angle + "\r")));
        assertTrue(ShadowToast.showedToast(GlobalText.get(R.string.toast_sent) + " " + angle));
    }

    @Test
    public void aTapOnAnAnglesValueSendsTheAngle() throws Exception {
        startWithBoard(SEND_BUTTON);
        GlobalRS232.setSendLabel(false);
        GlobalRS232.setSendEol(2);
        // The lines from (0, 0) to (10000, 0) and from (0, 0) to (5000, 5000) meet at 45°.
        measure(R.id.ToolbarAngleFeature, new int[][] { { 0, 0 }, { 10000, 0 }, { 0, 0 }, { 5000, 5000 } });
        assertEquals("45\u00B000'00\"", text(10012009).trim());
        click(R.id.B_send);
        click(10012018);                        // the angle
        // The angle goes out in d.mm.ss form with no label and a bare "\n" for choice 2. It is
        // plain ASCII, so no wire() is needed.
        Start.runUntil(() -> Start.board.uartText().equals("45.00.00\n"));
    }

    @Test
    public void sendXYAndXYZButtonsOnASystemWithoutFeatures() throws Exception {
        // Written to the preferences before the launch, so the app starts with features off and
        // shows the XY and XYZ send buttons.
        RuntimeEnvironment.getApplication().getSharedPreferences("M1Preferences", Context.MODE_PRIVATE)
                .edit().putBoolean("features", false).commit();
        // Turns on the third axis, whose value the XYZ send adds.
        GlobalBoardOptions.set_qAxis(true);
        startWithBoard(SEND_BUTTON);
        GlobalRS232.setSendLabel(false);
        GlobalRS232.setSendUnits(true);
        GlobalRS232.setSendEol(3);
        Start.board.moveTo(1000, -2000, 0);
        Start.runUntil(() -> GlobalAxes.getLatchedCounts(1) == -2000);
        String units = " " + GlobalFormats.getLinearUnitsString();
        click(10012417);                        // Send XY
        // Each value goes on its own line with its units, while the toast joins them with ", ".
        Start.runUntil(() -> Start.board.uartText().equals("1.000" + units + "\r\n-2.000" + units + "\r\n"));
        assertTrue(ShadowToast.showedToast(GlobalText.get(R.string.toast_sent) + " 1.000" + units + ", -2.000" + units));
        click(10012418);                        // Send XYZ
        // endsWith is used because the earlier XY lines are still in the text. The third value is
        // sent in d.mm.ss form with no units.
        Start.runUntil(() -> Start.board.uartText().endsWith("-2.000" + units + "\r\n0.00.00\r\n"));
    }

    @Test
    public void sendReportSendsCsvLinesOfTheFeatures() throws Exception {
        startWithBoard(SEND_BUTTON);
        GlobalDesktop.setChoicesSendReport(1);
        GlobalRS232.setSendEol(3);
        // With delimiter choice 2 the fields are joined by commas, and the header ends with an
        // extra comma.
        GlobalRS232.setFieldDelimiter(2);
        measure(R.id.ToolbarLineFeature, new int[][] { { 0, 0 }, { 10000, 5000 } });
        click(R.id.ToolbarSendReport);
        String header = String.join(",", GlobalText.get(R.string.export_name), GlobalText.get(R.string.export_xr),
                GlobalText.get(R.string.export_ya), GlobalText.get(R.string.export_radius),
                GlobalText.get(R.string.export_diameter), GlobalText.get(R.string.export_length),
                GlobalText.get(R.string.export_width), GlobalText.get(R.string.export_angle),
                GlobalText.get(R.string.export_form)) + ",";
        // After the name come X 5.000 and Y 2.500, then empty radius, diameter, length and width,
        // then the angle and a form of 0.000.
        String row = GlobalText.get(R.string.type_line) + " " + GlobalFeatureList.getSelectedIfOnlyOne().getName()
                + ",5.000,2.500,,,,,26.33.54,0.000";
        Start.runUntil(() -> Start.board.uartText().equals(wire(header + "\r\n" + row + "\r\n")));
        // The toast shows the header and the row run together, with no line ends.
        assertTrue(ShadowToast.showedToast(header + row));
    }

    @Test
    public void csvExportUsesTheFieldDelimiter() throws Exception {
        activity = Start.launch();
        // Both choices are set before the main activity is set up, so the export runs with a tab
        // between fields.
        GlobalRS232.setFieldDelimiter(1);
        GlobalDesktop.setChoicesExport(1);
        GlobalManager.setupMainActivity(activity);
        Start.run(300);
        click(R.id.ToolbarExportFeatures);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "m1_features.csv");
        List<String> lines = Files.readAllLines(file.toPath());
        // The second line must begin with the first three column names separated by tabs; the
        // failure message is that line.
        assertTrue(lines.get(1), lines.get(1).startsWith(GlobalText.get(R.string.export_name) + "\t"
                + GlobalText.get(R.string.export_xr) + "\t" + GlobalText.get(R.string.export_ya) + "\t"));
    }

    /** Starts the app and goes Setup > Setup > RS-232, behind the setup password. */
    private void openRS232Page() throws Exception {
        activity = Start.launch();
        Start.run(300);
        // Sets supervisor mode directly, so the clicks that follow reach the setup pages without
        // the password.
        GlobalSetup.setSupervisorMode(true);
        click(10012022);                        // the setup button
        click(10012090);                        // Setup
        click(10012239);                        // RS-232
    }

    /**
     * Starts the app with the board on USB, the RS-232 factory option, the send choice and the
     * board's option check passed, and waits until the board has the UART configuration.
     */
    private void startWithBoard(int sendChoice) throws Exception {
        activity = Start.launch();
        GlobalFactoryOptions.setConnection(USB);
        GlobalFactoryOptions.setRs232(true);
        GlobalBoardOptions.set_valid(true);
        GlobalBoardOptions.set_m1(true);
        GlobalDesktop.setChoicesSend(sendChoice);
        GlobalMiscellaneous.setBooleanSetting("DisplayToastMessages", true);
        GlobalFeatureList.deselectAll();
        GlobalManager.setupMainActivity(activity);
        // Returns only once the board has a nonzero baud rate, so sends made after this point are
        // not lost.
        Start.runUntil(() -> Start.board.uartBaudRate != 0);
    }

    /** Measures a feature with the given measure button from board positions in counts (µm). */
    private void measure(int button, int[][] points) throws Exception {
        click(button);
        for (int[] p : points) {
            Start.board.moveTo(p[0], p[1], 0);
            // Waits until both axes are latched at the point before Enter point is clicked, so
            // each point is taken at the board's new position.
            Start.runUntil(() -> GlobalAxes.getLatchedCounts(0) == p[0] && GlobalAxes.getLatchedCounts(1) == p[1]);
            click(10012261);                    // enter point
        }
        // The finish button sits beside the remove-point button.
        View remove = Start.find(activity.getWindow().getDecorView(), DisplayableButtonCustomDraw.class::isInstance);
        ((ViewGroup) remove.getParent()).getChildAt(1).performClick();
        Start.run(200);
    }

    /** The bytes of the text as the board receives them, one char each. */
    private static String wire(String text) {
        // Encodes the text in the platform's default charset, then reads each byte as one
        // ISO-8859-1 char. A char that encodes to two bytes therefore becomes two chars, matching
        // the board's byte-per-char text.
        return new String(text.getBytes(), StandardCharsets.ISO_8859_1);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the view, or the setting row that holds it. */
    private void click(int id) throws InterruptedException {
        View view = activity.findViewById(id);
        // Labels on setting rows have no listener of their own, so the click goes to the parent
        // row. The assert fails if nothing handles it.
        if (!view.hasOnClickListeners()) view = (View) view.getParent();
        assertTrue(view.performClick());
        Start.run(200);
    }
}
