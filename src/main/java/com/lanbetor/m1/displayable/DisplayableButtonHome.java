/*
 * Home button: a click plays the click sound, clears every feature selection and redraws the
 * feature views, and refreshes the button displays. It then rebuilds the main activity in Normal
 * major mode unless that mode is already current.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanbetor.m1.globals.GlobalFeatureList;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalSounds;

public class DisplayableButtonHome extends DisplayableButton {

	// VARIABLES
	
	private Activity activity = null;
	
	// METHODS
	
	public DisplayableButtonHome(Activity theActivity, int bitmapId, int theWidth, int theHeight)
	{
		super(theActivity, bitmapId, theWidth, theHeight);
				
		activity = theActivity;

		setId(10012015);

		setOnClickListener(clickHandler);
		
        setBackgroundResource(bitmapId);

		// These params size the button to the requested width and height when it sits in a
		// RelativeLayout.
		RelativeLayout.LayoutParams theParams = new RelativeLayout.LayoutParams(theWidth, theHeight);
		
		this.setLayoutParams(theParams);
		
	}
	
    // METHODS (Events)
	
	// onClickListener
	
	OnClickListener clickHandler = new OnClickListener() {
		@Override
		public void onClick(View view) {
			
			GlobalSounds.makeNormalClick();

			GlobalFeatureList.deselectAll();
			GlobalFeatureList.invalidateViews();
			
			GlobalManager.updateButtonDisplays(activity);
					
			// return to home page
			
			if (GlobalManager.getMajorMode() != GlobalManager.MajorMode.Normal)
				GlobalManager.setupMainActivity(activity, GlobalManager.MajorMode.Normal);
			
		}
	};

}
