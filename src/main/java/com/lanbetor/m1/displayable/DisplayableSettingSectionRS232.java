/*
 * Builds the RS232 settings section as a fixed list of seven item settings: baud, parity, stop
 * bits, labels, units, end of line and field delimiter. They are built through init in the
 * constructor, and clearing first keeps a repeated init from duplicating them.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingSectionRS232 extends DisplayableSetting {

	public DisplayableSettingSectionRS232(Activity activity) {
		super(activity, 10012239, 0, GlobalText.get(R.string.rs232_setup));
		init();
	}
	
	@Override
	public void init() {
		subSettings.clear();
		subSettings.add(new DisplayableSettingItemSendBaud(activity));
		subSettings.add(new DisplayableSettingItemSendParity(activity));
		subSettings.add(new DisplayableSettingItemSendStopBits(activity));
		subSettings.add(new DisplayableSettingItemSendLabels(activity));
		subSettings.add(new DisplayableSettingItemSendUnits(activity));
		subSettings.add(new DisplayableSettingItemSendEol(activity));
		subSettings.add(new DisplayableSettingItemSendFieldDelimiter(activity));
	}
	
	@Override
	public String mainPrompt() {
		return GlobalText.get(R.string.rs232_setup);
	}

}
