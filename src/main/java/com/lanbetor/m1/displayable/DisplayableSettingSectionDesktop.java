/*
 * Builds the desktop section, whose items show or hide main-screen buttons or set display
 * behaviour. init picks the items from factory options and from the units configured on the axes,
 * so the list reflects that state as of the last init call. The reference-frame button item and
 * the screen-orientation item are added in every configuration.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingSectionDesktop extends DisplayableSetting {

    public DisplayableSettingSectionDesktop(Activity activity) {
        super(activity, 10012069, 0, GlobalText.get(R.string.desktop_section));
        init();
    }

    public void init() {

        subSettings.clear();

        // The send button is offered only when the RS-232 option is set, and the Cartesian/polar
        // button only on a multi-axis system.
        if (GlobalFactoryOptions.isRs232())
            subSettings.add(new DisplayableSettingItemShowSendButton(activity));

        if (!GlobalFactoryOptions.isOneAxisSystem())
            subSettings.add(new DisplayableSettingItemShowCartesianPolarButton(activity));

        subSettings.add(new DisplayableSettingItemShowReferenceFrameButton(activity));

        // The inch/mm toggle requires at least one axis with linear units, and the DMS/DD toggle
        // at least one axis with angular units. A system with both kinds of axis gets both
        // toggles.
        if (GlobalAxes.hasAtLeastOneLinearUnits())
            subSettings.add(new DisplayableSettingItemShowInchMMButton(activity));

        if (GlobalAxes.hasAtLeastOneAngularUnits())
            subSettings.add(new DisplayableSettingItemShowDMSDDButton(activity));

        // Export, print and home-threshold items each need the features option. Send-report needs
        // both features and RS-232.
        if (GlobalFactoryOptions.isFeatures())
            subSettings.add(new DisplayableSettingItemShowExportButton(activity));
        if (GlobalFactoryOptions.isFeatures())
            subSettings.add(new DisplayableSettingItemShowPrintButton(activity));
        if (GlobalFactoryOptions.isFeatures() && GlobalFactoryOptions.isRs232())
            subSettings.add(new DisplayableSettingItemShowSendReportButton(activity));

        if (GlobalFactoryOptions.isFeatures())
            subSettings.add(new DisplaySettingItemSwitchToHomeThreshold(activity));

        subSettings.add(new DisplayableSettingItemScreenOrientation(activity));
    }

    public String mainPrompt() {
        return GlobalText.get(R.string.desktop_section);
    }

}
