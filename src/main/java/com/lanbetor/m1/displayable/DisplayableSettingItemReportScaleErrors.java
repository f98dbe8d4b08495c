/*
 * Turns reporting of scale errors on or off for one axis, using a yes/no list backed by
 * GlobalAxes. Index 0 is yes and 1 is no. Unlike the reference-mark items, a change here does not
 * call GlobalRequirements.updateHardware.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemReportScaleErrors extends DisplayableSetting
{
	private int axisNo = 0;

	public DisplayableSettingItemReportScaleErrors (Activity activity, int axisNo)
	{
		super(activity, R.id.setting_report_scale_errors, R.id.setting_report_scale_errors_value, GlobalText.get(R.string.setting_report_scale_errors));
		this.axisNo = axisNo;
	}

	@Override public CharSequence[] list ()
	{
		CharSequence[] choices = new CharSequence[2];
		choices[0] = GlobalText.get(R.string.yes);
		choices[1] = GlobalText.get(R.string.no);
		return choices;
	}

	@Override
	public String currentValue()
	{
		if (GlobalAxes.isReportScaleErrors(axisNo))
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
		// This must stay the inverse of setCurrentSelected so the list opens on the stored choice:
		// true gives 0.
		if (GlobalAxes.isReportScaleErrors(axisNo))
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
		// Only 0 means yes; any other index stores false.
		if (value == 0)
		{
			GlobalAxes.setReportScaleErrors(axisNo, true);
		}
		else
		{
			GlobalAxes.setReportScaleErrors(axisNo, false);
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
