/*
 * Lets the user choose one of three placements for a control, using the labels desktopNo,
 * desktopTopToolbar and desktopExtraMenu. The chosen index is stored unchanged through
 * GlobalDesktop's DMS/DD choice and read back the same way. This class does not override
 * isPasswordProtected.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalDesktop;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemShowDMSDDButton extends DisplayableSetting
{
    public DisplayableSettingItemShowDMSDDButton(Activity activity)
    {
        super(activity,
                R.id.display_zat_text_dms_dd_field,
                R.id.display_zat_text_dms_dd_button,
                GlobalText.get(R.string.display_dms_dd_button));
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
     * Maps the stored choice to a label by position. For example, 2 gives the desktopExtraMenu
     * text, and anything outside 0 to 2 gives an empty string.
     */
    @Override
    public String currentValue()
    {
        switch (GlobalDesktop.choicesDmsDD())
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
     * Returns the stored choice unmapped and unchecked.
     */
    @Override
    public int currentSelected()
    {
        return GlobalDesktop.choicesDmsDD();
    }
    
    /**
     * Stores the chosen index as given.
     */
    @Override
    public void setCurrentSelected(int which)
    {
        GlobalDesktop.setChoicesDmsDD(which);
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
}
