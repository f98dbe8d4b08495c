/*
 * Builds the SLEC subsection for one axis number. It holds an enabled item, a mapping-offset item,
 * and then one segment subsection for each segment GlobalAxes reports for that axis. The title and
 * prompt put the axis label in front of the SLEC text, and the summary shows the enabled state and
 * segment count. In supervisor mode the bottom toolbar offers one button that adds a segment for
 * this axis.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalSetup;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingSectionSLECAxis extends DisplayableSetting {

	private int axisNo = 0;
	
	public DisplayableSettingSectionSLECAxis(Activity activity, int id, int pid, int axisNo) {
		super(activity, id, pid, GlobalAxes.getLabel(axisNo) + " " + GlobalText.get(R.string.setting_slec));
		this.axisNo = axisNo;
		// init must run after axisNo is stored, because it passes that field to every child; the
		// super call uses the parameter directly, since the field is not yet set at that point.
		init();
	}
	
	@Override
	public void init() {
		subSettings.clear();
		subSettings.add(new DisplayableSettingItemSlecEnabled(activity, axisNo));
		subSettings.add(new DisplayableSettingItemSlecMappingOffset(activity, axisNo));
		// from zero to number of segments - 1
		for (int i = 0; i < GlobalAxes.getSlecNumSegments(axisNo); i++) {
			// Every segment subsection gets the same two ids and differs only by its index i.
			subSettings.add(new DisplaySettingSectionSlecSegment(activity, 10012164, 
					10012165, axisNo, i));
		}
	}
	
	@Override
	public String mainPrompt() {
		return GlobalAxes.getLabel(axisNo) + " " + GlobalText.get(R.string.setting_slec); 
	}
	
	@Override
	public String currentValue() {
		String str = GlobalAxes.isSlecEnabled(axisNo) ? GlobalText.get(R.string.setting_enabled) : GlobalText.get(R.string.setting_disabled);
		// Picks the singular or plural label from the count. A count of 1 gives ", 1 " plus
		// num_segment, while 0 or 3 give num_segments.
		if (GlobalAxes.getSlecNumSegments(axisNo) == 1) 
			str += ", " + Integer.toString(GlobalAxes.getSlecNumSegments(axisNo)) + " " + GlobalText.get(R.string.num_segment);
		else
			str += ", " + Integer.toString(GlobalAxes.getSlecNumSegments(axisNo)) + " " + GlobalText.get(R.string.num_segments);
		return str;
	}
	
	@Override
	public void addBottomToolbarButtons(RelativeLayout layout, int id) {
		if (GlobalSetup.isSupervisorMode() == false) return;
		// New SLEC segment
		DisplayableButton tbNew = new DisplayableButtonNewSlecSegment(activity, id, id, this, axisNo);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		tbNew.setLayoutParams(param);
		layout.addView(tbNew);
	}
	
}
