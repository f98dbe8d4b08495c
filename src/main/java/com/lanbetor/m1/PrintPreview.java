/*
 * Renders a paged table of features onto any Canvas: on screen as a scrollable View, and into a
 * three-page PDF through saveToPdf, which calls draw once per page number. Layout uses a space 600
 * units wide, scaled to the canvas width when scale is set. onDraw reads global state (the feature
 * list and selection, the axis option, the print title and the time-stamp flag). It first skips
 * the rows that belong to earlier pages by replaying the row layout, then draws a shaded header
 * row and one row per listed feature until it reaches the canvas height. Touch drags change
 * stageY, which can move the content up but never below its starting position.
 */
package com.lanbetor.m1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.os.Environment;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.lanbetor.features.Feature;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalFeatureList;
import com.lanbetor.m1.globals.GlobalPrint;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint({"DefaultLocale", "ViewConstructor"})
public class PrintPreview extends View {

    // Activity used as the Toast context when saving fails.
    private Activity act;
    // When true, onDraw scales the canvas by width/600 so the 600-unit layout fills it; when
    // false, layout units are pixels.
    private boolean scale = false;
    // Page to draw. It stays -1 until set, and -1 matches neither the title block (page 0) nor the
    // table loop, so onDraw then draws nothing.
    private int pageNo = -1;
    private Paint framePaint = null;
    private Paint textPaint = null;
    // Vertical drag offset in screen pixels, summed by onTouchEvent; onDraw divides it by the
    // scale factor and ignores positive values.
    private int stageY = 0;
    private int lastY = 0;
    // Drag state: 2 while a finger is down, 0 otherwise. Moves are applied only in state 2.
    private int moving = 0;
    private int yDif = 0;
    // Shared across draws; it is set to the current time just before the time stamp is drawn.
    Time now = new Time();

    public PrintPreview(Activity activity, boolean _scale) {
        super(activity);
        act = activity;
        scale = _scale;
    }

    public void setPageNumber(int pageNo) {
        this.pageNo = pageNo;
    }

    // Draws pages 0, 1 and 2 onto 800 x 300 PDF pages and writes them to m1_report.pdf in the
    // public Downloads folder, replacing any file of that name. A write failure is reported with a
    // Toast, and nothing is returned to the caller.
    public void saveToPdf() {
        // create a new document
        PdfDocument document = new PdfDocument();
        // Pages are rendered from the top, whatever the preview's scroll position.
        int savedStageY = stageY;
        stageY = 0;

// create a page description
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(800, 300, 1).create();

// start a page
        PdfDocument.Page page = document.startPage(pageInfo);
        // Each page sets pageNo before draw, because onDraw chooses its rows from pageNo;
        // View.draw calls onDraw with this page's canvas. The canvas is 800 wide, so with scale
        // set the layout is enlarged by 800/600, and page breaks are judged against the height of
        // 300.
        pageNo = 0;
        draw(page.getCanvas());
// finish the page
        document.finishPage(page);
        pageInfo = new PdfDocument.PageInfo.Builder(800, 300, 2).create();

// start a page
        page = document.startPage(pageInfo);
        pageNo = 1;
        draw(page.getCanvas());
// finish the page
        document.finishPage(page);
        pageInfo = new PdfDocument.PageInfo.Builder(800, 300, 3).create();

// start a page
        page = document.startPage(pageInfo);
        pageNo = 2;
        draw(page.getCanvas());
// finish the page
        document.finishPage(page);
        // Restores the on-screen scroll position once all pages are drawn.
        stageY = savedStageY;

// write the document content to the public Downloads folder
        File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(appDir, "m1_report.pdf");
        try {
            DataOutputStream out = new DataOutputStream(new FileOutputStream(file));

            document.writeTo(out);
            out.close();
        } catch (IOException e) {
            Toast.makeText(act, "Could not save " + file.getPath(), Toast.LENGTH_LONG).show();
        }

// close the document
        document.close();
    }

