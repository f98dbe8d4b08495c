/*
 * Groups the correction settings under a fixed section id. The squareness subsection appears only
 * when a Y or Z axis option is set. The LEC and SLEC subsections are added in every configuration,
 * each with its own fixed id and back-id pair.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingSectionCorrections extends DisplayableSetting {

    public DisplayableSettingSectionCorrections(Activity activity) {
        super(activity, 10012160, 0, GlobalText.get(R.string.setting_corrections));
        init();
    }

    public void init() {

        subSettings.clear();

        // With neither the Y nor the Z option set, the list holds just the two error-correction
        // subsections.
        if (GlobalFactoryOptions.isyAxis() || GlobalFactoryOptions.iszAxis())
            subSettings.add(new DisplayableSettingSectionSquareness(activity, 10012162, 10012163));

        subSettings.add(new DisplayableSettingSectionLEC(activity, 10012164, 10012165));
        subSettings.add(new DisplayableSettingSectionSLEC(activity, 10012166, 10012167));
    }

    public String mainPrompt() {
        return GlobalText.get(R.string.setting_corrections);
    }

}
