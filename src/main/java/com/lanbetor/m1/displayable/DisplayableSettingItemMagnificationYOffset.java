/*
 * Edits one magnification's Y offset, mirroring the X offset item: GlobalMagnifications holds the
 * number, and GlobalFormats turns it into inch or mm text for display and back into a number on
 * save. The popup's real-number field is prefilled from currentValue. OK validates, converts and
 * stores, then refreshes the info view by reading the value back rather than echoing the typed
 * text.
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
import com.lanbetor.m1.globals.GlobalMagnifications;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemMagnificationYOffset extends DisplayableSetting {
	/**
	 * Index of the magnification whose Y offset is edited; set once in the constructor.
	 */
	private int magNo = 0;
	//----------------------------------------------------------------------------------
	public DisplayableSettingItemMagnificationYOffset( Activity theActivity, int iMagNo) {
		
		super(theActivity, R.id.app_settings_magnification_y_offset_btn, R.id.app_settings_magnification_y_offset_info, GlobalText.get(R.string.setting_magnification_y_offset));
		magNo = iMagNo;
	}
	
	//----------------------------------------------------------------------------------
	public String currentValue(){
		
		// Text form used both in the info view and as the field's starting text.
		return GlobalFormats.formatInchMM(GlobalMagnifications.getYOffset(magNo));
	}
		

	//---------------------------------------------------------------------------
	public void createInsidePopup(AlertDialog.Builder builder){
		final DisplayableTextField settingTitle = new DisplayableTextFieldRealNumber(activity,R.id.app_settings_magnification_y_offset_btn, currentValue(),1,14);	
		builder.setView(settingTitle);
		builder.setPositiveButton(GlobalText.get(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Invalid text shows the toast and returns before anything is stored.
				if(!settingTitle.valid(GlobalText.get(R.string.toast_invalid_value)))return;
				Editable titleValue = settingTitle.getText();
				// valueOfInchMM, the parsing counterpart of formatInchMM, turns the accepted text
				// into the number that is stored.
				GlobalMagnifications.setYOffset(magNo,GlobalFormats.valueOfInchMM(titleValue.toString()));
				((TextView)activity.findViewById(id2)).setText(currentValue());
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
