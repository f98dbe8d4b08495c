/*
 * Presents one yes/no setting from GlobalMiscellaneous, chosen by the identifier and view ids the
 * caller passes in, so one class can serve several boolean settings. Display text is read with
 * getBooleanSetting. The selected index is read and written as an integer, 1 for yes and 0 for no,
 * with list index 0 standing for yes.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalMiscellaneous;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemMiscellaneousBoolean extends DisplayableSetting {

	/**
	 * Key passed to every GlobalMiscellaneous read and write for this item.
	 */
	private String settingsIdentifier; // identifier used for persistent settings
	
	//----------------------------------------------------------------------------------
	public DisplayableSettingItemMiscellaneousBoolean( Activity theActivity, String iSettingsIdentifier,String iSettingName, int iId, int iId2) {
		super(theActivity, iId,iId2, iSettingName);

		settingsIdentifier = iSettingsIdentifier;

	}

	//---------------------------------------------------------------------------
	public CharSequence[] list(){
		return new CharSequence[] {GlobalText.get(R.string.yes),GlobalText.get(R.string.no)};
	}
	
	//----------------------------------------------------------------------------------
	public String currentValue(){
		if(GlobalMiscellaneous.getBooleanSetting(settingsIdentifier))return GlobalText.get(R.string.yes);
		else return GlobalText.get(R.string.no);
	}
	
	//----------------------------------------------------------------------------------
	public int currentSelected(){
		// Only a stored 1 maps to index 0 (yes); any other integer maps to index 1 (no).
		if(GlobalMiscellaneous.getIntegerSetting(settingsIdentifier)==1)return 0;
		else return 1;
	}

	//---------------------------------------------------------------------------
	public void setCurrentSelected(int iSelected){
		// Index 0 stores 1; any other index, including an out-of-range one, stores 0.
		if(iSelected == 0){
			GlobalMiscellaneous.setIntegerSetting(settingsIdentifier,1);
		}else{
			GlobalMiscellaneous.setIntegerSetting(settingsIdentifier,0);
		}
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
