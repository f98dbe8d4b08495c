/*
 * Text button labelled cross cal that runs GlobalMagnifications.crossCal for one magnification
 * index. A tap plays the click sound, performs the calibration on the activity, rebuilds the main
 * activity, and then shows a confirmation toast. The button has white text on a transparent
 * background at the normal font size.
 */
package com.lanbetor.m1.displayable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalConstants;
import com.lanbetor.m1.globals.GlobalMagnifications;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.globals.GlobalUtility;

//============================ class DisplayableButtonCrossCal
@SuppressLint("ViewConstructor")
public class DisplayableButtonCrossCal extends DisplayableButton {

	private Activity activity = null;
	/**
	 * Magnification index passed to crossCal.
	 */
	private int magNo = 0;
	
	//=================================================================================================== constructor
	public DisplayableButtonCrossCal(Activity activity, int width, int height, int magNo) {
		// Icon id 0 is passed to the base, since this button shows text instead of an icon.
		super(activity, 0, width, height);
		this.activity = activity;
		this.magNo = magNo;
		setId( 10012392 );

		// set attributes
        setId( 10012253 );
		setTextSize( GlobalConstants.FONT_SIZE_NORMAL );
		setTextColor( Color.WHITE );
		setBackgroundColor( Color.TRANSPARENT );
		setText( GlobalText.get(R.string.cross_cal) );

        // Replaces the base click listener with the calibration handler below.
        setOnClickListener( clickHandler );
	}

	//=================================================================================================== members
	//========================= clickHandler
	View.OnClickListener clickHandler = new View.OnClickListener() {
		public void onClick(View v) {
			GlobalSounds.makeNormalClick();

			// Calibration runs before the main activity is rebuilt, so the rebuilt screen shows
			// the calibrated state.
			GlobalMagnifications.crossCal( activity, magNo );
			GlobalManager.setupMainActivity( activity );
			// The toast comes after the rebuild, so it is shown over the new screen.
			GlobalUtility.showToast( activity, GlobalText.get(R.string.toast_cross_cal) );
		}
	};

}
//============================ class DisplayableButtonCrossCal
