/*
 * Builds a read-only, comma-separated summary of the factory options that GlobalFactoryOptions has
 * enabled. currentValue checks each flag in a fixed order and joins the labels through
 * appendOption. list, currentSelected and setCurrentSelected return fixed answers or do nothing.
 * onClickPopup returns false without opening anything, so the row can only be viewed.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemOptionsSummary extends DisplayableSetting
{
    public DisplayableSettingItemOptionsSummary(Activity activity)
    {
        super(activity, 10012086, 10012087, GlobalText.get(R.string.about_options));
    }

    public CharSequence[] list()
    {
        // Both labels are empty because this row offers no choices.
        CharSequence[] result = { "", "" };

        return result;
    }

    /**
     * Adds option to current, with ", " between them only when current already has text. An empty
     * option leaves current unchanged. Examples: appendOption("", "X") gives "X", and
     * appendOption("XY", "Z") gives "XY, Z".
     */
    public String appendOption(String current, String option)
    {
        if(option.length() > 0)
        {
            if(current.length() > 0)
            {
                current += ", ";
            }

            current += option;
        }

        return current;
    }

    public String currentValue()
    {
        String result = "";

        // The Y flag picks between the labels XY and X, so one axis label is always placed first.
        // Example: with Y, Z and Q set, result reaches "XY, Z, Q" before any connection labels are
        // added.
        if(GlobalFactoryOptions.isyAxis())
        {
            result = appendOption(result, "XY");
        }
        else
        {
            result = appendOption(result, "X");
        }

        if(GlobalFactoryOptions.iszAxis())
        {
            result = appendOption(result, "Z");
        }

        if(GlobalFactoryOptions.isqAxis())
        {
            result = appendOption(result, "Q");
        }

        // The connection and option labels come from GlobalText and are appended in this fixed
        // order after the axis letters.
        if(GlobalFactoryOptions.isUsbConnection())
        {
            result = appendOption(result, GlobalText.get(R.string.connection_usb));
        }

        if(GlobalFactoryOptions.isBluetoothConnection())
        {
            result = appendOption(result, GlobalText.get(R.string.connection_bluetooth));
        }

        if(GlobalFactoryOptions.isOpticalEdge())
        {
            result = appendOption(result, GlobalText.get(R.string.optical_edge_option_flag));
        }

        if(GlobalFactoryOptions.isRs232())
        {
            result = appendOption(result, GlobalText.get(R.string.rs232_option));
        }

        if(GlobalFactoryOptions.isDemoStage())
        {
            result = appendOption(result, GlobalText.get(R.string.demo_stage_option));
        }

        if(result.length() == 0)
        {
            result = "None";
        }

        return result;
    }

    public int currentSelected()
    {
        return 0;
    }

    @Override public void setCurrentSelected(int value)
    {
    }

    @Override public boolean onClickPopup(View item)
    {
        return false;
    }
}
