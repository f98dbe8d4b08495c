/*
 * An On/Off setting for the GlobalFactoryOptions features flag. currentValue and currentSelected
 * both read isFeatures() and map true to index 0 (On) and false to index 1 (Off).
 * setCurrentSelected writes the chosen index back.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemFeatures extends DisplayableSetting {

	public DisplayableSettingItemFeatures(Activity a) {
		super(a, 10012055, 10012056, GlobalText.get(R.string.feature_option_flag));
	}
	
	@Override
	public CharSequence[] list() {
		// Index 0 means enabled and index 1 means disabled; the getters and setter rely on this
		// order.
		CharSequence[] list = { 	
				GlobalText.get(R.string.on),
				GlobalText.get(R.string.off)
			};
		return list;
	}
	
	
	@Override
	public String currentValue() {
		
		if (GlobalFactoryOptions.isFeatures())
			return  (String) list()[0];
		else return (String) list()[1];
		
	}
	
	@Override
	public int currentSelected() {
		if (GlobalFactoryOptions.isFeatures()) return 0;
		else return 1;
	}
	
	@Override
	public void setCurrentSelected(int which) {
		// Any index other than 0 turns the flag off.
		if (which == 0)	GlobalFactoryOptions.setFeatures(true);
		else GlobalFactoryOptions.setFeatures(false);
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
