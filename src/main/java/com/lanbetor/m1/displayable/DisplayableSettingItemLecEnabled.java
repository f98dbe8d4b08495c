/*
 * Exposes one axis's LEC on/off flag as a yes/no choice setting whose state lives in GlobalAxes.
 * The getters turn the flag into a list index and display text, and setCurrentSelected writes a
 * chosen index back, so all three depend on the order of the list.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemLecEnabled extends DisplayableSetting {
	/**
	 * Axis index passed to every GlobalAxes call; fixed at construction.
	 */
	private int axisNo = 0;
	
	//----------------------------------------------------------------------------------
	public DisplayableSettingItemLecEnabled( Activity theActivity, int iAxisNo) {
		super(theActivity, R.id.app_settings_modify_mode_btn1, R.id.app_settings_modify_mode_info1, GlobalText.get(R.string.setting_lec_enabled));
		axisNo = iAxisNo;
	}
	
	//---------------------------------------------------------------------------
	public CharSequence[] list(){
		// Order matters: index 0 is yes and index 1 is no, matching what currentSelected returns
		// and what setCurrentSelected expects.
		return new CharSequence[] {GlobalText.get(R.string.yes),GlobalText.get(R.string.no)};
	}
	
	//----------------------------------------------------------------------------------
	public String currentValue(){
		if(GlobalAxes.isLecEnabled(axisNo))return list()[0].toString();
		else return list()[1].toString();
	}
	
	//----------------------------------------------------------------------------------
	public int currentSelected(){
		if(GlobalAxes.isLecEnabled(axisNo))return 0;
		else return 1;
	}

	//---------------------------------------------------------------------------
	public void setCurrentSelected(int iSelected){
		// Only index 0 enables; any other value, including an out-of-range one, disables.
		if(iSelected == 0){
			GlobalAxes.setLecEnabled(axisNo,true);
		}else{
			GlobalAxes.setLecEnabled(axisNo,false);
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
