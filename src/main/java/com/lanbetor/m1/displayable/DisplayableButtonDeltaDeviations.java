/*
 * A plain button that uses the resource passed as buttonId as its background and registers the
 * clickHandler it inherits from DisplayableButton.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;

public class DisplayableButtonDeltaDeviations extends DisplayableButton {
	
	public DisplayableButtonDeltaDeviations (Activity activity, int buttonId, int x1, int y1) {
		super (activity,	buttonId,x1,y1);
		setId (10012211);
		setOnClickListener (clickHandler);
		setBackgroundResource (buttonId);
	}
}
