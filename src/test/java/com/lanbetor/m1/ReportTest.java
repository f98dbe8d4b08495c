/*
 * Tests the report preview, the import from .ds files and the part file export, each from a fresh
 * start. launch() sets the DisplayTestFunctions preference and empties the static feature list
 * before Start.launch, so the test functions button exists and no old features remain.
 * testFunction opens that button's dialog and clicks one of its buttons. The report test captures
 * the strings the print preview draws, in drawing order. The other tests check files in the
 * Downloads directory.
 */
package com.lanbetor.m1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanbetor.features.Feature;
import com.lanbetor.m1.globals.GlobalFeatureList;
import com.lanbetor.m1.mainviews.ActivityMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The report, the part file and the test functions, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ReportTest {

    private ActivityMain activity;

    @After
    public void stop() {
        // The feature list is static: leave it empty, as a new start has it.
        GlobalFeatureList.deleteAll();
        Start.stop();
    }

    /** Starts the app with an empty feature list and the Test functions button shown. */
    private void launch() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("M1Preferences", 0).edit()
                .putString("DisplayTestFunctions", "1").commit();
        GlobalFeatureList.deleteAll();
        activity = Start.launch();
        Start.run(300);
    }

    private void testFunction(int buttonId) throws Exception {
        activity.findViewById(R.id.B_test_functions).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(buttonId).performClick();
        Start.run(300);
    }

    /** Test functions > Add test features, then > Report: the rows show the features' values. */
    @Test
    public void reportShowsTheValuesOfTheTestFeatures() throws Exception {
        launch();
        testFunction(10012361);
        testFunction(10012395);
        View preview = Start.find(activity.getWindow().getDecorView(), PrintPreview.class::isInstance);
        List<String> texts = new ArrayList<>();
        // The canvas subclass keeps every string passed to drawText and draws nothing, so texts
        // holds the preview's strings in the order they are drawn.
        preview.draw(new Canvas(Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        // Line 1 from (-10, 10) to (3, 3): its middle and angle; Angle 3 lies between lines 1 and 2.
        int line = texts.indexOf("Line 1");
        // Each row is nine cells: name, X, Y, radius, diameter, length, width, angle and form. The
        // middle of (-10, 10) and (3, 3) is (-3.5, 6.5). The direction (13, -7) gives atan(-7/13)
        // = -28.30°, which is -28.18.03.
        assertEquals(List.of("Line 1", "-3.500", "6.500", "", "", "", "", "-28.18.03", "0.000"), texts.subList(line, line + 9));
        int angle = texts.indexOf("Angle 3");
        // An angle fills only the angle and form cells.
        assertEquals(List.of("Angle 3", "", "", "", "", "", "", "151.59.27", "0.000"), texts.subList(angle, angle + 9));
    }

    /** A file's first letter gives the type; the axis on which the points agree is dropped. */
    @Test
    public void nistImportAddsALineAndACircleFromTheDsFiles() throws Exception {
        launch();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // Count line, then x y z per point: a line of slope 2 in x-z at y 7, a circle about (2, 3) of radius 5.
        Files.writeString(new File(downloads, "l1.ds").toPath(), "3\n0  7  1\n1  7  3\n2  7  5\n");
        // The name is upper case and the fields are tab-separated, unlike the line's double
        // spaces. The points on the radius-5 circle about (2, 3) all have z 0, so z is dropped and
        // the diameter is 10.
        Files.writeString(new File(downloads, "C2.DS").toPath(), "4\n7\t3\t0\n2\t8\t0\n-3\t3\t0\n2\t-2\t0\n");
        testFunction(10012359);
        List<String> features = new ArrayList<>();
        for (int i = 0; i < GlobalFeatureList.getCount(); i++) {
            Feature feature = GlobalFeatureList.getFeature(i);
            features.add(String.join(" ", feature.getCsvColumnValue(Feature.CsvExportColumn.Type),
                    feature.getCsvColumnValue(Feature.CsvExportColumn.X), feature.getCsvColumnValue(Feature.CsvExportColumn.Y),
                    feature.getCsvColumnValue(Feature.CsvExportColumn.D), feature.getCsvColumnValue(Feature.CsvExportColumn.A)));
        }
        // Sorting makes the check independent of the order in which the files were imported.
        Collections.sort(features);
        // A line has no diameter and a circle no angle, so each string holds an empty field; for
        // the circle that shows as a trailing space.
        assertEquals(List.of("Circle 2.000 3.000 10.000 ", "Line 1.000 3.000  63.26.06"), features);
    }

    /** Setup > Measure's export button writes the part file and offers to send it. */
    @Test
    public void partFileHoldsTheEnteredPointAndIsSent() throws Exception {
        launch();
        activity.findViewById(R.id.ToolbarPointFeature).performClick();
        Start.run(300);
        // A long press on Enter point opens a dialog of label-and-field rows; the second child of
        // each row is the field, set to X 1.5 and Y -2.
        activity.findViewById(10012261).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup fields = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) ((ViewGroup) fields.getChildAt(0)).getChildAt(1)).setText("1.5");
        ((EditText) ((ViewGroup) fields.getChildAt(1)).getChildAt(1)).setText("-2");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.run(300);

        activity.findViewById(10012022).performClick();
        Start.run(200);
        Start.clickRow(10012090);
        Start.clickRow(10012114);
        activity.findViewById(10012360).performClick();
        File part = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "m1_part.m1part");
        // Lines end in "\r\n", and a blank line follows the header. The point keeps the entered X
        // and Y, shown to three decimals.
        assertEquals("M1 part\r\n\r\nPoint 1\r\nNo 1\r\nType Point\r\nX 1.500\r\nY -2.000\r\nF 0.000\r\nCreated\r\n",
                Files.readString(part.toPath()));
        // The started activity is a chooser whose wrapped intent is an ACTION_SEND carrying the
        // part file's path as its stream.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(part.getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }
}
