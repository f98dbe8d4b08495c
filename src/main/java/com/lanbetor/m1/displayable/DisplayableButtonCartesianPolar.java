/*
 * Toggle button that switches the global coordinate display between Cartesian and polar mode. The
 * background image reflects the mode read from GlobalFormats at construction and after every tap.
 * A tap flips the mode, updates the image, optionally rebuilds the main activity, and shows a
 * toast naming the new mode.
 */
package com.lanbetor.m1.displayable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalFormats;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.globals.GlobalUtility;

//============================ class DisplayableButtonCartesianPolar
@SuppressLint("ViewConstructor")
public class DisplayableButtonCartesianPolar extends DisplayableButton {

    /**
     * Activity used for rebuilding the main screen and showing the toast.
     */
    private Activity context = null;
	private int cartesianId = 0;
	private int polarId = 0;
	/**
	 * When true, every toggle rebuilds the whole main activity so all displays pick up the new
	 * mode.
	 */
	private boolean regenerateAllOnChange = false;

	//=================================================================================================== constructor
	public DisplayableButtonCartesianPolar(Activity context, int cartesianId, int polarId, int width, int height, boolean regenerateAllOnChange) {
		super(context, 0, width, height);
		this.context = context;
		this.cartesianId = cartesianId;
		this.polarId = polarId;
		this.regenerateAllOnChange = regenerateAllOnChange;		
		// Replaces the base listener with this class's handler, which plays the click sound
		// itself.
		setOnClickListener( clickHandler );
		setId( 10012016 );
		// Sets the initial background from the current global mode before the first tap.
		updateButtonText();
		setLayoutParams( new RelativeLayout.LayoutParams( width, height ) );
	}

	//========================= updateButtonText
	private void updateButtonText() {
		// If neither mode is reported, the background is left as it was.
		if ( GlobalFormats.isCartesianMode() ) {
			setBackgroundResource( cartesianId );
		} else if ( GlobalFormats.isPolarMode() ) {
			setBackgroundResource( polarId );
		}
	}

	//=================================================================================================== members
    //========================= clickHandler
    View.OnClickListener clickHandler = new View.OnClickListener() {
        public void onClick(View v) {
            GlobalSounds.makeNormalClick();

            // The mode is flipped before the image and the toast are chosen, so both reflect the
            // new mode.
            GlobalFormats.toggleCartesianPolarMode();
            updateButtonText();
            if ( regenerateAllOnChange ) {
            	// Done after updating this button's background; the rebuild reads the already
            	// toggled mode.
            	GlobalManager.setupMainActivity( context );
            }
            // The toast text is chosen from the mode after the toggle.
            if ( GlobalFormats.isCartesianMode() ) {
                GlobalUtility.showToast( context, GlobalText.get( R.string.toast_cartesian_mode ) );
            } else {
                GlobalUtility.showToast( context, GlobalText.get( R.string.toast_polar_mode ) );
            }
        }
    };
    
}
//============================ class DisplayableButtonCartesianPolar
