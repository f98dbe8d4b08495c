/*
 * Draws a square stamp, as wide as the view, for the feature list's current selection: one
 * selected feature draws itself, several show a count such as "3 of 10", and otherwise the current
 * probe's icon becomes the background under a rounded border.
 */
package com.lanbetor.m1;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.lanbetor.core.Vector2d;
import com.lanbetor.features.Feature;
import com.lanbetor.m1.globals.GlobalFeatureList;
import com.lanbetor.m1.globals.GlobalProbe;

public class ViewFeatureStamp extends View {
	private Paint paint=new Paint();
	private RectF rect=new RectF();
	Activity activity;
	private Vector2d corner1=new Vector2d(),corner2=new Vector2d();

	//measured size, set in onMeasure; -1 until measured
	private int mWidthMeasureSpec = -1;
	private int mHeightMeasureSpec = -1;

	public ViewFeatureStamp(Activity target) {
		super(target);
		activity=target;   
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mHeightMeasureSpec==-1) return;
		
		if (paint==null) {paint=new Paint();rect=new RectF();}

		// The side is the measured width, so the stamp stays square even when the view is taller
		// than it is wide.
		rect.set(0, 0, mWidthMeasureSpec,mWidthMeasureSpec);
		Feature f = GlobalFeatureList.getSelectedIfOnlyOne();
		if (f != null) {
			// Clears any probe icon set by an earlier draw so it does not show behind the feature.
			setBackgroundResource(0);
			f.drawFeatureStamp(canvas, paint, rect, corner1, corner2, mWidthMeasureSpec, mHeightMeasureSpec);
		}
		//display number selected of total
		else if (GlobalFeatureList.multiSelectMode() && GlobalFeatureList.numSelected()>0) {
			paint.setColor(0xFF000000);
			paint.setTextSize(96);

			String msg=Integer.toString(GlobalFeatureList.numSelected())+" of "+Integer.toString(GlobalFeatureList.getCount());

			// Centers the text: x takes half the measured text width from the rect's middle, and y
			// moves the midpoint down by half of ascent plus descent (a negative sum), then 4 more
			// pixels.
			canvas.drawText(msg, (int) ((((rect.right+rect.left)/2)-((int) paint.measureText(msg))/2)),
					(int) ((rect.top+(rect.bottom-rect.top)/2)-(paint.descent() + paint.ascent()) / 2 + 4),
							paint);
			paint.setColor(0xFF000000);
			paint.setStyle(Paint.Style.STROKE);
			paint.setAntiAlias(true);
			rect.set(0,0,mWidthMeasureSpec,mWidthMeasureSpec);
			// Corner radius is 10% of the width, e.g. 200 px wide gives 20 px corners.
			canvas.drawRoundRect(rect,(int) (mWidthMeasureSpec*0.1), (int) (mWidthMeasureSpec*0.1), paint);
		}
		else {
			int resid=0;
			switch (GlobalProbe.getCurrentProbe()) {
				case AutoOpticalEdge :
					resid=R.drawable.ic_oe_probe_auto_enter;
					break;
				case Crosshair :
					resid=R.drawable.ic_oe_crosshair;
					break;
				case ManualOpticalEdge :
					resid=R.drawable.ic_oe_probe;
					break;
				case TeachOpticalEdge :
					resid=R.drawable.ic_oe_probe_teach;
					break;
				default :
					// A probe not listed here keeps the previous background and draws no border.
					return;
			}
			setBackgroundResource(resid);
			paint.setColor(0xFF000000);
			paint.setStyle(Paint.Style.STROKE);
			paint.setAntiAlias(true);
			canvas.drawRoundRect(rect,(int) (mWidthMeasureSpec*0.1), (int) (mWidthMeasureSpec*0.1), paint);			
		}
	}

	@Override
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Keeps only the sizes from the specs, dropping the mode bits.
		mWidthMeasureSpec=MeasureSpec.getSize(widthMeasureSpec);
		mHeightMeasureSpec=MeasureSpec.getSize(heightMeasureSpec);
	}


}
