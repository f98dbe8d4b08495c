/*
 * A transparent button that draws its icon resource as a bitmap, offset and shrunk, underneath the
 * text that the superclass draws.
 */
package com.lanbetor.m1.displayable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

@SuppressLint({ "ViewConstructor" })
public class DisplayableButtonFlatCustomDraw extends DisplayableButton {
	private Bitmap bitmap = null;
	private Paint bitmapPaint = null;
	private RectF destRect = null;
	private int xOfs = 0;
	private int shrinkBy = 0;

	public DisplayableButtonFlatCustomDraw (Activity activity, int iconId, int x1, int y1, int xOfs, int shrinkBy) {
		super (activity, iconId, x1, y1);
		this.xOfs = xOfs;
		this.shrinkBy = shrinkBy;
		setOnClickListener (clickHandler);
		bitmap = BitmapFactory.decodeResource (getResources(), iconId);
		setBackgroundColor (0x00000000);
	}

	@Override
	protected void onDraw (Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		if (bitmapPaint == null) {
			bitmapPaint = new Paint();
			// Built on the first draw only. Left and top are inset by half of shrinkBy, right and
			// bottom lose all of it, and xOfs shifts only the left edge; e.g. 100 by 60 with xOfs
			// 4 and shrinkBy 10 gives 9,5 to 90,50.
			destRect = new RectF(xOfs+shrinkBy/2,shrinkBy/2,w-shrinkBy,h-shrinkBy);
		}
		canvas.drawBitmap (bitmap,null,destRect,bitmapPaint);
		super.onDraw (canvas);	// draws the text
	}
}
