/*
 * Builds the display-formats section, choosing resolution and current-format items from the units
 * configured on the axes and from factory options. Linear formats appear only if some axis uses
 * linear units. Angular formats appear on any multi-axis system, or on a one-axis system with an
 * angular axis. The current reference-frame item is added in every configuration.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingSectionDisplayFormats extends DisplayableSetting {

    public DisplayableSettingSectionDisplayFormats(Activity activity) {
        super(activity, 10012045, 0, GlobalText.get(R.string.display_formats));
        init();
    }

    public void init() {

        subSettings.clear();

        if (GlobalAxes.hasAtLeastOneLinearUnits()) {
            subSettings.add(new DisplayableSettingItemInchDisplayResolution(activity));
            subSettings.add(new DisplayableSettingItemMMDisplayResolution(activity));
        }

        // This condition is false only for a one-axis system without angular units. For example, a
        // one-axis system measuring in mm gets neither DMS nor DD resolution.
        if (!GlobalFactoryOptions.isOneAxisSystem() || GlobalAxes.hasAtLeastOneAngularUnits()) {
            subSettings.add(new DisplayableSettingItemDMSDisplayResolution(activity));
            subSettings.add(new DisplayableSettingItemDDDisplayResolution(activity));

            // The Q resolutions and the Q range are nested, so they need both the Q option and the
            // outer condition.
            if (GlobalFactoryOptions.isqAxis()) {
                subSettings.add(new DisplayableSettingItemQDMSDisplayResolution(activity));
                subSettings.add(new DisplayableSettingItemQDDDisplayResolution(activity));
                subSettings.add(new DisplayableSettingItemQRange(activity));
            }
        }

        if (GlobalAxes.hasAtLeastOneLinearUnits())
            subSettings.add(new DisplayableSettingItemCurrentInchMM(activity));

        // This uses the same test as the angular resolutions above, so the current DMS/DD choice
        // appears exactly when those resolutions do.
        if (!GlobalFactoryOptions.isOneAxisSystem() || GlobalAxes.hasAtLeastOneAngularUnits())
            subSettings.add(new DisplayableSettingItemCurrentDMSDD(activity));

        // Cartesian/polar only makes sense with more than one axis, so a one-axis system skips it.
        if (!GlobalFactoryOptions.isOneAxisSystem())
            subSettings.add(new DisplayableSettingItemCurrentCartesianPolar(activity));

        subSettings.add(new DisplayableSettingItemCurrentReferenceFrame(activity));
    }

    public String mainPrompt() {
        return GlobalText.get(R.string.display_formats);
    }

}
