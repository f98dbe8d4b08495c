/*
 * A round button labelled "N" that switches the main activity into DeltaEntry mode. onDraw paints
 * a filled circle and then its outline, then the centred label. A click invalidates the feature
 * list views, refreshes the button displays and rebuilds the main activity in DeltaEntry mode.
 */
package com.lanbetor.m1.displayable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.view.View;

import com.lanbetor.m1.globals.GlobalFeatureList;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalSounds;

@SuppressLint({ "ViewConstructor" })
public class DisplayableButtonDeltaNominals extends DisplayableButtonWithGradient {
	private Activity activity = null;
	
	public DisplayableButtonDeltaNominals (Activity activity, int buttonId, int x1, int y1) {
		super (activity,	buttonId,x1,y1);
		this.activity = activity;
		setText ("N");
		setOnClickListener (clickHandler);
		setBackgroundColor (0xffffff);
	}

	@Override
	protected void onDraw (Canvas canvas) {
		buttonRect.set (0,0,getWidth(),getHeight());
		int h = canvas.getHeight();
		int relativeTextYOfs = (int) (h/2 - (textPaint.descent()+textPaint.ascent())/2+4);
		// The radius is half the width minus 10, e.g. a width of 120 gives 50. The fill is drawn
		// before the outline so that the outline stays on top.
		canvas.drawCircle (buttonRect.centerX(),buttonRect.centerY(), buttonRect.width()/2-10, fillPaint);
		canvas.drawCircle (buttonRect.centerX(),buttonRect.centerY(), buttonRect.width()/2-10, outlinePaint);
		canvas.drawText (getText().toString(), (int)(canvas.getWidth()/2), relativeTextYOfs, textPaint);
	}

    View.OnClickListener clickHandler = new View.OnClickListener() {
        public void onClick (View view) {
	    	GlobalSounds.makeNormalClick();
			GlobalFeatureList.invalidateViews();
			GlobalManager.updateButtonDisplays (activity);
			GlobalManager.setupMainActivity (activity,GlobalManager.MajorMode.DeltaEntry);
        }
    };
}
