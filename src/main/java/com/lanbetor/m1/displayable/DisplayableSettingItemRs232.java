/*
 * Turns the RS232 factory option on or off through an on/off choice list stored in
 * GlobalFactoryOptions, with index 0 meaning on. The item is password protected and makes no
 * hardware update call after a change.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemRs232 extends DisplayableSetting
{
	public DisplayableSettingItemRs232 (Activity activity)
	{
		super(activity, R.id.setting_rs232, R.id.setting_rs232_value, GlobalText.get(R.string.rs232_option));
	}

	@Override
	public CharSequence[] list ()
	{
		CharSequence[] choices = new CharSequence[2];
		choices[0] = GlobalText.get(R.string.on);
		choices[1] = GlobalText.get(R.string.off);
		return choices;
	}

	@Override
	public String currentValue ()
	{
		// Reads the same flag as currentSelected below, so the shown text and the selected entry
		// agree.
		if (GlobalFactoryOptions.isRs232())
		{
			return (String) list()[0];
		}
		else
		{
			return (String) list()[1];
		}
	}

	@Override
	public int currentSelected ()
	{
		if (GlobalFactoryOptions.isRs232())
		{
			return 0;
		}
		else
		{
			return 1;
		}
	}

	@Override
	public void setCurrentSelected (int value)
	{
		// Only 0 turns the option on; 1 or any other value turns it off.
		if (value == 0)
		{
			GlobalFactoryOptions.setRs232(true);
		}
		else
		{
			GlobalFactoryOptions.setRs232(false);
		}
	}

	@Override
	public boolean onClickPopup (View view)
	{
		popupSettingField(title);  // Will call one of the create...Popup(...) methods.
		return true;
	}

	@Override
	public boolean isPasswordProtected () { return true; }
}
