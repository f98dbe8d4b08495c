package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemCopyright extends DisplayableSetting {

	public DisplayableSettingItemCopyright(
			Activity activity) {
		super(activity,                                  // Activity.
			  R.id.settings_copyright_text1,     // Title.
			  R.id.settings_copyright_text2,     // Value.
			  GlobalText.get(R.string.copyright)); // Actually displayed label      
	}
	
	@Override public CharSequence[] list() {
		// Placeholder list of two empty entries; currentSelected always reports index 0.
		return new CharSequence[] { "", ""};
	}

	@Override public int currentSelected() {
		return 0;
	}

	@Override public String currentValue() {
		return "(C) 2012 - 2016 by Sample Instruments, Inc. @ sample-instruments.example";
	}
	
	@Override public void setCurrentSelected(int val) {
	}
	
	@Override public boolean onClickPopup(View v) {
		return false;
	}

}
