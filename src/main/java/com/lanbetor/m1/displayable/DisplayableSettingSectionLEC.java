/*
 * Linear error correction section. init adds a per-axis subsection for X and for each optional
 * axis that is set, numbering the axis indexes in order. currentValue joins the labels of the axes
 * whose correction is enabled and follows them with the enabled text, or shows the disabled text
 * when none is enabled.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingSectionLEC extends DisplayableSetting {

    public DisplayableSettingSectionLEC(Activity activity, int id, int backId) {
        super(activity, id, backId, GlobalText.get(R.string.setting_linear_error_correction));
        init();
    }

    public void init() {

        subSettings.clear();

        // X is always axis 0, with its own fixed id pair.
        subSettings.add(new DisplayableSettingSectionLECAxis(activity, 10012176, 10012177, 0));

        // Optional axes take consecutive indexes from 1, so without Y the Z subsection gets axis
        // 1. The id pair stays fixed per axis letter whatever index it receives.
        int axisNo = 1;

        if (GlobalFactoryOptions.isyAxis())
            subSettings.add(new DisplayableSettingSectionLECAxis(activity, 10012178, 10012179, axisNo++));
        if (GlobalFactoryOptions.iszAxis())
            subSettings.add(new DisplayableSettingSectionLECAxis(activity, 10012180, 10012181, axisNo++));
        // Q takes the next index without a post-increment because nothing follows it. With Y and Q
        // set but not Z, Q is axis 2.
        if (GlobalFactoryOptions.isqAxis())
            subSettings.add(new DisplayableSettingSectionLECAxis(activity, 10012182, 10012183, axisNo));
    }

    public String mainPrompt() {
        return GlobalText.get(R.string.setting_linear_error_correction);
    }

    public String currentValue() {
        String value = "";

        // X is checked unconditionally because it exists in every configuration.
        if (GlobalAxes.isLecEnabled(0))
            value += GlobalAxes.getLabel(0);

        if (GlobalFactoryOptions.isyAxis()) {
            if (GlobalAxes.isLecEnabled(1))
                value += GlobalAxes.getLabel(1);
        }

        // Z and Q (never both) take the index after Y, or after X with no Y, as in init.
        int zq = GlobalFactoryOptions.isyAxis() ? 2 : 1;
        if (GlobalFactoryOptions.iszAxis() || GlobalFactoryOptions.isqAxis()) {
            if (GlobalAxes.isLecEnabled(zq))
                value += GlobalAxes.getLabel(zq);
        }

        // Labels are joined with no separator. With labels X and Z enabled, the result is XZ, a
        // space, then the enabled text.
        if (value.length() == 0)
            value += GlobalText.get(R.string.setting_disabled);
        else
            value += " " + GlobalText.get(R.string.setting_enabled);

        return value;
    }

}
