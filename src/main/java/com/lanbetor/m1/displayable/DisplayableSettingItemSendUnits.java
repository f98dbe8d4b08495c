/*
 * Shows a yes/no choice backed by GlobalRS232's boolean send-units flag. Index 0 stands for true
 * and index 1 for false, in both the read and write paths.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalRS232;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemSendUnits extends DisplayableSetting
{
    public DisplayableSettingItemSendUnits(Activity activity)
    {
        super(activity,
                R.id.setting_zat_text_send_units_field,
                R.id.setting_zat_text_send_units_button,
                GlobalText.get(R.string.setting_send_units));
    }
    
    @Override
    public CharSequence[] list()
    {
        return new CharSequence[]{
                GlobalText.get(R.string.yes),
                GlobalText.get(R.string.no)
        };
    }
    
    /**
     * Picks the first label when the flag is true and the second when it is false, so the result
     * is never empty.
     */
    @Override
    public String currentValue()
    {
        if (GlobalRS232.isSendUnits())
            return (String) list()[0];
        else
            return (String) list()[1];
    }
    
    @Override
    public int currentSelected()
    {
        if (GlobalRS232.isSendUnits())
            return 0;
        else
            return 1;
    }
    
    /**
     * Only index 0 turns the flag on. Any other value, in or out of range, turns it off.
     */
    @Override
    public void setCurrentSelected(int which)
    {
        if (which == 0)
            GlobalRS232.setSendUnits(true);
        else
            GlobalRS232.setSendUnits(false);
    }
    
    /**
     * Passes the click to the inherited popupSettingField with the title and always returns true.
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
