package com.lanbetor.m1.displayable;

import android.app.Activity;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalText;

/**
 * SLEC section with one sub-section per axis that is present. The X axis is always included.
 */
public class DisplayableSettingSectionSLEC extends DisplayableSetting {

	public DisplayableSettingSectionSLEC(Activity activity, int id, int pid) {
		super(activity, id, pid, GlobalText.get(R.string.setting_slec));
		init();
	}

	@Override
	public void init() {
		subSettings.clear();
		// ctr counts only the axes actually added, so axis numbers stay consecutive. With no Y
		// axis, Z becomes axis 1, while its ids stay fixed.
		int ctr = 0;
		// always x axis
		subSettings.add(new DisplayableSettingSectionSLECAxis(activity, 10012176,
				10012177, ctr++));
		// y axis, if present
		if (GlobalFactoryOptions.isyAxis()) {
			subSettings.add(new DisplayableSettingSectionSLECAxis(activity, 10012178,
					10012179, ctr++));
		}
		// z axis, if present
		if (GlobalFactoryOptions.iszAxis()) {
			subSettings.add(new DisplayableSettingSectionSLECAxis(activity, 10012180,
					10012181, ctr++));
		}
		// q axis, if present
		if (GlobalFactoryOptions.isqAxis()) {
			subSettings.add(new DisplayableSettingSectionSLECAxis(activity, 10012182,
					10012183, ctr++));
		}
	}

	@Override
	public String mainPrompt() {
		return GlobalText.get(R.string.setting_slec); 
	}

	@Override
	public String currentValue() {
		String str = "";
		if (GlobalAxes.isSlecEnabled(0)) str += GlobalAxes.getLabel(0);
		if (GlobalFactoryOptions.isyAxis() && GlobalAxes.isSlecEnabled(1)) str += GlobalAxes.getLabel(1);
		// Z and Q both map to the axis index after Y (or after X with no Y) in this summary.
		int zq = GlobalFactoryOptions.isyAxis() ? 2 : 1;
		if ((GlobalFactoryOptions.iszAxis() || GlobalFactoryOptions.isqAxis()) && GlobalAxes.isSlecEnabled(zq)) str += GlobalAxes.getLabel(zq);
		// An empty string means no axis is enabled. Otherwise the result is the enabled axis
		// labels joined together, then the enabled text.
		if (str.length() == 0) return GlobalText.get(R.string.setting_disabled);
		return str + " " + GlobalText.get(R.string.setting_enabled);
	}
	
}
