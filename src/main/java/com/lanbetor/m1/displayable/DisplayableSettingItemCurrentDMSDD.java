/*
 * Chooses between the DMS and DD modes kept in GlobalFormats. Index 0 means DMS and index 1 means
 * DD in list, currentValue, currentSelected and setCurrentSelected, so a selection index maps
 * directly onto the mode and back.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalFormats;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemCurrentDMSDD extends DisplayableSetting {

	public DisplayableSettingItemCurrentDMSDD(
			Activity activity) {
		super(activity,                                  // Activity.
			  R.id.settings_current_dms_dd_field1_text,     // Title.
			  R.id.settings_current_dms_dd_field2_text,     // Value.
			  GlobalText.get(R.string.current_dms_dd_flag)); // Actually displayed label      
	}
	
	@Override public CharSequence[] list() {
		return new CharSequence[] { GlobalText.get(R.string.dms),
									GlobalText.get(R.string.dd) };
	}

	/**
	 * The label is derived from the live mode on each call, so it follows changes made elsewhere.
	 */
	@Override public String currentValue() {
		if (GlobalFormats.isDMSMode())
			return (String)this.list()[0];
		else
			return (String)this.list()[1];
	}

	@Override public int currentSelected() {
		if (GlobalFormats.isDMSMode())
			return 0;
		else
			return 1;
	}
	
	@Override public void setCurrentSelected(int val) {
		// Only 0 picks DMS; 1 or any other index stores DD.
		if (val == 0)
			GlobalFormats.setDmsOrDD(GlobalFormats.DMSOrDD.DMS);
		else
			GlobalFormats.setDmsOrDD(GlobalFormats.DMSOrDD.DD);
	}
	
	@Override public boolean onClickPopup(View v) {
		// Pop up the assignment dialog.
		this.popupSettingField(this.title);
	
		return true;
	}

}
