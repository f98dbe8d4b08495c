/*
 * A custom-drawn button that enters a measurement point and shows the running point count as its
 * label. A click does nothing once the count reaches the maximum; otherwise it enters a point in
 * the way the current probe needs and then relabels itself with the new count. onDraw paints a
 * rounded gradient face with a black outline, adds an optional qualifier word near the bottom,
 * then lets the superclass draw the count.
 */
package com.lanbetor.m1.displayable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalFeatureList;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalProbe;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalText;

// enters a point with the current probe
@SuppressLint({ "ViewConstructor" })
public class DisplayableButtonEnterPoint extends DisplayableButton {
	int mWidthMeasureSpec = 0;
	int mHeightMeasureSpec = 0;
	// When true, onDraw adds a singular or plural feature or point word under the count.
	boolean displayQualifier = false;

	public DisplayableButtonEnterPoint (Activity activity, int x1, int y1, boolean displayQualifier) {
		super (activity,0,x1,y1);
		this.displayQualifier = displayQualifier;
		int numPoints = GlobalManager.getNumPoints();
		setText (Integer.toString(numPoints));
		setOnClickListener (clickHandler);
		setBackgroundColor (0x00000000);
	}
	
	View.OnClickListener clickHandler = new View.OnClickListener() {
	    public void onClick (View view) {
			// Returning here also skips the relabel, so the label keeps showing the count at the
			// limit.
			if (GlobalManager.getNumPoints() >= GlobalManager.getMaxNumPoints()) return;	// point limit reached
			switch (GlobalProbe.getCurrentProbe()) {
				case ManualOpticalEdge:	
					GlobalSounds.makeNormalClick();
					GlobalManager.useHeldPoint();
					break;
				case Crosshair:	
					GlobalSounds.makeNormalClick();
					GlobalManager.queuePointWithoutEdgeLogicProcessing();
					break;
				// Other probes enter no point and play no sound, but the label is still refreshed
				// below.
				default:	
					break;
			}
			setText (Integer.toString(GlobalManager.getNumPoints()));
	    }
	};
	
	private Paint strokePaint = null;
	private Paint gradientPaint = null;
	private RectF roundRect = null;
	private LinearGradient gradient = null;
	
	@Override
	protected void onDraw (Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// The paints, rectangle and gradient are created only on the first draw and use that
		// draw's size; a later size change keeps them as they were.
		if (strokePaint == null) {
			strokePaint = new Paint();
			gradientPaint = new Paint();
			roundRect = new RectF(2,2,w-2,h-2);
			gradient = new LinearGradient (0,0,0,getWidth(), Color.WHITE, Color.rgb(128,128,128), Shader.TileMode.MIRROR);
		}
		gradientPaint.setShader (gradient);
		// The corner radii are a tenth of each side, e.g. 200 by 100 gives 20 by 10.
		canvas.drawRoundRect (roundRect, (int)(w*0.1), (int)(h*0.1), gradientPaint);
		strokePaint.setColor (0xff000000);
		strokePaint.setStyle (Paint.Style.STROKE);
		strokePaint.setAntiAlias (true);
		canvas.drawRoundRect (roundRect, (int)(w*0.1), (int)(h*0.1), strokePaint);
		String s = "";
		if (displayQualifier) {
			// Selected features take priority over points when picking the word, and a count of
			// exactly 1 picks the singular string.
			if (GlobalFeatureList.anySelected()) {
				if (GlobalManager.getNumFeatures() == 1) {
					s = GlobalText.get(R.string.minor_feat);
				}
				else {
					s = GlobalText.get(R.string.minor_feats);
				}
			}
			else {
				if (GlobalManager.getNumPoints() == 1) {
					s = GlobalText.get(R.string.minor_pt);
				}
				else {
					s = GlobalText.get(R.string.minor_pts);
				}
			}
		}
		{
			// The text size is set to 64 only for the qualifier and is restored afterwards. The
			// word is centred on its measured width and placed 60 pixels above the bottom; an
			// empty word draws nothing visible.
			float textSizeBefore = strokePaint.getTextSize();
			strokePaint.setTextSize (64);
			float textWidthAfter = strokePaint.measureText (s);
			float xofs = (w-textWidthAfter)/2;
			float yofs = h-60;
			canvas.drawText (s, xofs, yofs, strokePaint);
			strokePaint.setTextSize (textSizeBefore);
		}
		super.onDraw (canvas);	// draws the text
	}
	
	@Override
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure (widthMeasureSpec, heightMeasureSpec);
		mWidthMeasureSpec = View.MeasureSpec.getSize (widthMeasureSpec);
		mHeightMeasureSpec = View.MeasureSpec.getSize (heightMeasureSpec);
	}
}
