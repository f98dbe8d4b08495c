/*
 * Renames one magnification entry in GlobalMagnifications. The popup shows a free-text field
 * prefilled with the current name. OK first checks the field, then rejects a name already used
 * elsewhere, and only then stores the new name and refreshes the info view.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalMagnifications;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.globals.GlobalUtility;

public class DisplayableSettingItemMagnificationName extends DisplayableSetting {
	/**
	 * Index of the magnification whose name this item edits.
	 */
	private int magNo = 0;
	//----------------------------------------------------------------------------------
	public DisplayableSettingItemMagnificationName( Activity theActivity, int iMagNo) {
		
		super(theActivity, R.id.app_settings_magnification_name_btn, R.id.app_settings_magnification_name_info, GlobalText.get(R.string.setting_magnification_name));
		magNo = iMagNo;
	}
	
	//----------------------------------------------------------------------------------
	public String currentValue(){
		return GlobalMagnifications.getName(magNo);
	}
		

	//---------------------------------------------------------------------------
	public void createInsidePopup(AlertDialog.Builder builder){
		final DisplayableTextField settingTitle = new DisplayableTextFieldAny(activity,R.id.app_settings_magnification_name_btn, GlobalMagnifications.getName(magNo),1,5);	
		builder.setView(settingTitle);
		// OK button
		builder.setPositiveButton(GlobalText.get(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				// Uses its own toast text for a rejected name rather than the generic
				// invalid-value one.
				if(!settingTitle.valid(GlobalText.get(R.string.toast_invalid_mag_name)))return;
				
				Editable magName = settingTitle.getText();
				// The comparison with the current name comes first. If the entry's own name is
				// typed again in any letter case, the hasMagWithName lookup is skipped. For
				// example, with the current name "10X", typing "10x" is accepted. Any other name
				// that hasMagWithName reports shows the duplicate toast and returns without
				// saving.
				if( GlobalMagnifications.getName(magNo).equalsIgnoreCase(magName.toString())==false    &&
					GlobalMagnifications.hasMagWithName(magName.toString())  ){
							GlobalUtility.showToast(activity, GlobalText.get(R.string.toast_duplicate_mag_name));
					return;
				}
				
				
				// Reached only after both checks pass. The info view is then refreshed from the
				// stored name, not from the typed text.
				GlobalMagnifications.setName(magNo,magName.toString());
				((TextView)activity.findViewById(R.id.app_settings_magnification_name_info)).setText(GlobalMagnifications.getName(magNo));
			}
		});
	
	}
	
	//---------------------------------------------------------------------------
	public boolean onClickPopup(View v) {	
		popupSettingField(title);
		return true; 
	}

	//---------------------------------------------------------------------------
	public boolean isPasswordProtected(){
		return true;
	}
	

}
