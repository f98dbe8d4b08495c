/*
 * Lets the user pick whether one axis's reference mark uses the positive or the negative pulse,
 * from a two-entry choice list. The flag stored in GlobalAxes maps to index 0 for positive and 1
 * for negative, both when reading and when writing. Each change is followed by
 * GlobalRequirements.updateHardware.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalRequirements;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemReferenceMarkDirection extends DisplayableSetting
{
	private int axisNo = 0;

	public DisplayableSettingItemReferenceMarkDirection (Activity activity, int axisNo)
	{
		super(activity, R.id.setting_reference_mark_direction, R.id.setting_reference_mark_direction_value, GlobalText.get(R.string.reference_mark_direction));
		this.axisNo = axisNo;
	}

	@Override
	public CharSequence[] list ()
	{
		CharSequence[] choices = new CharSequence[2];
		choices[0] = GlobalText.get(R.string.pos_pulse);
		choices[1] = GlobalText.get(R.string.neg_pulse);
		return choices;
	}

	@Override
	public String currentValue ()
	{
		if (GlobalAxes.isReferenceMarkPositiveDirection(axisNo))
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
		if (GlobalAxes.isReferenceMarkPositiveDirection(axisNo))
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
		// Only 0 selects positive; any other index, such as 1 or 5, stores negative.
		if (value == 0)
		{
			GlobalAxes.setReferenceMarkPositiveDirection(axisNo, true);
		}
		else
		{
			GlobalAxes.setReferenceMarkPositiveDirection(axisNo, false);
		}
		// Called after every store so that updateHardware works from the new direction.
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
