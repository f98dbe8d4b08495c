/*
 * Builds the print settings section as a fixed list of two item settings, for title and date-time
 * inclusion, through init in the constructor; its prompt comes from GlobalText.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingSectionPrint extends DisplayableSetting {

	public DisplayableSettingSectionPrint(Activity activity) {
		super(activity, 10012398, 0, GlobalText.get(R.string.print_section));
		init();
	}
	
	@Override
	public void init() {
		subSettings.clear();
		subSettings.add(new DisplayableSettingItemPrintTitle(activity));
		subSettings.add(new DisplayableSettingItemIncludeDateTime(activity));
	}

	@Override
	public String mainPrompt() {
		return GlobalText.get(R.string.print_section);
	}
	
}
