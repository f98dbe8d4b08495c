/*
 * Builds the squareness section with one subsection for each axis pair the factory options allow,
 * and summarises which pairs are enabled. Index 0 pairs the first and second axis labels, index 1
 * the second and third, and index 2 the third and first. This matches the titles that
 * DisplayableSettingSectionSquarenessAxis builds.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingSectionSquareness extends DisplayableSetting {

	public DisplayableSettingSectionSquareness(Activity activity, int id, int pid) {
		super(activity, id, pid, GlobalText.get(R.string.setting_squareness));
		init();
	}
	
	@Override
	public void init() {
		subSettings.clear();
		// With a Y axis, pair 0 is present and a Z axis adds pairs 1 and 2. Without Y but with Z,
		// only pair 1 is added. With neither, the list stays empty.
		if (GlobalFactoryOptions.isyAxis()) {
			subSettings.add(new DisplayableSettingSectionSquarenessAxis(activity, 10012432,
					10012433, 0));
			if (GlobalFactoryOptions.iszAxis()) {
				subSettings.add(new DisplayableSettingSectionSquarenessAxis(activity, 10012434,
						10012435, 1));
				subSettings.add(new DisplayableSettingSectionSquarenessAxis(activity, 10012436,
						10012437, 2));
			}
		}
		else {
			if (GlobalFactoryOptions.iszAxis()) 
				subSettings.add(new DisplayableSettingSectionSquarenessAxis(activity, 10012434,
						10012435, 1));
		}
	}

	@Override
	public String mainPrompt() {
		return GlobalText.get(R.string.setting_squareness);
	}
	
	@Override
	public String currentValue() {
		String str = "";
		// All three indices are checked whatever the factory options, and entries are joined with
		// ", ". For example, with pairs 0 and 2 enabled the result is the 0-1 labels and then the
		// 2-0 labels, each followed by the enabled text.
		if (GlobalAxes.isSquarenessEnabled(0)) {
			if (str.length() > 0) str += ", ";
			str += GlobalAxes.getLabel(0) + GlobalAxes.getLabel(1) + " " + GlobalText.get(R.string.setting_enabled); 
		}
		if (GlobalAxes.isSquarenessEnabled(1)) {
			if (str.length() > 0) str += ", ";
			str += GlobalAxes.getLabel(1) + GlobalAxes.getLabel(2) + " " + GlobalText.get(R.string.setting_enabled); 
		}
		if (GlobalAxes.isSquarenessEnabled(2)) {
			if (str.length() > 0) str += ", ";
			str += GlobalAxes.getLabel(2) + GlobalAxes.getLabel(0) + " " + GlobalText.get(R.string.setting_enabled); 
		}
		if (str.length() == 0) return GlobalText.get(R.string.setting_disabled);
		return str;
	}

}
