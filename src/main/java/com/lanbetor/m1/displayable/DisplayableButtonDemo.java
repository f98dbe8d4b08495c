/*
 * A transparent text button that toggles whether the demo stage is displayed, a flag held in
 * GlobalDemoStage. The label is a fixed string, so refreshing it after a click reloads the same
 * text. When regenerateAllOnChange is set, each click also rebuilds the main activity so the
 * change shows at once.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalConstants;
import com.lanbetor.m1.globals.GlobalDemoStage;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableButtonDemo extends DisplayableButton {
	private Activity context = null;
	/**
	 * When false, a click changes only the shared flag and the label.
	 */
	private boolean regenerateAllOnChange = false;

	public DisplayableButtonDemo (Activity context, int x1, int y1, boolean regenerateAllOnChange) {
		super (context,0,x1,y1);
		this.context = context;
		this.regenerateAllOnChange = regenerateAllOnChange;
		setOnClickListener (clickHandler);
		setId (10012252);
		setTextSize (GlobalConstants.FONT_SIZE_NORMAL);
		setTextColor (0xffffffff);
		setBackgroundColor (0x00000000);
		updateButtonText();
	}
	
	View.OnClickListener clickHandler = new View.OnClickListener() {
	    public void onClick (View view) {
	    	GlobalSounds.makeNormalClick();
	    	GlobalDemoStage.toggleDisplayOfStage();
			updateButtonText();
			if (regenerateAllOnChange) {
				GlobalManager.setupMainActivity (context);
			}
	    }
	};
	
	private void updateButtonText() {
		setText (GlobalText.get(R.string.button_demo_stage));
	}
}
