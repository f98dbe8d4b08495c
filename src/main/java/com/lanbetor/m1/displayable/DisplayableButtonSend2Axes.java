/*
 * When tapped, this button sends the current X and Y positions over the serial link as two
 * separate lines, then shows a toast of what was sent. It also draws a bitmap behind its label,
 * which shows the labels of axes 0 and 1. The click handler builds each line from an optional axis
 * label and space, the value from GlobalAxes.formatForAxisExport, and GlobalRS232.eol(). The toast
 * joins the strings that sendData returned with a comma. onDraw creates its Paint and bitmap
 * bounds on the first draw, so the bounds keep the size the view had then.
 */
package com.lanbetor.m1.displayable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalConstants;
import com.lanbetor.m1.globals.GlobalRS232;
import com.lanbetor.m1.globals.GlobalReferenceFrame;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.globals.GlobalUtility;

@SuppressLint("ViewConstructor")
public class DisplayableButtonSend2Axes extends DisplayableButton
{
	private Activity activity = null;
	private Paint paint = null;
	private RectF bitmapBounds = null;
	private Bitmap bitmap;


	/**
	 * Each axis goes out in its own sendData call, X before Y, and the toast uses sendData's
	 * return values rather than the strings built here.
	 */
	View.OnClickListener clickHandler = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			GlobalSounds.makeNormalClick();
			
			
			
			// With isSendLabel true, the line is the axis 0 label, one space, the formatted X
			// value and eol(); with it false, the label and the space are both dropped.
			String string1 = (GlobalRS232.isSendLabel() ? (GlobalAxes.getLabel(0) + " ") : "") + GlobalAxes.formatForAxisExport(0, GlobalReferenceFrame.getX_pc(), GlobalRS232.isSendUnits()) + GlobalRS232.eol();
			String string1_sent = GlobalRS232.sendData(string1);
			
			String string2 = (GlobalRS232.isSendLabel() ? (GlobalAxes.getLabel(1) + " ") : "") + GlobalAxes.formatForAxisExport(1, GlobalReferenceFrame.getY_pc(), GlobalRS232.isSendUnits()) + GlobalRS232.eol();
			String string2_sent = GlobalRS232.sendData(string2);

			String actual_string_sent = string1_sent + ", " + string2_sent;
			

			
			
			
			
			String toastText = GlobalText.get(R.string.toast_sent) + " " + actual_string_sent;
			GlobalUtility.showToast(activity, toastText);
		}
	};
	
	
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		int buttonWidth = this.getWidth();
		int buttonHeight = this.getHeight();

		if (paint == null)
		{
			paint = new Paint();
			// Runs only while paint is null, so later resizes do not update these bounds; the
			// bitmap starts 60 pixels down and stretches to the view's width and bottom.
			bitmapBounds = new RectF(0.0f, 60, buttonWidth, buttonHeight);
		}
		
		
		// Drawn before super.onDraw, so the superclass's drawing lands on top of the bitmap.
		canvas.drawBitmap(bitmap, null, bitmapBounds, paint);
		
		
		

		super.onDraw(canvas);

		return;
	}
	
	
	
	public DisplayableButtonSend2Axes(
			Activity activity,
			int buttonBackground,
			int buttonWidth,
			int buttonHeight)
	{
		super(activity, buttonBackground, buttonWidth, buttonHeight);
		
		this.activity = activity;
		
		this.setId(GlobalConstants.SEND_2_AXES_ID);
		this.setOnClickListener(clickHandler);
		this.setTextSize(32.0f);
		this.setTextColor(Color.WHITE);
		this.setBackgroundColor(Color.TRANSPARENT);
		// The two axis labels are joined with no separator and read once here, so a later label
		// change does not update the button.
		this.setText(GlobalAxes.getLabel(0) + GlobalAxes.getLabel(1));
		
		

		// Decoded from the same resource id given to the superclass; onDraw passes it straight to
		// drawBitmap.
		bitmap = BitmapFactory.decodeResource(this.getResources(), buttonBackground);
		
		return;
	}
}
