/*
 * A yes/no setting for whether Android navigation is locked: "yes" (index 0) means locked. It is
 * password protected and opens its choice dialog in place instead of opening as a page.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalSetup;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemAndroidNavigation extends DisplayableSetting
{

	public DisplayableSettingItemAndroidNavigation(Activity activity)
	{
		super(activity, 10012206, 10012207, GlobalText.get(R.string.setting_android_navigation_enabled));
	}

	@Override
	public CharSequence[] list()
	{
		CharSequence[] list={GlobalText.get(R.string.yes), GlobalText.get(R.string.no) };
		return list;
	}

	@Override
	public String currentValue()
	{
		// Returns the list label that matches the stored flag, so the row text follows the
		// localized yes and no strings.
		if(GlobalSetup.isAndroidNavigationlocked())
		{
			return (String) list()[0];
		}
		return (String) list()[1];
	}

	@Override
	public int currentSelected()
	{
		if(GlobalSetup.isAndroidNavigationlocked())
		{
			return 0;
		}
		return 1;
	}

	@Override
	public void setCurrentSelected(int i)
	{
		// Any index other than 0 unlocks.
		if(i==0)
		{
			GlobalSetup.setAndroidNavigationlocked(true);
		} else
		{
			GlobalSetup.setAndroidNavigationlocked(false);
		}
	}

	/**
	 * Replaces the base page navigation with the inline choice dialog.
	 */
	@Override
	public boolean onClickPopup(View v)
	{
		popupSettingField(title);
		return true;
	}

	@Override
	public boolean isPasswordProtected()
	{
		return true;
	}

}
