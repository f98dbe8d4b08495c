/*
 * A Yes/No setting for GlobalSetup's full-setup lock. Index 0 (Yes) means locked and index 1 (No)
 * means unlocked, read through isFullSetupLocked() and written by setCurrentSelected.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalSetup;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemFullSetupLock extends DisplayableSetting {

	public DisplayableSettingItemFullSetupLock(Activity a) {
		super(a, 10012208, 10012209, GlobalText.get(R.string.setting_full_setup_locked));
	}
	
	@Override
	public CharSequence[] list() {
		// Yes must stay at index 0, because the getters and setter map locked to 0.
		CharSequence[] list = { 	
				GlobalText.get(R.string.yes),
				GlobalText.get(R.string.no)
			};
		return list;
	}
	
	@Override
	public String currentValue() {
		if (GlobalSetup.isFullSetupLocked())
			return  (String) list()[0];
		else return (String) list()[1];
	}
	
	@Override
	public int currentSelected() {
		if (GlobalSetup.isFullSetupLocked()) return 0;
		else return 1;
	}
	
	@Override
	public void setCurrentSelected(int which) {
		// Any index other than 0 unlocks the setup.
		if (which == 0)	GlobalSetup.setFullSetupLocked(true);
		else GlobalSetup.setFullSetupLocked(false);
	}
	
	@Override
	public boolean onClickPopup(View v) {
			 popupSettingField(title); // open popup
		return true;
		
	}
	
	@Override
	public boolean isPasswordProtected() {
		return true;
	}
	
}
