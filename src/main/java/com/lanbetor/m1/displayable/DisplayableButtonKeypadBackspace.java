/*
 * Keypad backspace key: its background is set to the ic_backspace drawable, and a click plays the
 * click sound and calls GlobalKeypad.backspace with the stored activity.
 */
package com.lanbetor.m1.displayable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalSounds;

@SuppressLint("ViewConstructor")
public class DisplayableButtonKeypadBackspace extends DisplayableButton {

	// VARIABLES
	
	private Activity activity = null;
	
	// METHODS
	
	public DisplayableButtonKeypadBackspace(Activity activity, int bitmapId, int theWidth, int theHeight)
	{
		super(activity, bitmapId, theWidth, theHeight);
				
		this.activity = activity;

		setId(10012311);

		setOnClickListener(clickHandler);
		
        this.setBackgroundResource(R.drawable.ic_backspace);
	}
	
    // METHODS (Events)
	
	// onClickListener
	
	OnClickListener clickHandler = new OnClickListener() {
		@Override
		public void onClick(View view) {
			
			GlobalSounds.makeNormalClick();
			
			GlobalKeypad.backspace(activity);
			
		}
	};

}
