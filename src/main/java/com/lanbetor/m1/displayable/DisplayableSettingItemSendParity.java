/*
 * Offers three parity choices as a setting whose list index is stored directly as GlobalRS232's
 * parity value. Reading and writing use the same numbers, but only the label lookup guards against
 * a value outside 0 to 2.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalRS232;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemSendParity extends DisplayableSetting
{
    public DisplayableSettingItemSendParity(Activity activity)
    {
        super(activity,
                R.id.setting_zat_text_parity_field,
                R.id.setting_zat_text_parity_button,
                GlobalText.get(R.string.parity));
    }
    
    @Override
    public CharSequence[] list()
    {
        return new CharSequence[]{
                GlobalText.get(R.string.parity_no),
                GlobalText.get(R.string.parity_even),
                GlobalText.get(R.string.parity_odd)
        };
    }
    
    /**
     * For a stored value outside 0 to 2, this returns an empty string instead of indexing the
     * array. For example, 1 shows the second label.
     */
    @Override
    public String currentValue()
    {
        switch (GlobalRS232.getParity())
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
     * Returns the raw stored parity value with no range mapping, even when currentValue would show
     * an empty field for it.
     */
    @Override
    public int currentSelected()
    {
        return GlobalRS232.getParity();
    }
    
    /**
     * Stores the chosen index unchanged as the parity value.
     */
    @Override
    public void setCurrentSelected(int which)
    {
        GlobalRS232.setParity(which);
    }
    
    /**
     * Opens the inherited popupSettingField with the title and always returns true.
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
