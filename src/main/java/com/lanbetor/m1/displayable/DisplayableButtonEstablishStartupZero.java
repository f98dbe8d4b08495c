/*
 * A transparent text button whose click plays the click sound, asks GlobalRequirements to
 * establish the startup zero and then rebuilds the main activity in Normal mode.
 */
package com.lanbetor.m1.displayable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalConstants;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalRequirements;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalText;

@SuppressLint({ "ViewConstructor" })
public class DisplayableButtonEstablishStartupZero extends DisplayableButton {
	private Activity activity = null;

	public DisplayableButtonEstablishStartupZero (Activity activity, int x1, int y1) {
		super (activity,0,x1,y1);
		this.activity = activity;
		setId (10012419);
		setOnClickListener (clickHandler);
		setTextSize (GlobalConstants.FONT_SIZE_NORMAL);
		setTextColor (0xffffffff);
		setBackgroundColor (0x00000000);
		setText (GlobalText.get(R.string.establish_startup_zero));
	}
	
	View.OnClickListener clickHandler = new View.OnClickListener() {
	    public void onClick (View view) {
	    	GlobalSounds.makeNormalClick();
			GlobalRequirements.establishStartupZero();
			// Rebuilding after that call means the Normal screen is set up from whatever state the
			// call leaves.
			GlobalManager.setupMainActivity (activity,GlobalManager.MajorMode.Normal);
	    }
	};
}
