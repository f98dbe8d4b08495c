/*
 * A button labelled "A" that returns the main activity to Normal mode. Its onDraw replaces the
 * gradient drawing with just the centred label. A click plays the click sound, invalidates the
 * feature list views, refreshes the button displays and rebuilds the main activity in Normal mode.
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
public class DisplayableButtonDeltaActuals extends DisplayableButtonWithGradient {
	private Activity activity = null;
	
	public DisplayableButtonDeltaActuals (Activity activity, int buttonId, int x1, int y1) {
		super (activity,	buttonId,x1,y1);
		this.activity = activity;
		setText ("A");
		setOnClickListener (clickHandler);
		setBackgroundColor (0xffffff);
	}

	@Override
	protected void onDraw (Canvas canvas) {
		buttonRect.set (0,0,getWidth(),getHeight());
		int h = canvas.getHeight();
		// Vertical centring: ascent is negative, so subtracting half of descent plus ascent moves
		// the baseline down by half the glyph height, plus 4 pixels; e.g. h 100, ascent -30,
		// descent 8 gives 50 + 11 + 4 = 65.
		int relativeTextYOfs = (int) (h/2 - (textPaint.descent()+textPaint.ascent())/2+4);
		canvas.drawText (getText().toString(), (int)(canvas.getWidth()/2), relativeTextYOfs, textPaint);
	}

    View.OnClickListener clickHandler = new View.OnClickListener() {
        public void onClick (View view) {
	    	GlobalSounds.makeNormalClick();
			GlobalFeatureList.invalidateViews();
			GlobalManager.updateButtonDisplays (activity);
			GlobalManager.setupMainActivity (activity,GlobalManager.MajorMode.Normal);
        }
    };
}
