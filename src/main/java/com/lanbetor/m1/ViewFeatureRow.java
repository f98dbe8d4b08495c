/*
 * A custom view with no state of its own; each draw makes a new Paint and writes a fixed white
 * placeholder string with its baseline at the view's top-left corner.
 */
package com.lanbetor.m1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ViewFeatureRow extends View {

	public ViewFeatureRow(Context context) {
		super(context);
	}
	
	public ViewFeatureRow(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(0xFFFFFFFF);
		canvas.drawText("Text here...", 0, 0, paint);
		
	}
}
