/*
 * Offers three field delimiter choices as a setting. The selected list index is stored directly in
 * GlobalRS232 as the field delimiter value and read back unchanged, so list positions and stored
 * numbers are the same.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalRS232;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemSendFieldDelimiter extends DisplayableSetting
{
    public DisplayableSettingItemSendFieldDelimiter(Activity activity)
    {
        super(activity,
                R.id.setting_zat_text_field_delimiter_field,
                R.id.setting_zat_text_field_delimiter_button,
                GlobalText.get(R.string.setting_field_delimiter));
    }
    
    @Override
    public CharSequence[] list()
    {
        return new CharSequence[]{
                GlobalText.get(R.string.setting_delimiter_none),
                GlobalText.get(R.string.setting_delimiter_tab),
                GlobalText.get(R.string.setting_delimiter_comma)
        };
    }
    
    /**
     * Indexes the three-entry label array with the stored value, which must therefore be 0, 1 or
     * 2. For example, a stored 1 shows the second label.
     */
    @Override
    public String currentValue()
    {
        return (String) list()[GlobalRS232.getFieldDelimiter()];
    }
    
    @Override
    public int currentSelected()
    {
        return GlobalRS232.getFieldDelimiter();
    }
    
    /**
     * Writes the index through unchecked, so the range that currentValue depends on is kept only
     * by the caller.
     */
    @Override
    public void setCurrentSelected(int which)
    {
        GlobalRS232.setFieldDelimiter(which);
    }
    
    /**
     * Sends the click to the inherited popupSettingField with the title and always returns true.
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
