/*
 * Chooses between landscape and reverse landscape, storing the choice in GlobalDesktop and
 * applying it to the current activity straight away. Stored value 1 means reverse landscape;
 * anything else is shown and applied as landscape.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalDesktop;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemScreenOrientation extends DisplayableSetting
{
	public DisplayableSettingItemScreenOrientation (Activity activity)
	{
		super(activity, R.id.setting_screen_orientation, R.id.setting_screen_orientation_value, GlobalText.get(R.string.setting_screen_orientation));
	}

	@Override
	public CharSequence[] list ()
	{
		CharSequence[] choices = new CharSequence[2];
		choices[0] = GlobalText.get(R.string.landscape);
		choices[1] = GlobalText.get(R.string.reverse_landscape);
		return choices;
	}

	@Override
	public String currentValue()
	{
		// Tests for 1 only, so an unexpected stored value shows as landscape.
		if (GlobalDesktop.choicesScreenOrientation() == 1)
		{
			return (String) list()[1];
		}
		else
		{
			return (String) list()[0];
		}
	}

	@Override
	public int currentSelected ()
	{
		if (GlobalDesktop.choicesScreenOrientation() == 1)
		{
			return 1;
		}
		else
		{
			return 0;
		}
	}

	@Override
	public void setCurrentSelected (int value)
	{
		// Any index other than 1 is stored as 0; for example, 3 becomes normal landscape.
		if (value == 1)
		{
			GlobalDesktop.setChoicesScreenOrientation(1); // reverse landscape
		}
		else
		{
			GlobalDesktop.setChoicesScreenOrientation(0); // normal landscape
		}
		// Reads the stored value back rather than using the argument, so the requested orientation
		// matches what GlobalDesktop now holds.
		if (GlobalDesktop.choicesScreenOrientation() == 1)
		{
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		}
		else
		{
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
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
