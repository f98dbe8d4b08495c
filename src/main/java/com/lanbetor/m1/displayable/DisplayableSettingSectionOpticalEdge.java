/*
 * Builds the optical edge section: three fixed item settings, then one magnification subsection
 * for each magnification that GlobalMagnifications reports. Each subsection gets its index and the
 * matching pair of ids from the two parallel tables. In supervisor mode the bottom toolbar gets a
 * left-aligned new-magnification button, shown only when more can be added, and a centred install
 * button. Both buttons are passed this section.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalMagnifications;
import com.lanbetor.m1.globals.GlobalSetup;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingSectionOpticalEdge extends DisplayableSetting {

	/**
	 * Entry i of ids1 goes with entry i of ids2; each table holds ten ids.
	 */
	public static final int ids1[] = {
		10012130,
		10012132,
		10012134,
		10012136,
		10012138,
		10012140,
		10012142,
		10012144,
		10012146,
		10012148};
	public static final int ids2[] = {
		10012131,
		10012133,
		10012135,
		10012137,
		10012139,
		10012141,
		10012143,
		10012145,
		10012147,
		10012149};
	

	public DisplayableSettingSectionOpticalEdge(Activity activity) {
		super(activity, 10012129, 0, GlobalText.get(R.string.optical_edge_section));
		init();
	}

	@Override
	public void init() {
		subSettings.clear();
		subSettings.add(new DisplayableSettingItemVelocityCorrection(activity));
		subSettings.add(new DisplayableSettingItemUseEdgeLogic(activity));
		subSettings.add(new DisplayableSettingItemEdgeLogicThreshold(activity));
		// Both tables are indexed with i, so a magnification count above ten would throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < GlobalMagnifications.getNumMagnifications(); i++) {
			subSettings.add(new DisplayableSettingSectionMagnification(activity, ids1[i], ids2[i], i));
		}
	}

	@Override
	public void addBottomToolbarButtons(RelativeLayout layout, int id) {
		// Outside supervisor mode no button is added, and on every path the superclass toolbar
		// method is not called.
		if (GlobalSetup.isSupervisorMode() == false) return;
		// New Magnification button
		if (GlobalMagnifications.canAddNewMagnifications()) {
			DisplayableButton tbNew = new DisplayableButtonNewMagnification(activity, id, id, this);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			tbNew.setLayoutParams(param);
			layout.addView(tbNew);
		}
		// Magnification install button
		DisplayableButton tbInstall = new DisplayableButtonOEInstall(activity, id + 20, id, this);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tbInstall.setLayoutParams(param);
		layout.addView(tbInstall);
	}

	@Override
	public String mainPrompt() {
		return GlobalText.get(R.string.optical_edge_section);
	}
	
}
