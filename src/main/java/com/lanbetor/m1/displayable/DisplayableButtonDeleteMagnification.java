/*
 * An icon button that deletes one stored magnification, picked by number at construction. A click
 * plays the click sound, deletes entry magNo through GlobalMagnifications, steps the setup screen
 * back, rebuilds the main activity and confirms with a toast.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalMagnifications;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalSetup;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.globals.GlobalUtility;

public class DisplayableButtonDeleteMagnification extends DisplayableButton {
	private Activity activity = null;
	/**
	 * Fixed when the button is built; a click deletes whichever magnification has this number at
	 * that moment.
	 */
	private int magNo = 0;

	public DisplayableButtonDeleteMagnification (Activity activity, int x, int y, int magNo) {
		super (activity, 0, x, y);
		this.activity = activity;
		this.magNo = magNo;
		setId (10012157);
		setBackgroundResource (R.drawable.ic_delete);
		setOnClickListener (clickHandler);
	}
	
	View.OnClickListener clickHandler = new View.OnClickListener() {
	    public void onClick (View view) {
	    	GlobalSounds.makeNormalClick();
			GlobalMagnifications.deleteMagnification (magNo);
			GlobalSetup.back();
			GlobalManager.setupMainActivity (activity);
			GlobalUtility.showToast (activity, GlobalText.get(R.string.toast_mag_deleted));
	    }
	};
}
