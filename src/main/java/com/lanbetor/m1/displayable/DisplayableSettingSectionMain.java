/*
 * Builds the top-level setup menu as a DisplayableSetting whose children are the other setting
 * sections. Which children appear depends on supervisor mode, advanced mode and factory-option
 * flags, read when init runs. The constructor passes fixed ids and the setup title to the
 * superclass, then calls init, so the child list exists as soon as the object does. The bottom
 * toolbar gets one extra left-aligned button before the superclass adds its own buttons.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalSetup;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingSectionMain extends DisplayableSetting {

	public DisplayableSettingSectionMain(Activity activity) {
		super(activity, 10012090, 10012341, GlobalText.get(R.string.setup));
		init();
	}
	
	@Override
	public void init() {
		// Clearing first lets init run again to rebuild the list from the current flags without
		// duplicating entries.
		subSettings.clear();
		subSettings.add(new DisplayableSettingSectionAxes(activity));
		subSettings.add(new DisplayableSettingSectionDesktop(activity));
		subSettings.add(new DisplayableSettingSectionDisplayFormats(activity));
		subSettings.add(new DisplayableSettingSectionCorrections(activity));
		// The mode and option flags are read each time init runs, so a later change to them shows
		// up only after init runs again.
		if (GlobalSetup.isSupervisorMode()) subSettings.add(new DisplayableSettingSectionFactoryOptions(activity));
		subSettings.add(new DisplayableSettingSectionLocks(activity)); // after factory options
		if (GlobalFactoryOptions.isFeatures()) subSettings.add(new DisplayableSettingSectionMeasure(activity));
		if (GlobalSetup.isAdvancedMode()) subSettings.add(new DisplayableSettingSectionMiscellaneous(activity));
		if (GlobalFactoryOptions.isOpticalEdge()) subSettings.add(new DisplayableSettingSectionOpticalEdge(activity));
		subSettings.add(new DisplayableSettingItemPassword(activity));
		subSettings.add(new DisplayableSettingSectionPrint(activity));
		subSettings.add(new DisplayableSettingSectionRS232(activity));
	}

	@Override
	public void addBottomToolbarButtons(RelativeLayout layout, int id) {
		// Both id arguments get the same toolbar id that the caller passed in.
		DisplayableButton tbDone = new DisplayableButtonEstablishStartupZero(activity, id, id);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		tbDone.setLayoutParams(param);
		layout.addView(tbDone);
		super.addBottomToolbarButtons(layout, id);		
	}
	
	@Override
	public String mainPrompt() {
		return GlobalText.get(R.string.setup);
	}

	@Override
	public String currentValue() {
		return GlobalText.get(R.string.press_to_enter_setup);
	}

}
