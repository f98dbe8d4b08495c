/*
 * A "CSV" button that, when tapped, hands the exported features to GlobalFeatureList for sending.
 * It then refreshes the feature views and the button displays. Its bitmap background is drawn like
 * the other send buttons, with bounds fixed on the first draw.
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

import com.lanbetor.m1.globals.GlobalFeatureList;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalSounds;

@SuppressLint("ViewConstructor")
public class DisplayableButtonSendReport extends DisplayableButton
{
	private Activity activity = null;
	private Paint paint = null;
	private RectF bitmapBounds = null;
	private Bitmap bitmap;



	View.OnClickListener clickHandler = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			// Views and button displays are refreshed only after sendExportedFeatures returns, so
			// they redraw with whatever state the export left.
			GlobalSounds.makeNormalClick();
			GlobalFeatureList.sendExportedFeatures(activity);
			GlobalFeatureList.invalidateViews();
			GlobalManager.updateButtonDisplays(activity);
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
			// Bounds start 60 pixels down and are computed only once, while paint is still null.
			bitmapBounds = new RectF(0.0f, 60, buttonWidth, buttonHeight);
		}


		// The bitmap goes first so the superclass's "CSV" text is painted over it.
		canvas.drawBitmap(bitmap, null, bitmapBounds, paint);




		super.onDraw(canvas);

		return;
	}



	public DisplayableButtonSendReport(
			Activity activity,
			int buttonBackground,
			int buttonWidth,
			int buttonHeight)
	{
		super(activity, buttonBackground, buttonWidth, buttonHeight);

		this.activity = activity;

		// Unlike the axis send buttons, no view id is set here.
		this.setTextSize(20.0f);
		this.setTextColor(Color.WHITE);
		this.setBackgroundColor(Color.TRANSPARENT);
		this.setText("CSV");
		this.setOnClickListener(clickHandler);



		bitmap = BitmapFactory.decodeResource(this.getResources(), buttonBackground);

		return;
	}
}
