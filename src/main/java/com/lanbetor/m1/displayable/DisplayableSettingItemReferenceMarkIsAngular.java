/*
 * Switches whether one axis's reference mark is treated as angular, using a no/yes choice list
 * kept in GlobalAxes. Index 0 is no and 1 is yes, the reverse of the yes-first lists some other
 * items use. Each change is followed by a hardware update.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalRequirements;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemReferenceMarkIsAngular extends DisplayableSetting
{
	private int axisNo = 0;

	public DisplayableSettingItemReferenceMarkIsAngular (Activity activity, int axisNo)
	{
		super(activity, R.id.setting_reference_mark_is_angular, R.id.setting_reference_mark_is_angular_value, GlobalText.get(R.string.reference_mark_is_angular));
		this.axisNo = axisNo;
	}

	@Override
	public CharSequence[] list ()
	{
		CharSequence[] choices = new CharSequence[2];
		choices[0] = GlobalText.get(R.string.no);
		choices[1] = GlobalText.get(R.string.yes);
		return choices;
	}

	@Override
	public String currentValue () { return (String) list()[GlobalAxes.getReferenceMarkIsAngular(axisNo) ? 1 : 0]; }

	@Override
	public int currentSelected () { return GlobalAxes.getReferenceMarkIsAngular(axisNo) ? 1 : 0; }

	@Override
	public void setCurrentSelected (int value)
	{
		// Only index 1 stores true; 0 or any other value stores false.
		GlobalAxes.setReferenceMarkIsAngular(axisNo, value == 1);
		GlobalRequirements.updateHardware();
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
