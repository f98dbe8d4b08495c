/*
 * Lets the user choose one of three placements for a control, using the labels desktopNo,
 * desktopTopToolbar and desktopExtraMenu. The chosen index is stored unchanged through
 * GlobalDesktop's cartesian/polar choice and read back the same way. This class does not override
 * isPasswordProtected.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalDesktop;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemShowCartesianPolarButton extends DisplayableSetting
{
    public DisplayableSettingItemShowCartesianPolarButton(Activity activity)
    {
        super(activity,
                R.id.display_zat_text_cartesian_to_polar_field,
                R.id.display_zat_text_cartesian_to_polar_button,
                GlobalText.get(R.string.display_cart_polar_button));
    }
    
    @Override
    public CharSequence[] list()
    {
        return new CharSequence[] {
                GlobalText.get(R.string.desktopNo),
                GlobalText.get(R.string.desktopTopToolbar),
                GlobalText.get(R.string.desktopExtraMenu)
        };
    }
    
    /**
     * Turns the stored choice into a label by position. For example, 1 gives the desktopTopToolbar
     * text, and any value outside 0 to 2 gives an empty string.
     */
    @Override
    public String currentValue()
    {
        switch (GlobalDesktop.choicesCartesianPolar())
        {
            case 0:
                return (String) list()[0];
            case 1:
                return (String) list()[1];
            case 2:
                return (String) list()[2];
            default:
                return "";
        }
    }
    
    /**
     * Returns the stored choice as is, even for values that currentValue would show as empty.
     */
    @Override
    public int currentSelected()
    {
        return GlobalDesktop.choicesCartesianPolar();
    }
    
    /**
     * Writes the index through with no range check.
     */
    @Override
    public void setCurrentSelected(int which)
    {
        GlobalDesktop.setChoicesCartesianPolar(which);
    }
    
    /**
     * Delegates to the inherited popupSettingField with the title and returns true for every
     * click.
     */
    @Override
    public boolean onClickPopup(View view)
    {
        popupSettingField(title);
        return true;
    }
}
