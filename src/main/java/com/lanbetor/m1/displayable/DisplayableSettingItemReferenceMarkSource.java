/*
 * Selects one axis's reference-mark source from a two-entry list. The chosen index itself is
 * stored in GlobalAxes, and hardware is updated after each change.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalRequirements;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemReferenceMarkSource extends DisplayableSetting
{
	private int axisNo = 0;

	public DisplayableSettingItemReferenceMarkSource (Activity activity, int axisNo)
	{
		super(activity, R.id.setting_reference_mark_source, R.id.setting_reference_mark_source_value, GlobalText.get(R.string.reference_mark_source));
		this.axisNo = axisNo;
	}

	@Override
	public CharSequence[] list ()
	{
		CharSequence[] choices = new CharSequence[2];
		choices[0] = GlobalText.get(R.string.source_standard);
		choices[1] = GlobalText.get(R.string.source_acurite);
		return choices;
	}

	@Override
	public String currentValue () { return (String) list ()[GlobalAxes.getReferenceMarkSource(axisNo)]; }

	@Override
	public int currentSelected ()
	{
		return GlobalAxes.getReferenceMarkSource(axisNo);
	}

	@Override
	public void setCurrentSelected (int value)
	{
		// The index is stored unchanged, with no range check, before the hardware update.
		GlobalAxes.setReferenceMarkSource(axisNo, value);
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
