package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingSectionAbout extends DisplayableSetting {

	public DisplayableSettingSectionAbout(Activity a) {
		// 0 is passed where the item rows pass a value view id; init must run here so the children
		// exist as soon as the section is constructed.
		super(a, R.id.displayable_setting_section_about_view, 0, GlobalText.get(R.string.section_about));
		init();
	}

	@Override
	public void init() {
		// Clearing first means a repeated init rebuilds the list instead of appending a second
		// copy of every row.
		subSettings.clear();
		subSettings.add(new DisplayableSettingSectionMain(activity));
		subSettings.add(new DisplayableSettingSectionLanguage(activity));
		subSettings.add(new DisplayableSettingItemProductName(activity));
		subSettings.add(new DisplayableSettingItemSoftwareVersion(activity));
		subSettings.add(new DisplayableSettingItemReleaseDate(activity));
		subSettings.add(new DisplayableSettingItemCopyright(activity));
		subSettings.add(new DisplayableSettingItemOptionsSummary(activity));
		subSettings.add(new DisplayableSettingItemFirmware(activity));
		subSettings.add(new DisplayableSettingItemLicenseNo(activity));
	}

	@Override
	public void addBottomToolbarButtons(RelativeLayout bottomToolbar, int unitSize) {

		// The Help button is one unit square and pinned to the left edge of the toolbar.
		DisplayableButton buttonHelp = new DisplayableButtonHelp(activity, unitSize, unitSize);
		RelativeLayout.LayoutParams components = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		components.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		buttonHelp.setLayoutParams(components);
		bottomToolbar.addView(buttonHelp);

		// The Launcher button is two units wide by one high and centred horizontally, e.g. 120 by
		// 60 for a unitSize of 60.
		DisplayableButton buttonLauncher = new DisplayableButtonLauncher(activity, 2 * unitSize, unitSize);
		RelativeLayout.LayoutParams componentsLauncher = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		componentsLauncher.addRule(RelativeLayout.CENTER_HORIZONTAL);
		buttonLauncher.setLayoutParams(componentsLauncher);
		bottomToolbar.addView(buttonLauncher);

		// Base class buttons are added last, after the two above.
		super.addBottomToolbarButtons(bottomToolbar, unitSize);
	}

	@Override
	public String mainPrompt() {
		return GlobalText.get(R.string.section_about);
	}

}
