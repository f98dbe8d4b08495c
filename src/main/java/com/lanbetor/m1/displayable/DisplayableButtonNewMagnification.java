/*
 * "New" icon button on the magnification settings page. A click adds a magnification in
 * GlobalMagnifications, opens a settings page for it as a child of the given parent, and rebuilds
 * the main activity to show that page. It then opens a dialog to name the new magnification. OK
 * writes a valid, non-duplicate name to the magnification and to the page's name row. Both dialog
 * buttons end by scheduling visibility flags.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalConstants;
import com.lanbetor.m1.globals.GlobalMagnifications;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalRequirements;
import com.lanbetor.m1.globals.GlobalSetup;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.globals.GlobalUtility;

public class DisplayableButtonNewMagnification extends DisplayableButton {

	//VARIABLES
	
	private Activity activity = null;
	private DisplayableSetting parent = null;
	
	// METHODS
	
	public DisplayableButtonNewMagnification(Activity theActivity, int theWidth, int theHeight, DisplayableSetting theParent)
	{
		super(theActivity,  0, theWidth, theHeight);
		
		parent = theParent;
		activity = theActivity;
		
		setId(10012156);
		
        setTextSize(GlobalConstants.FONT_SIZE_NORMAL);

        setBackgroundResource(R.drawable.ic_new_white);

		this.setOnClickListener(clickHandler);
	}
	
    // METHODS (Events)
	
	// onClickListener
	
	OnClickListener clickHandler = new OnClickListener() {
		@Override
		public void onClick(View view) {
			
			GlobalSounds.makeNormalClick();
			
			GlobalMagnifications.addNewAndEdit();

			// The new magnification's number is taken as the last one. It indexes the ids1 and
			// ids2 arrays that supply the id pair for its section page.
			final int magNo = GlobalMagnifications.lastMagNo();

			DisplayableSetting theSetting = new DisplayableSettingSectionMagnification(activity,
					DisplayableSettingSectionOpticalEdge.ids1[magNo],
					DisplayableSettingSectionOpticalEdge.ids2[magNo], magNo);
			theSetting.setParentSetting(parent);

			GlobalSetup.setCurrentSetupPage(theSetting);
			
			// The rebuild must come before the dialog, because the OK handler looks up the name
			// row's value view on the new page.
			GlobalManager.setupMainActivity(activity);

			GlobalUtility.showToast(activity, GlobalText.get(R.string.toast_mag_added));

	        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
	        builder.setTitle(GlobalText.get(R.string.setting_magnification_name));

			// The field starts with the new magnification's current name.
			final DisplayableTextField settingTitle = new DisplayableTextFieldAny(activity, 10012150,
		    		GlobalMagnifications.getName(magNo), 1, 5);
	        builder.setView(settingTitle);
	        
	        builder.setPositiveButton(GlobalText.get(R.string.ok), new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int item) {
	        		
	        		// valid() is passed the invalid-name toast text. When it returns false, the
	        		// save is skipped, but the visibility flags are still scheduled.
	        		if (settingTitle.valid(GlobalText.get(R.string.toast_invalid_mag_name)))
	        		{
	        			Editable value = settingTitle.getText();

						// This is to avoid any duplication of magnification names.

						if (!GlobalMagnifications.getName(magNo).equalsIgnoreCase(value.toString()))
						{
							if (GlobalMagnifications.hasMagWithName(value.toString()))
							{
								GlobalUtility.showToast(activity, GlobalText.get(R.string.toast_duplicate_mag_name));
								// Returning here leaves the name unchanged and also skips the
								// visibility-flag call below.
								return;
							}
						}
	        		
		        		GlobalMagnifications.setName(magNo, value.toString());
		        		
		        		((TextView)activity.findViewById(R.id.app_settings_magnification_name_info)).setText(GlobalMagnifications.getName(magNo));
	
	        		}
	        		
	    	        GlobalRequirements.setVisibilityFlagsSoon();

	        	}
	        });

	        builder.setNegativeButton(GlobalText.get(R.string.cancel), new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int item) {
	        		
	    	        GlobalRequirements.setVisibilityFlagsSoon();

	        	}
	        });

	        builder.create().show();

		}
	};
	
}
