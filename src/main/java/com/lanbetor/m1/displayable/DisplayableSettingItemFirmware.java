/*
 * A read-only row that builds a firmware revision string from the hardware service handler's
 * revision arrays. onClickPopup returns false, so no edit popup opens, and setCurrentSelected
 * stores nothing. currentValue puts together app, boot, FPGA, MB and edge revisions. It falls back
 * to "Unknown firmware" when the app revision is all zero, and to "EDGE : NONE" when no edge
 * revision is present.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalHardwareLayer;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemFirmware extends DisplayableSetting {

	public DisplayableSettingItemFirmware(Activity a) {
		super(a, 10012237, 10012238, GlobalText.get(R.string.firmware));
	}
	
	@Override
	public CharSequence[] list() {
		CharSequence[] list = { 	
				"",""
			};
		return list;
	}
	
	@Override
	public String currentValue() {
		
		String message = "";
		
		// The return value is not used; the revision fields below are read from the handler after
		// this call.
		GlobalHardwareLayer.getServiceHandler().getFirmwareRev();
		
		// All three app revision entries at zero are treated as no revision known.
		if (GlobalHardwareLayer.getServiceHandler().app_code_rev[0] == 0 && 
	      		GlobalHardwareLayer.getServiceHandler().app_code_rev[1] == 0 && 
	      		GlobalHardwareLayer.getServiceHandler().app_code_rev[2] == 0)
		{
			message = "Unknown firmware";
		} else {
			// A nonzero first edge entry selects the format that includes the edge revision.
			if (GlobalHardwareLayer.getServiceHandler().edge_rev[0] != 0) {
				// The (int) casts print each entry as a number, so app 1,2,3 becomes "APP:1.2.3".
				// fpga_rev[0] is printed with its own type.
				message =  "APP:" + (int) GlobalHardwareLayer.getServiceHandler().app_code_rev[0] + "." + (int) GlobalHardwareLayer.getServiceHandler().app_code_rev[1] + "." + (int) GlobalHardwareLayer.getServiceHandler().app_code_rev[2] + 
						" BOOT:" + (int) GlobalHardwareLayer.getServiceHandler().boot_code_rev[0] + "." + (int) GlobalHardwareLayer.getServiceHandler().boot_code_rev[1] + "." + (int) GlobalHardwareLayer.getServiceHandler().boot_code_rev[2] +
						" FPGA :" + GlobalHardwareLayer.getServiceHandler().fpga_rev[0] + " MB :" + (int) GlobalHardwareLayer.getServiceHandler().mb_rev[0] +
						" EDGE :" + (int) GlobalHardwareLayer.getServiceHandler().edge_rev[0];
			} else {
				message =  "APP:" + (int) GlobalHardwareLayer.getServiceHandler().app_code_rev[0] + "." + (int) GlobalHardwareLayer.getServiceHandler().app_code_rev[1] + "." + (int) GlobalHardwareLayer.getServiceHandler().app_code_rev[2] + 
						" BOOT:" + (int) GlobalHardwareLayer.getServiceHandler().boot_code_rev[0] + "." + (int) GlobalHardwareLayer.getServiceHandler().boot_code_rev[1] + "." + (int) GlobalHardwareLayer.getServiceHandler().boot_code_rev[2] +
						" FPGA :" + GlobalHardwareLayer.getServiceHandler().fpga_rev[0] + " MB :" + (int) GlobalHardwareLayer.getServiceHandler().mb_rev[0] +
						" EDGE : NONE";				
				
			}		
		}
		
		return message;
	}
	
	@Override
	public int currentSelected() {
		return 0;
	}
	
	@Override
	public void setCurrentSelected(int which) {
	}
	
	@Override
	public boolean onClickPopup(View v) {
		// Returning false reports the click as not handled and opens no popup.
		return false;		
	}
	
}
