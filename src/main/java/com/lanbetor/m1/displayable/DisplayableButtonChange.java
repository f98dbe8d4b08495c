/*
 * Button that asks GlobalFeatureList to change the type of the selected feature. A tap plays the
 * click sound, marks the feature list views for redraw, tries the type change, shows a toast only
 * when it happened, and then refreshes the button displays of the activity. The button uses the
 * shared CHANGE_ID and draws its icon as the background.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalConstants;
import com.lanbetor.m1.globals.GlobalFeatureList;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.globals.GlobalUtility;

//============================ class DisplayableButtonChange
public class DisplayableButtonChange extends DisplayableButton {

    /**
     * Activity used for the toast and for refreshing the button displays.
     */
    private Activity activity = null;

	//=================================================================================================== constructor
	public DisplayableButtonChange(Activity activity, int normalIconId, int width, int height) {
		super(activity, normalIconId, width, height);
		this.activity = activity;
	    // Fixed id from GlobalConstants, so other code can locate this button by that constant.
	    setId( GlobalConstants.CHANGE_ID );
		// This handler replaces the base one and plays the click sound itself.
		setOnClickListener( clickHandler );
		setBackgroundResource( normalIconId );
	}

	//=================================================================================================== members
    //========================= clickHandler
    View.OnClickListener clickHandler = new View.OnClickListener() {
        public void onClick(View v) {
            GlobalSounds.makeNormalClick();

            // redraw the feature list
            GlobalFeatureList.invalidateViews();

            // toast only when the type of a selected feature was changed
            if ( GlobalFeatureList.changeTypeOnSelected() ) {
                GlobalUtility.showToast( activity, GlobalText.get( R.string.toast_feature_changed ) );
            }
            // Runs whether or not a change happened, so the button states are always brought up to
            // date after a tap.
            GlobalManager.updateButtonDisplays( activity );
        }
    };
    
    
}
//============================ class DisplayableButtonChange
