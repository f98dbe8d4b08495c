/*
 * Shows the optical edge factory option as an On/Off choice backed by a boolean in
 * GlobalFactoryOptions. list gives the two labels, with index 0 for On and index 1 for Off.
 * currentValue, currentSelected and setCurrentSelected all map the flag to and from those indices.
 * Clicking opens the popup, and the row reports itself as password protected.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemOpticalEdge extends DisplayableSetting
{
    public DisplayableSettingItemOpticalEdge(Activity activity)
    {
        super(activity, 10012064, 10012065, GlobalText.get(R.string.optical_edge_option_flag));
    }

    public CharSequence[] list()
    {
        CharSequence[] result = { GlobalText.get(R.string.on), GlobalText.get(R.string.off) };

        return result;
    }

    public String currentValue()
    {
        // The flag is read on each call, so the text follows the current stored state rather than
        // a cached one.
        if(GlobalFactoryOptions.isOpticalEdge())
        {
            return (String) list()[0];
        }

        return (String) list()[1];
    }

    public int currentSelected()
    {
        if(GlobalFactoryOptions.isOpticalEdge())
        {
            return 0;
        }

        return 1;
    }


    public void setCurrentSelected(int value)
    {
        // Any index other than 0, not only 1, turns the option off.
        if(value == 0)
        {
            GlobalFactoryOptions.setOpticalEdge(true);
        }
        else
        {
            GlobalFactoryOptions.setOpticalEdge(false);
        }
    }

    @Override public boolean onClickPopup(View item)
    {
        popupSettingField(title);
        return true;
    }

    @Override public boolean isPasswordProtected()
    {
        return true;
    }
}
