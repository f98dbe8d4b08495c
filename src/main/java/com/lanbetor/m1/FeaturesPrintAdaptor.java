package com.lanbetor.m1;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;

import com.lanbetor.m1.globals.GlobalFeatureList;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Prints the feature list as a PDF through the Android print framework, drawing each page with
 * PrintPreview.
 */
public class FeaturesPrintAdaptor extends PrintDocumentAdapter
{
  private PrintedPdfDocument mPdfDocument;
  private PrintAttributes mAttributes;

  private Activity activity;
  private PrintPreview preview = null;
  private int totalNumPages = 1;

  public FeaturesPrintAdaptor(Activity activity)
  {
    this.activity = activity;
  }

  /**
   * A fresh PDF document is built on every layout pass, so onWrite always draws with the latest
   * page attributes.
   */
  @Override
  public void onLayout(PrintAttributes oldAttributes,
      PrintAttributes newAttributes, CancellationSignal cancellationSignal,
      LayoutResultCallback callback, Bundle metadata)
  {

    // Create a new PdfDocument with the requested page attributes
    mPdfDocument = new PrintedPdfDocument(activity, newAttributes);
    mAttributes = newAttributes;

    // Respond to cancellation request
    if (cancellationSignal.isCanceled())
    {
      callback.onLayoutCancelled();
      return;
    }

    // Compute the expected number of printed pages
    totalNumPages = computePageCount(newAttributes);

    if (totalNumPages > 0)
    {
      // Return print information to print framework
      PrintDocumentInfo info = new PrintDocumentInfo.Builder("m1_printout.pdf")
          .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(totalNumPages).build();

      // drawPage depends on this preview, so onWrite must come after a finished layout.
      preview = new PrintPreview(activity, false);

      callback.onLayoutFinished(info, true);
    } else
    {
      // Otherwise Error
      callback.onLayoutFailed("Page count calculation failed.");
    }
  }

  /**
   * Page height in points: mils times 72 / 1000, less 100 for margins. Letter (11000 mils) gives
   * 792 - 100 = 692.
   */
  private int computePageCount(PrintAttributes printAttributes)
  {
    // usable page height in points, less the margins
    int pageHeight =
        printAttributes.getMediaSize().getHeightMils() * 72 / 1000 - 100;

    // If any features are selected, only those are counted; otherwise the whole list is.
    int count = GlobalFeatureList.features.size();
    if(GlobalFeatureList.anySelected()) count = GlobalFeatureList.numSelected();

    // A 30-point header and a 20-point closing row, plus 20 points per feature. 40 features give
    // 850.
    float y = 30.0f + (count * 20.0f + 20.0f);

    int numPages = 1;

    // Each extra page carries 20 points over. With 850 against 692: 2 pages, 178 left.
    while (y > pageHeight)
    {
      numPages++;
      y = y - pageHeight + 20.0f;
    }

    return numPages;
  }

  @Override
  public void onWrite(final PageRange[] pageRanges,
      final ParcelFileDescriptor destination,
      final CancellationSignal cancellationSignal,
      final WriteResultCallback callback)
  {
    // Iterate over each page of the document.
    if (mPdfDocument == null) mPdfDocument = new PrintedPdfDocument(activity, mAttributes);
    for (int i = 0; i < totalNumPages; i++)
    {
      // Draw the page.
      PdfDocument.Page page = mPdfDocument.startPage(i);
      // check for cancellation
      if (cancellationSignal.isCanceled())
      {
        callback.onWriteCancelled();
        mPdfDocument.close();
        mPdfDocument = null;
        return;
      }

      drawPage(page);

      // Rendering is complete, so page can be finalized.
      mPdfDocument.finishPage(page);
    }

    // Write PDF document to file
    try
    {
      mPdfDocument.writeTo(new FileOutputStream(
          destination.getFileDescriptor()));
    } catch (IOException e)
    {
      callback.onWriteFailed(e.toString());
      return;
    } finally
    {
      // Runs on success and on failure alike, so another write builds a new document first.
      mPdfDocument.close();
      mPdfDocument = null;
    }

    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});

  }

  private void drawPage(PdfDocument.Page page)
  {
    Canvas canvas = page.getCanvas();

    int pageNum = page.getInfo().getPageNumber();
    preview.setPageNumber(pageNum);
    preview.draw(canvas);
  }

}
