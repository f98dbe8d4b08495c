/*
 * Chooses between two Q display range labels, backed by a single boolean in GlobalFormats. Index 0
 * means isQPlusMinus180 is true, and index 1 means it is false. currentValue, currentSelected and
 * setCurrentSelected all use that mapping.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalFormats;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemQRange extends DisplayableSetting
{
    public DisplayableSettingItemQRange(Activity activity)
    {
        super(activity, 10012427, 10012428, GlobalText.get(R.string.q_display_range));
    }

    public CharSequence[] list()
    {
        CharSequence[] result = { GlobalText.get(R.string.q_plus_minus_180), GlobalText.get(R.string.q_0_360) };

        return result;
    }

    public String currentValue()
    {
        if(GlobalFormats.isQPlusMinus180())
        {
            return (String) list()[0];
        }

        return (String) list()[1];
    }

    public int currentSelected()
    {
        if(GlobalFormats.isQPlusMinus180())
        {
            return 0;
        }

        return 1;
    }


    public void setCurrentSelected(int value)
    {
        // Any index other than 0 clears the flag, which selects the second label.
        GlobalFormats.setQPlusMinus180(value == 0);
    }

    @Override public boolean onClickPopup(View item)
    {
        popupSettingField(title);
        return true;
    }
}
