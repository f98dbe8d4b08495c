/*
 * Switches GlobalFormats between inch and mm units. Index 0 stands for inch and index 1 for mm
 * throughout, so currentSelected returns 0 while inch mode is on, and setCurrentSelected(0) turns
 * inch mode on.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalFormats;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemCurrentInchMM extends DisplayableSetting {

	public DisplayableSettingItemCurrentInchMM(
			Activity activity) {
		super(activity,                                  // Activity.
			  R.id.settings_currrent_inch_mm_field1_text,     // Title.
			  R.id.settings_currrent_inch_mm_field2_text,     // Value.
			  GlobalText.get(R.string.currrent_inch_mm_flag)); // Actually displayed label      
	}
	
	@Override public CharSequence[] list() {
		return new CharSequence[] { GlobalText.get(R.string.inch),
									GlobalText.get(R.string.mm)};
	}

	/**
	 * The label is read from the live mode on each call rather than cached, so it tracks changes
	 * made elsewhere.
	 */
	@Override public String currentValue() {
		if (GlobalFormats.isInchMode())
			return (String)this.list()[0];
		else
			return (String)this.list()[1];
	}

	@Override public int currentSelected() {
		if (GlobalFormats.isInchMode())
			return 0;
		else
			return 1;
	}
	
	@Override public void setCurrentSelected(int val) {
		// Only 0 calls setInchMode; every other index falls through to setMMMode.
		if (val == 0)
			GlobalFormats.setInchMode();
		else
			GlobalFormats.setMMMode();
	}
	
	@Override public boolean onClickPopup(View v) {
		// Pop up the assignment dialog.
		this.popupSettingField(this.title);
	
		return true;
	}

}
