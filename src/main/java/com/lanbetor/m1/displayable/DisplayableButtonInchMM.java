/*
 * Text button that flips the program-wide inch/millimetre mode held by GlobalFormats. Its label is
 * read from that global mode in the constructor and again after each toggle, so it shows the mode
 * in force. A click toggles the mode, relabels the button, optionally rebuilds the main activity,
 * and shows a toast naming the new mode.
 */
package com.lanbetor.m1.displayable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalConstants;
import com.lanbetor.m1.globals.GlobalFormats;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.globals.GlobalUtility;

@SuppressLint("ViewConstructor")
public class DisplayableButtonInchMM extends DisplayableButton 
{
	// VARIABLES
	
	private Activity context = null;
	/**
	 * When true, each toggle also rebuilds the main activity after the unit change. When false,
	 * only this button's label and the toast reflect the change.
	 */
	private boolean regenerateAllOnChange = false;
	
	// METHODS
	
	public DisplayableButtonInchMM(Activity theActivity, int theWidth, int theHeight, boolean aRegenerateAllOnChange)
	{
		super(theActivity, 0, theWidth, theHeight);
		
		context = theActivity;
		regenerateAllOnChange = aRegenerateAllOnChange;
		
		this.setOnClickListener(clickHandler);
        this.setId(10012013);
        
        setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.TRANSPARENT);
		
		updateButtonText();
	}
	
	// METHODS (Helper)
	
	private void updateButtonText()
	{
		if (GlobalFormats.isInchMode())
			setText(GlobalText.get(R.string.inch_short));
		else
			setText(GlobalText.get(R.string.mm_short));
	}
	
    // METHODS (Events)
	
	// onClickListener
	
	OnClickListener clickHandler = new OnClickListener() {
		@Override
		public void onClick(View view) {
			
			GlobalSounds.makeNormalClick();
			
			// The toggle must come before updateButtonText and the toast check, because both read
			// the mode after the flip.
			GlobalFormats.toggleInchMMMode();
			
			updateButtonText();
			
			if (regenerateAllOnChange)
				GlobalManager.setupMainActivity(context);
			
			if (GlobalFormats.isInchMode())
				GlobalUtility.showToast(context, GlobalText.get(R.string.toast_inch_mode));
			else
				GlobalUtility.showToast(context, GlobalText.get(R.string.toast_mm_mode));

		}
	};

}
