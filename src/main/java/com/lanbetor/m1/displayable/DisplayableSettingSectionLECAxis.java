/*
 * Settings subsection for one axis's linear error correction. init lists the enable switch and the
 * standard and observed values, all bound to axisNo. The title and the prompt both join the axis
 * label with the short LEC text. currentValue summarizes the enable state and both values.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingSectionLECAxis extends DisplayableSetting {

    /**
     * Axis index passed to every item and used for the label and the formatting.
     */
    private int axisNo = 0;

    public DisplayableSettingSectionLECAxis(Activity activity, int id, int backId, int axisNo) {
        super(activity, id, backId, GlobalAxes.getLabel(axisNo) + " " + GlobalText.get(R.string.setting_lec));
        this.axisNo = axisNo;
        init();
    }

    public void init() {

        subSettings.clear();

        subSettings.add(new DisplayableSettingItemLecEnabled(activity, axisNo));
        subSettings.add(new DisplaySettingItemLecStandard(activity, axisNo));
        subSettings.add(new DisplaySettingItemLecObserved(activity, axisNo));
    }

    public String mainPrompt() {
        return GlobalAxes.getLabel(axisNo) + " " + GlobalText.get(R.string.setting_lec);
    }

    public String currentValue() {
        String value = "";

        // The enable state always comes first in the summary.
        if (GlobalAxes.isLecEnabled(axisNo))
            value += GlobalText.get(R.string.setting_enabled);
        else
            value += GlobalText.get(R.string.setting_disabled);

        // The standard and observed values are formatted with the axis's own formatter. They are
        // appended even when correction is disabled, so the summary always shows the state, then
        // standard, then observed.
        value += ", " + GlobalText.get(R.string.short_lec_standard) + " " + GlobalAxes.formatForAxis(axisNo, GlobalAxes.getLecStandard(axisNo));
        value += ", " + GlobalText.get(R.string.short_lec_observed) + " " + GlobalAxes.formatForAxis(axisNo, GlobalAxes.getLecObserved(axisNo));

        return value;
    }

}
