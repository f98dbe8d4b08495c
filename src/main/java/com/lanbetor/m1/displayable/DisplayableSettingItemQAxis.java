/*
 * Shows the Q axis factory option as On/Off, with index 0 meaning On and index 1 meaning Off.
 * currentValue and currentSelected read the flag from GlobalFactoryOptions. setCurrentSelected
 * writes the flag and, when turning Q on, also updates the Z row so the two rows agree on screen.
 * The row opens its popup on click and is password protected.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemQAxis extends DisplayableSetting
{
    public DisplayableSettingItemQAxis(Activity activity)
    {
        super(activity, 10012061, 10012062, GlobalText.get(R.string.q_option_flag));
    }

    public CharSequence[] list()
    {
        CharSequence[] result = { GlobalText.get(R.string.on), GlobalText.get(R.string.off) };

        return result;
    }

    public String currentValue()
    {
        // Index 0 of list is the On label, so the On text is shown while the flag is set.
        if(GlobalFactoryOptions.isqAxis())
        {
            return (String) list()[0];
        }

        return (String) list()[1];
    }

    public int currentSelected()
    {
        if(GlobalFactoryOptions.isqAxis())
        {
            return 0;
        }

        return 1;
    }


    public void setCurrentSelected(int value)
    {
        // Enabling Q always clears Z and writes the Off text into the Z row's value view.
        // Turning Q off leaves Z as it is.
        if(value == 0)
        {
            // Q is set before Z is cleared. The Z row's text is written directly because that row
            // is not redrawn here.
            GlobalFactoryOptions.setqAxis(true);
            GlobalFactoryOptions.setzAxis(false);
            ((TextView) activity.findViewById(R.id.displayable_setting_z_axis_value)).setText(list()[1]);
        }
        else
        {
            GlobalFactoryOptions.setqAxis(false);
        }
    }

    /**
     * Opens the On/Off popup with the base class's title and always returns true.
     */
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
