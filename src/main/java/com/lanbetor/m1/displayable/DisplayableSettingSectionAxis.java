/*
 * Builds the settings section for one encoder axis. init fills the inherited subSettings list with
 * one item per axis parameter, and every item is bound to the same axis index. currentValue reads
 * the axis state from GlobalAxes and composes a one-line, comma-separated summary. The constructor
 * assigns axisNo before it calls init, because init passes that index to each item it creates. The
 * choice of resolution item depends on factory options and the axis index, read at the moment init
 * runs.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;

import com.lanbetor.m1.Axis;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingSectionAxis extends DisplayableSetting {

    /**
     * Index of the axis that every item and the summary refer to; it is assigned in the
     * constructor.
     */
    private int axisNo = 0;

    public DisplayableSettingSectionAxis(Activity activity, int id, int backId, int axisNo) {
        super(activity, id, backId, GlobalAxes.getLabel(axisNo));
        this.axisNo = axisNo;
        init();
    }

    public void init() {

        // Clearing first means a repeated call rebuilds the list rather than appending a second
        // copy of every item.
        subSettings.clear();

        subSettings.add(new DisplayableSettingItemAxisLabel(activity, axisNo));

        subSettings.add(new DisplayableSettingItemEncoderResolution(activity, axisNo));

        // Axes at index 2 or above, and any axis on a one-axis or XY non-measuring system, get the
        // any-units resolution item. For example, axis 0 with neither option set gets the
        // linear-units item, while axis 2 gets the any-units item.
        boolean isAnyUnits = false;
        if (axisNo >= 2)
            isAnyUnits = true;
        if (GlobalFactoryOptions.isOneAxisSystem())
            isAnyUnits = true;
        if (GlobalFactoryOptions.isXYNonMeasuringAxisSystem())
            isAnyUnits = true;

        if (isAnyUnits)
            subSettings.add(new DisplayableSettingItemEncoderResolutionAnyUnits(activity, axisNo));
        else
            subSettings.add(new DisplayableSettingItemEncoderResolutionLinearUnits(activity, axisNo));

        subSettings.add(new DisplayableSettingItemSignalShape(activity, axisNo));

        subSettings.add(new DisplayableSettingItemInterpolation(activity, axisNo));

        subSettings.add(new DisplayableSettingItemCountDirection(activity, axisNo));

        subSettings.add(new DisplayableSettingItemStartupZero(activity, axisNo));
        subSettings.add(new DisplayableSettingItemReferenceMarkDirection(activity, axisNo));
        subSettings.add(new DisplayableSettingItemReferenceMarkSource(activity, axisNo));
        subSettings.add(new DisplayableSettingItemReferenceMarkIsAngular(activity, axisNo));
        subSettings.add(new DisplayableSettingItemReferenceMarkPitch(activity, axisNo));
        subSettings.add(new DisplayableSettingItemReferenceMarkFixedIncrement(activity, axisNo));

        subSettings.add(new DisplayableSettingItemMachineZeroOffset(activity, axisNo));
        subSettings.add(new DisplayableSettingItemReportScaleErrors(activity, axisNo));
    }

    /**
     * The label is fetched from GlobalAxes on each call, so the prompt follows the axis label as
     * currently stored.
     */
    public String mainPrompt() {
        return GlobalAxes.getLabel(axisNo);
    }

    /**
     * The summary is built in a fixed order: resolution text, a units suffix, signal type,
     * multiplier, an optional reversed marker, startup-zero mode and a nonzero machine offset.
     * Each part after the units is preceded by a comma and a space.
     */
    public String currentValue() {
        String value = GlobalAxes.getEncoderResolutionAsString(axisNo);

        // Any units value other than these three adds no suffix, so the resolution stands alone.
        switch (GlobalAxes.getAxisUnits(axisNo)) {
            case Inch:
                value += " " + GlobalText.get(R.string.inch_short);
                break;
            case MM:
                value += " " + GlobalText.get(R.string.mm_short);
                break;
            case Degrees:
                value += " " + GlobalText.get(R.string.degrees_short);
                break;
        }

        // Every axis type other than TTL is reported as analog.
        if (GlobalAxes.getAxisType(axisNo) == Axis.AxisType.TTL)
            value += ", " + GlobalText.get(R.string.setting_ttl_short);
        else
            value += ", " + GlobalText.get(R.string.setting_analog_short);

        // Only these four multipliers are named; any other interpolation value adds nothing, not
        // even a comma.
        switch (GlobalAxes.getAxisInterpolation(axisNo)) {
            case Multiplier1x:
                value += ", " + GlobalText.get(R.string.setting_multiplier_1x);
                break;
            case Multiplier5x:
                value += ", " + GlobalText.get(R.string.setting_multiplier_5x);
                break;
            case Multiplier10x:
                value += ", " + GlobalText.get(R.string.setting_multiplier_10x);
                break;
            case Multiplier16x:
                value += ", " + GlobalText.get(R.string.setting_multiplier_16x);
                break;
        }

        // Normal direction adds nothing; only a reversed axis is marked.
        if (GlobalAxes.isDirectionReversed(axisNo))
            value += ", " + GlobalText.get(R.string.setting_reversed);

        // A startup-zero mode other than these three adds nothing to the summary.
        switch (GlobalAxes.getAxisStartupZero(axisNo)) {
            case Stop:
                value += ", " + GlobalText.get(R.string.setting_startup_zero_stop_short);
                break;
            case OneReferenceMark:
                value += ", " + GlobalText.get(R.string.setting_startup_zero_one_reference_mark_short);
                break;
            case TwoReferenceMarks:
                value += ", " + GlobalText.get(R.string.setting_startup_zero_two_reference_marks_short);
                break;
        }

        // A zero offset is left out. A nonzero one is shown as the raw count, so an offset of -250
        // appends the offset label followed by -250.
        if (GlobalAxes.getMachineOffsetInCounts(axisNo) != 0)
            value += ", " + GlobalText.get(R.string.setting_machine_zero_offset) + " " + Integer.toString(GlobalAxes.getMachineOffsetInCounts(axisNo));

        return value;
    }

}
