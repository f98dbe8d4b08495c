/*
 * Presents four end-of-line choices as a setting. The chosen list index is stored directly in
 * GlobalRS232 as the send EOL value and read back the same way, with no conversion between list
 * position and stored number.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalRS232;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemSendEol extends DisplayableSetting
{
    public DisplayableSettingItemSendEol(Activity activity)
    {
        super(activity,
                R.id.setting_zat_text_send_eol_field,
                R.id.setting_zat_text_send_eol_button,
                GlobalText.get(R.string.setting_send_eol));
    }
    
    @Override
    public CharSequence[] list()
    {
        return new CharSequence[]{
                GlobalText.get(R.string.setting_eol_none),
                GlobalText.get(R.string.setting_eol_cr),
                GlobalText.get(R.string.setting_eol_lf),
                GlobalText.get(R.string.setting_eol_crlf)
        };
    }
    
    /**
     * Uses the stored value as an array index, so it must stay between 0 and 3. For example, a
     * stored 2 yields the third label.
     */
    @Override
    public String currentValue()
    {
        return (String) list()[GlobalRS232.getSendEol()];
    }
    
    @Override
    public int currentSelected()
    {
        return GlobalRS232.getSendEol();
    }
    
    /**
     * Stores the index exactly as given, with no range check, and currentValue later uses it
     * unchanged as an array index.
     */
    @Override
    public void setCurrentSelected(int which)
    {
        GlobalRS232.setSendEol(which);
    }
    
    /**
     * Delegates the click to the inherited popupSettingField with the title and always returns
     * true.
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
