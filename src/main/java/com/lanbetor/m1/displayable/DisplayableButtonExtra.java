/*
 * An icon button whose click plays the click sound and opens the extra popup through
 * GlobalDesktop, passing its alert field and itself. It implements IUpdateSomething with an empty
 * updateSomething, so it gives the popup a callback target that does nothing when called.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalDesktop;
import com.lanbetor.m1.globals.GlobalSounds;

public class DisplayableButtonExtra extends DisplayableButton implements IUpdateSomething {
	private Activity activity = null;
	AlertDialog alert = null;

	public DisplayableButtonExtra (Activity activity, int x1, int y1) {
		super (activity, 0, x1,y1);
		this.activity = activity;
		setOnClickListener (clickHandler);
		setId (10012313);
		setBackgroundResource (R.drawable.ic_extra);
	}

	@Override
	public void updateSomething() {
	}
	
    View.OnClickListener clickHandler = new View.OnClickListener() {
    	@Override
        public void onClick (View view) {
	    	GlobalSounds.makeNormalClick();
			GlobalDesktop.popupExtra (activity,alert,DisplayableButtonExtra.this);
        }
    };
}
