/*
 * Shows a product name chosen by whether GlobalFactoryOptions reports the features option. The row
 * is display-only: list and currentSelected return fixed values, and setCurrentSelected ignores
 * its input. onClickPopup returns false without opening a popup.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemProductName extends DisplayableSetting
{
    public DisplayableSettingItemProductName(Activity activity)
    {
        super(activity, 10012088, 10012089, GlobalText.get(R.string.product_name));
    }

    public CharSequence[] list()
    {
        CharSequence[] result = { "", "" };

        return result;
    }

    public String currentValue()
    {
        // Both names are literal strings here rather than GlobalText lookups, so they appear the
        // same in every language.
        if(GlobalFactoryOptions.isFeatures())
        {
            return "M1 Metrology Readout";
        }
        else
        {
            return "R1 Metrology Readout";
        }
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
