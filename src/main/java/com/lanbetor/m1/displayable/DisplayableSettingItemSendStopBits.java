/*
 * Offers two stop-bit choices as a setting whose list index is stored directly as GlobalRS232's
 * stop-bits value. Stored 0 corresponds to the first label and 1 to the second.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalRS232;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemSendStopBits extends DisplayableSetting
{
    public DisplayableSettingItemSendStopBits(Activity activity)
    {
        super(activity,
                R.id.setting_zat_text_stop_bits_field,
                R.id.setting_zat_text_stop_bits_button,
                GlobalText.get(R.string.stop_bits));
    }
    
    @Override
    public CharSequence[] list()
    {
        return new CharSequence[]{
                GlobalText.get(R.string.stop_bits_1),
                GlobalText.get(R.string.stop_bits_2)
        };
    }
    
    /**
     * The switch has no default branch. Any stored value other than 0 or 1 falls through to the
     * trailing empty-string return.
     */
    @Override
    public String currentValue()
    {
        switch (GlobalRS232.getStopBits())
        {
            case 0:
                return (String) list()[0];
            case 1:
                return (String) list()[1];
        }
        return "";
    }
    
    /**
     * Returns the raw stored value, which may lie outside the two list positions if something else
     * stored it.
     */
    @Override
    public int currentSelected()
    {
        return GlobalRS232.getStopBits();
    }
    
    /**
     * Stores the index as given with no range check.
     */
    @Override
    public void setCurrentSelected(int which)
    {
        GlobalRS232.setStopBits(which);
    }
    
    /**
     * Routes the click to the inherited popupSettingField with the title and always returns true.
     */
    @Override
    public boolean onClickPopup(View view)
    {
        popupSettingField(title);
        return true;
    }
    
    @Override
    public boolean isPasswordProtected()
    {
        return true;
    }
}
