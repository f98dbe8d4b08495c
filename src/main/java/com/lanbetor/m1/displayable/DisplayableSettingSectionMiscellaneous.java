/*
 * Builds the miscellaneous section from GlobalMiscellaneous when init runs. Each entry becomes one
 * item setting whose class is picked by the entry's type, and it is given the entry's identifier
 * and description.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalMiscellaneous;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingSectionMiscellaneous extends DisplayableSetting {

	public DisplayableSettingSectionMiscellaneous(Activity activity) {
		super(activity, 10012280, 0, GlobalText.get(R.string.miscellaneous_section));
		init();
	}

	@Override
	public void init() {
		subSettings.clear();
		// each setting takes two consecutive ids
		int newAnchor = 20000;
		for (int i = 0; i < GlobalMiscellaneous.getSettingsSize(); i++) {
			switch (GlobalMiscellaneous.getSettingsType(i)) {
			case Boolean: 
				// Java evaluates arguments left to right, so the first entry gets ids 20000 and
				// 20001 and the next gets 20002 and 20003. An entry of any other type falls to
				// default, adds nothing and uses no ids.
				subSettings.add(new DisplayableSettingItemMiscellaneousBoolean(activity, GlobalMiscellaneous.getSettingsIdentifier(i), GlobalMiscellaneous.getSettingsDescription(i), newAnchor++, newAnchor++));
				break;
			case Integer: 
				subSettings.add(new DisplayableSettingItemMiscellaneousInteger(activity, GlobalMiscellaneous.getSettingsIdentifier(i), GlobalMiscellaneous.getSettingsDescription(i), newAnchor++, newAnchor++));
				break;
			case Double: 
				subSettings.add(new DisplayableSettingItemMiscellaneousDouble(activity, GlobalMiscellaneous.getSettingsIdentifier(i), GlobalMiscellaneous.getSettingsDescription(i), newAnchor++, newAnchor++));
				break;
			default: break;
			}
		}
	}

	@Override
	public String mainPrompt() {
		return GlobalText.get(R.string.miscellaneous_section);
	}

}
