/*
 * Lets the user edit the millimetre display resolution, which GlobalFormats stores and returns as
 * a string. The popup holds a real-number text field prefilled with the current string. OK
 * validates it, stores the text unchanged and refreshes the info view. Clicking the item opens the
 * popup through popupSettingField with the setting title.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalFormats;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemMMDisplayResolution extends DisplayableSetting {
	//----------------------------------------------------------------------------------
	public DisplayableSettingItemMMDisplayResolution( Activity theActivity) {
		super(theActivity, R.id.app_settings_mm_display_resolution_btn, R.id.app_settings_mm_display_resolution_info, GlobalText.get(R.string.mm_display_resolution));
	}
		
	//----------------------------------------------------------------------------------
	public String currentValue(){
		return GlobalFormats.getMmDisplayResolution();
	}
		

	//---------------------------------------------------------------------------
	public void createInsidePopup(AlertDialog.Builder builder){
		final DisplayableTextField settingTitle = new DisplayableTextFieldRealNumber(activity,R.id.app_settings_mm_display_resolution_btn, currentValue(),1,14);	
		builder.setView(settingTitle);
		// OK button
		builder.setPositiveButton(GlobalText.get(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Invalid text shows the invalid-value toast and returns before anything is
				// stored.
				if(!settingTitle.valid(GlobalText.get(R.string.toast_invalid_value)))return;
				Editable titleValue = settingTitle.getText();
				// Stored as the raw typed text with no numeric conversion, so currentValue gives
				// back exactly what was entered.
				GlobalFormats.setMmDisplayResolution(titleValue.toString());
			    ((TextView)activity.findViewById(id2)).setText(currentValue());
			}
		});
	
	}
	
	//---------------------------------------------------------------------------
	public boolean onClickPopup(View v) {	
		popupSettingField(title);	
		return true; 
	}
}
