/*
 * Shows the device serial number, read from the hardware service handler, as a read-only setting:
 * it offers no real choices, ignores selection changes and opens no popup on click. The number
 * shows as "?" until the handler reports an answer.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalHardwareLayer;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemLicenseNo extends DisplayableSetting {

	//----------------------------------------------------------------------------------
	public DisplayableSettingItemLicenseNo( Activity theActivity) {
		
		super(theActivity, R.id.app_settings_serial_number_btn, R.id.app_settings_serial_number_info, GlobalText.get(R.string.serial_number));
		
	}

	//---------------------------------------------------------------------------
	public CharSequence[] list(){
		return new CharSequence[] {"",""};
	}
	
	//----------------------------------------------------------------------------------
	public String currentValue(){
		// Fallback shown while sn_answered is false.
		String serialNumber = "?";
		if(GlobalHardwareLayer.getServiceHandler().sn_answered){
			int sn_upper = GlobalHardwareLayer.getServiceHandler().sn_upper;
			long sn_lower = GlobalHardwareLayer.getServiceHandler().sn_lower;
			// Formats three groups of uppercase hex: sn_upper, then bits 16 to 31 of sn_lower,
			// then its low 16 bits. For example, sn_upper 0x12 and sn_lower 0xABCD0042 give
			// "0012-ABCD-0042". sn_upper is not masked, so a value above 0xFFFF prints more than
			// four digits.
			serialNumber =  String.format("%04X",sn_upper )+"-"+String.format("%04X",(sn_lower>>16)&0xffff)+"-"+String.format("%04X",(sn_lower & 0xffff) );
		}
		return serialNumber;
	}
	
	//----------------------------------------------------------------------------------
	public int currentSelected(){
		return 0;
	}

	//---------------------------------------------------------------------------
	public void setCurrentSelected(int iSelected){		
		
	}


	//---------------------------------------------------------------------------
	public boolean onClickPopup(View v) {	
		// Returns false without calling popupSettingField, so clicking this item opens no editor.
		return false; 
	}
	



	

}
