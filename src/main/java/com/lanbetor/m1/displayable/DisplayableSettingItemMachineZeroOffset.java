/*
 * Edits one axis's machine zero offset, which GlobalAxes holds in counts. The popup offers two
 * ways to set it: type an integer count and press OK, or press the neutral button to take the
 * axis's current raw count after the startup offset. Both paths write through
 * setMachineOffsetInCounts and then refresh the info view from currentValue, so the value shown is
 * the one read back from GlobalAxes.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemMachineZeroOffset extends DisplayableSetting {
	/**
	 * Axis index used for every GlobalAxes read and write.
	 */
	private int axisNo = 0;
	//----------------------------------------------------------------------------------
	public DisplayableSettingItemMachineZeroOffset( Activity theActivity, int iAxisNo) {
		
		super(theActivity, R.id.app_settings_machine_zero_offset_btn_1,R.id.app_settings_machine_zero_offset_info_1, GlobalText.get(R.string.setting_machine_zero_offset_full));
		axisNo = iAxisNo;
	}
	
	//----------------------------------------------------------------------------------
	public String currentValue(){
		// Shown as a plain integer count with no unit conversion.
		return Integer.toString(GlobalAxes.getMachineOffsetInCounts(axisNo));
	}
		

	//---------------------------------------------------------------------------
	public void createInsidePopup(AlertDialog.Builder builder){
		final DisplayableTextField settingTitle = new DisplayableTextFieldInteger(activity,R.id.app_settings_machine_zero_offset_btn_1, currentValue(),1,9);	
		builder.setView(settingTitle);

		
		// button for using the current stage position as offset
		builder.setNeutralButton(GlobalText.get(R.string.use_stage_position), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {			
				GlobalSounds.makeNormalClick();
				// Captures the stage position as is, with no validation and no reading of the text
				// field, so any number typed before pressing this button is discarded.
				GlobalAxes.setMachineOffsetInCounts(axisNo,GlobalAxes.getRawCountsAfterStartupOffset(axisNo));			
		    	((TextView)activity.findViewById(id2)).setText(currentValue());
			}});
		
		
		// OK button
		builder.setPositiveButton(GlobalText.get(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Invalid input shows a toast and leaves the stored offset untouched.
				if(!settingTitle.valid(GlobalText.get(R.string.toast_invalid_value)))return;
				Editable titleValue = settingTitle.getText();
				// parseInt runs only after valid() has accepted the text.
				GlobalAxes.setMachineOffsetInCounts(axisNo,Integer.parseInt(titleValue.toString()));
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
