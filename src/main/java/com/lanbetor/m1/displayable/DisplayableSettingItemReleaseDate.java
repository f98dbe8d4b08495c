/*
 * Shows fixed text in the release date row, with no way to edit it. Its choice list and selection
 * methods return constants, and setCurrentSelected does nothing. onClickPopup returns false
 * instead of calling popupSettingField as the editable items do.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemReleaseDate extends DisplayableSetting
{
	public DisplayableSettingItemReleaseDate (Activity activity)
	{
		super(activity, R.id.setting_release_date, R.id.setting_release_date_value, GlobalText.get(R.string.release_date));
	}

	@Override
	public CharSequence[] list ()
	{
		CharSequence[] choices = new CharSequence[2];
		choices[0] = ""; // Nothing here
		choices[1] = "";
		return choices;
	}

	@Override
	public int currentSelected () { return 0; }

	@Override
	public void setCurrentSelected (int value) { }

	@Override
	public String currentValue()
	{
		return "November 21sth, 2019";
	}

	@Override
	public boolean onClickPopup (View view) { return false; }
}