    // Always returns true, so the view keeps receiving the MOVE and UP events of a gesture it
    // accepted on DOWN. Each MOVE adds the change in y since the last event to stageY and redraws.
    // For example, a finger moving from y 400 to 370 adds -30, which moves the content up 30
    // pixels.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int y = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                moving = 2;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (moving == 0) break;
                if (moving == 2) {
                    yDif = y - lastY;
                    stageY += yDif;
                    lastY = y;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                moving = 0;
                break;
        }
        return true;
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onDraw(Canvas canvas) {
        int cWidth = canvas.getWidth();
        int cHeight = canvas.getHeight();

        canvas.save();

        float xScale;

        if (scale) {
            xScale = cWidth / 600.0f;
            canvas.scale(xScale, xScale);
        } else {
            xScale = 1;
        }

        if (framePaint == null) {
            framePaint = new Paint();
            textPaint = new Paint();
        }

        framePaint.setColor(0xFF74AC23);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setTextSize(32);
        float yPos;
        float colWidth;
        float numberOfCols;

        // Ten columns with the Z axis (Name, X, Y, Z, R, D, L, W, A, F), nine without it.
        if (GlobalFactoryOptions.iszAxis()) {
            numberOfCols = 10.0f;
        } else {
            numberOfCols = 9.0f;
        }

        // Converts the drag offset into layout units, so stageY -120 with xScale 2 gives -60.
        // Positive results are clamped to 0, so the top of the page cannot be pulled below its
        // start.
        yPos = stageY / xScale;

        if (yPos > 0.0f) {
            yPos = 0.0f;
        }

        // 32 leaves room above the first baseline for the 36-unit title text.
        yPos += 32;

        // The Name column is 10 units wider than the others, so the table spans 590 + 10 = 600.
        // With 10 columns each is 59 wide, Name is 69, and 69 + 9 × 59 = 600; without Z each of
        // the 9 columns is about 65.6.
        colWidth = (590 / numberOfCols);

        textPaint.setColor(0xFF000000);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(36.0f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Only page 0 carries the title, centred at 300 (the middle of the 600 width). Its box
        // runs from 36 above the baseline to 30 below it, or to 50 below when the time-stamp line
        // is added.
        if (pageNo == 0) {
            canvas.drawText(GlobalPrint.getTitle(), 300, yPos, textPaint);
            textPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(0, yPos - 36, 600, yPos + 20 + 10 + (GlobalPrint.isIncludeDataTime() ? 20 : 0), textPaint);

            yPos += 30;

            if (GlobalPrint.isIncludeDataTime()) {
                textPaint.setTextSize(11.0f);
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setTextAlign(Paint.Align.LEFT);
                now.setToNow();
                // Time stamp showing hours, minutes and seconds, then the date, drawn left-aligned
                // at x 0.
                canvas.drawText(now.format("%H:%M:%S %D"), 0, yPos, textPaint);
                yPos += 20;
            }
        }

        // ix walks the feature list, pNo counts pages, and first marks that the next listed row
        // must be preceded by a header row.
        int ix = 0;
        int pNo = 0;
        boolean first = true;
        boolean anySelected;

        // When nothing is selected every feature is listed; otherwise only the selected ones are.
        anySelected = GlobalFeatureList.anySelected();

        // skip the rows that belong to the preceding pages
        while (ix < GlobalFeatureList.features.size() && pNo < pageNo) {
            // Rows that the drawing loop would not list take no space.
            if (anySelected && !GlobalFeatureList.getFeature(ix).isSelected()) {
                ix++;
                continue;
            }
            // The skip loop repeats the drawing loop's 20-unit steps: one for the header that
            // opens each page and one per row. This lets it find where earlier pages ended without
            // drawing them.
            if (first) {
                first = false;
                yPos += 20;
            }

            yPos += 20;
            // A page ends once yPos reaches the canvas height, and the next page restarts at 15
            // with a new header. Only at the first page break does ix step back two before the
            // increment below, so page 1 starts at the index just before the row that crossed the
            // height.
            if (yPos >= cHeight) {
                if (pNo == 0) {
                    ix -= 2;
                }
                first = true;
                yPos = 15;
                pNo++;
            }
            ix++;
        }

        // Draws rows while still on the requested page. The loop stops at the end of the list, or
        // when a row pushes yPos to the canvas height and so advances pNo.
        while (ix < GlobalFeatureList.features.size() && pNo == pageNo) {
            Feature feat = GlobalFeatureList.getFeature(ix);

            if (!anySelected || feat.isSelected()) {
                float x;

                // Each page's first listed row is preceded by a header row: a grey band from 15
                // above the baseline to 5 below it.
                if (first) {
                    first = false;
                    //Background colour and top separator
                    textPaint.setColor(0xFFCCCCCC);
                    textPaint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(0, yPos - 15, 600, yPos + 5, textPaint);
                    textPaint.setColor(0xFF000000);
                    // Data rows keep this 11-unit text size, because every page draws this header
                    // before its first row.
                    textPaint.setTextSize(11.0f);
                    //New title line so make it stand out
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(GlobalFeatureList.getCsvColumnHeader(Feature.CsvExportColumn.Name), 3, yPos, textPaint);
                    // x is now the right edge of the Name column, where each separator line is
                    // drawn.
                    x = colWidth + 10;

                    canvas.drawLine(0 + x, yPos - 15, 0 + x, yPos + 5, textPaint);
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    // Each helper call draws one centred header and the separator at its right
                    // edge, then returns the next column's left edge.
                    x = drawColumnHeader(canvas, Feature.CsvExportColumn.X, 0, x, yPos, colWidth, 20, 5);
                    x = drawColumnHeader(canvas, Feature.CsvExportColumn.Y, 0, x, yPos, colWidth, 20, 5);
                    if (GlobalFactoryOptions.iszAxis()) {
                        x = drawColumnHeader(canvas, Feature.CsvExportColumn.Z, 0, x, yPos, colWidth, 20, 5);
                    }
                    canvas.drawText(GlobalFeatureList.getCsvColumnHeader(Feature.CsvExportColumn.R), 0 + x + colWidth / 2, yPos, textPaint);
                    x += colWidth;
                    canvas.drawLine(0 + x, yPos - 15, 0 + x, yPos + 5, textPaint);
                    canvas.drawText(GlobalFeatureList.getCsvColumnHeader(Feature.CsvExportColumn.D), 0 + x + colWidth / 2, yPos, textPaint);

                    x += colWidth;
                    canvas.drawLine(0 + x, yPos - 15, 0 + x, yPos + 5, textPaint);
                    canvas.drawText(GlobalFeatureList.getCsvColumnHeader(Feature.CsvExportColumn.L), 0 + x + colWidth / 2, yPos, textPaint);
                    x += colWidth;
                    canvas.drawLine(0 + x, yPos - 15, 0 + x, yPos + 5, textPaint);
                    canvas.drawText(GlobalFeatureList.getCsvColumnHeader(Feature.CsvExportColumn.W), 0 + x + colWidth / 2, yPos, textPaint);
                    x += colWidth;
                    canvas.drawLine(0 + x, yPos - 15, 0 + x, yPos + 5, textPaint);
                    canvas.drawText(GlobalFeatureList.getCsvColumnHeader(Feature.CsvExportColumn.A), 0 + x + colWidth / 2, yPos, textPaint);
                    x += colWidth;
                    canvas.drawLine(0 + x, yPos - 15, 0 + x, yPos + 5, textPaint);
                    canvas.drawText(GlobalFeatureList.getCsvColumnHeader(Feature.CsvExportColumn.F), 0 + x + colWidth / 2, yPos, textPaint);

                    x += colWidth;
                    canvas.drawLine(0 + x, yPos - 15, 0 + x, yPos + 5, textPaint);
                    textPaint.setStyle(Paint.Style.STROKE);
                    // Outlines the whole row. The paint is in STROKE style for this, so it must be
                    // switched back to FILL before more text is drawn.
                    canvas.drawRect(0, yPos - 15, 600, yPos + 5, textPaint);

                    yPos += 20;
                }
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(feat.getCsvColumnValue(Feature.CsvExportColumn.Name), 3, yPos, textPaint);
                x = colWidth + 10;

                canvas.drawLine(0 + x, yPos - 15, 0 + x, yPos + 5, textPaint);
                // Values are right-aligned, ending 3 units inside their column's right edge; the
                // name stays left-aligned, 3 units from the left.
                textPaint.setTextAlign(Paint.Align.RIGHT);
                x = drawColumnValue(canvas, Feature.CsvExportColumn.X, 0, x, yPos, colWidth, 20, 5, 3.0f, feat);
                x = drawColumnValue(canvas, Feature.CsvExportColumn.Y, 0, x, yPos, colWidth, 20, 5, 3.0f, feat);

                if (GlobalFactoryOptions.iszAxis()) {
                    x = drawColumnValue(canvas, Feature.CsvExportColumn.Z, 0, x, yPos, colWidth, 20, 5, 3.0f, feat);
                }
                canvas.drawText(feat.getCsvColumnValue(Feature.CsvExportColumn.R), 0 + x + colWidth - 3, yPos, textPaint);

                x += colWidth;
                canvas.drawLine(0 + x, yPos - 15, 0 + x, yPos + 5, textPaint);
                canvas.drawText(feat.getCsvColumnValue(Feature.CsvExportColumn.D), 0 + x + colWidth - 3, yPos, textPaint);

                x += colWidth;
                canvas.drawLine(0 + x, yPos - 15, 0 + x, yPos + 5, textPaint);
                canvas.drawText(feat.getCsvColumnValue(Feature.CsvExportColumn.L), 0 + x + colWidth - 3, yPos, textPaint);
                x += colWidth;
                canvas.drawLine(0 + x, yPos - 15, 0 + x, yPos + 5, textPaint);
                canvas.drawText(feat.getCsvColumnValue(Feature.CsvExportColumn.W), 0 + x + colWidth - 3, yPos, textPaint);

                x += colWidth;
                canvas.drawLine(0 + x, yPos - 15, 0 + x, yPos + 5, textPaint);
                canvas.drawText(feat.getCsvColumnValue(Feature.CsvExportColumn.A), 0 + x + colWidth - 3, yPos, textPaint);

                x += colWidth;
                canvas.drawLine(0 + x, yPos - 15, 0 + x, yPos + 5, textPaint);
                canvas.drawText(feat.getCsvColumnValue(Feature.CsvExportColumn.F), 0 + x + colWidth - 3, yPos, textPaint);

                x += colWidth;
                canvas.drawLine(0 + x, yPos - 15, 0 + x, yPos + 5, textPaint);
                textPaint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(0, yPos - 15, 600, yPos + 5, textPaint);

                yPos += 20;
                // The row just drawn may be the page's last: once yPos reaches the canvas height,
                // pNo moves on and the loop stops.
                if (yPos >= cHeight) {
                    pNo++;
                }
            }
            ix++;
        }
        canvas.restore();
    }

    // Draws a column header centred in the column that starts at x + offset, plus a separator at
    // the column's right edge from i - i2 above yPos to i2 below it. With the 20 and 5 passed in,
    // that is 15 above and 5 below. Returns the new offset.
    private float drawColumnHeader( Canvas canvas, Feature.CsvExportColumn column, float x, float offset, float yPos, float colWidth, float i, float i2 ) {
        canvas.drawText( GlobalFeatureList.getCsvColumnHeader( column), x + offset + colWidth / 2, yPos, textPaint );
        offset += colWidth;
        canvas.drawLine( x + offset, yPos - i + i2, x + offset, yPos + i2, textPaint );
        return offset;
    }

    // Same layout as drawColumnHeader, but draws the feature's value right-aligned, offset1 inside
    // the column's right edge.
    private float drawColumnValue( Canvas canvas, Feature.CsvExportColumn column, float x, float offset, float yPos, float colWidth, float i, float i2, float offset1, Feature featVal ) {
        canvas.drawText( featVal.getCsvColumnValue(column), x + offset + colWidth - offset1, yPos, textPaint );
        offset += colWidth;
        canvas.drawLine( x + offset, yPos - i + i2, x + offset, yPos + i2, textPaint );
        return offset;
    }
}
