/*
 * A transparent text button that switches the shared coordinate format between the "dms" and "dd"
 * modes. Each click plays the click sound, toggles the mode held in GlobalFormats, relabels itself
 * from that mode and then shows a toast naming the new mode.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalConstants;
import com.lanbetor.m1.globals.GlobalFormats;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.globals.GlobalUtility;

public class DisplayableButtonDMSDD extends DisplayableButton {
	private Activity context = null;

	public DisplayableButtonDMSDD (Activity context, int x1, int y1) {
		super (context,0,x1,y1);
		this.context = context;
		setOnClickListener (clickHandler);
		setId (10012066);
		setTextSize (GlobalConstants.FONT_SIZE_NORMAL);
		setTextColor (0xffffffff);
		setBackgroundColor (0x00000000);
		updateButtonText();
	}
	
	View.OnClickListener clickHandler = new View.OnClickListener() {
	    public void onClick (View view) {
	    	GlobalSounds.makeNormalClick();
	    	// The toggle comes first so that both the label and the toast read the mode as it is
	    	// after the change.
	    	GlobalFormats.toggleDmsDDMode();
			updateButtonText();
    		if (GlobalFormats.isDMSMode()) {
    			GlobalUtility.showToast (context, GlobalText.get(R.string.toast_dms_mode));
    		}
    		else {
    			GlobalUtility.showToast (context, GlobalText.get(R.string.toast_dd_mode));
    		}
	    }
	};
	
	/**
	 * The label is read from the shared mode on every call, so the button keeps no state that
	 * could disagree with it.
	 */
	private void updateButtonText() {
		if (GlobalFormats.isDMSMode()) {
			setText("dms");
		}
		else {
			setText("dd");
		}
	}
}
