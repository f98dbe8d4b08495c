/*
 * A button that uses the buttonId resource as its background. A click plays the click sound and
 * rebuilds the main activity in Normal mode.
 */
package com.lanbetor.m1.displayable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalSounds;

@SuppressLint({ "ViewConstructor" })
public class DisplayableButtonDeltaSummaryBack extends DisplayableButton {
	private Activity activity = null;

	public DisplayableButtonDeltaSummaryBack (Activity activity, int buttonId, int x1, int y1) {
		super (activity,	buttonId,x1,y1);
		this.activity = activity;
		setId (10012312);
		setOnClickListener (clickHandler);
		setBackgroundResource (buttonId);
	}
	
	View.OnClickListener clickHandler = new View.OnClickListener() {
	    public void onClick (View view) {
	    	GlobalSounds.makeNormalClick();
			// Goes straight to Normal, without the feature-list invalidation and button refresh
			// that the A button does first.
			GlobalManager.setupMainActivity (activity,GlobalManager.MajorMode.Normal);
	    }
	};
}
