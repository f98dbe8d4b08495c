/*
 * Text button labelled with the current magnification's name. A click opens a dark single-choice
 * dialog listing the magnifications from GlobalMagnifications, with the current one checked.
 * Picking an entry makes it current, rebuilds the main activity and dismisses the dialog; Cancel
 * closes it without a change. Both paths end with GlobalRequirements.setVisibilityFlagsSoon.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalConstants;
import com.lanbetor.m1.globals.GlobalMagnifications;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalRequirements;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableButtonMagnification extends DisplayableButton {

	// VARIABLES
	
	private Activity context = null;
	
	// METHODS
	
	public DisplayableButtonMagnification(Activity theActivity, int theWidth, int theHeight, int thePosition)
	{
		super(theActivity, 0, theWidth, theHeight);
		
		context = theActivity;
		
		this.setOnClickListener(clickHandler);

		setId(10012158);

        setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.TRANSPARENT);
		
		// The label is read once here, and nothing in this class changes it after a selection.
		this.setText(GlobalMagnifications.getCurrentMagName());

	}
	
    // METHODS (Events)
	
	// onClickListener
	
	OnClickListener clickHandler = new OnClickListener() {
		@Override
		public void onClick(View view) {
			
			GlobalSounds.makeNormalClick();

			AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
			builder.setTitle(GlobalText.get(R.string.choose_magnification));
			
			// Set the dialog box to have the list that is generated from globals.
			
			builder.setSingleChoiceItems(GlobalMagnifications.getList(), GlobalMagnifications.getCurrentMagNo(), new DialogInterface.OnClickListener() 
			{
		    	public void onClick(DialogInterface dialog, int item)
		    	{
		    		// The list position is used directly as the magnification number, so the order
		    		// of getList must match GlobalMagnifications' numbering. For example, tapping
		    		// the third row sets magnification 2.
		    		GlobalMagnifications.setCurrentMagNo(item);
					GlobalManager.setupMainActivity(context);
			        
			    	dialog.dismiss();
			    	
			    	GlobalRequirements.setVisibilityFlagsSoon();

		    	}
			});

			// Close the dialog window if cancel is pressed.

			builder.setNegativeButton(GlobalText.get(R.string.cancel), new DialogInterface.OnClickListener() 
			{
		    	public void onClick(DialogInterface dialog, int item)
		    	{
			    	GlobalRequirements.setVisibilityFlagsSoon();
		    	}
			});
			
			builder.create().show();
		}
	};
	
}
