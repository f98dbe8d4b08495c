/*
 * Base for settings whose value is a point count. Clicking opens the base popup, and appendPts
 * formats a count with a singular or plural suffix for subclasses.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemFeaturePoints extends DisplayableSetting {

	public DisplayableSettingItemFeaturePoints(Activity a, int id, int id2, String title) {
		super(a, id, id2, title);
	}
	
	@Override
	public boolean onClickPopup(View v) {
		popupSettingField(title); // open popup
		return true;	
	}
	
	/**
	 * Example: 1 gives "1 " plus post_pt. Every other count, including 0 and 2, uses the plural
	 * post_pts.
	 */
	protected String appendPts(int pts) {
		if (pts != 1)
			return  Integer.toString(pts) + " " + GlobalText.get(R.string.post_pts);
		else
			return  Integer.toString(pts) + " " + GlobalText.get(R.string.post_pt);
	}
	
}
