/*
 * Lets the user choose one of three placements for a control, using the labels desktopNo,
 * desktopBottomToolbar and desktopExtraMenu. The chosen index is stored unchanged through
 * GlobalDesktop's export choice and read back the same way. This class does not override
 * isPasswordProtected.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalDesktop;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemShowExportButton extends DisplayableSetting
{
    public DisplayableSettingItemShowExportButton(Activity activity)
    {
        super(activity,
                R.id.display_zat_text_export_field,
                R.id.display_zat_text_export_button,
                GlobalText.get(R.string.display_export_button));
    }
    
    /**
     * Index 1 here is the bottom-toolbar label, not the top-toolbar label used by several sibling
     * settings.
     */
    @Override
    public CharSequence[] list()
    {
        return new CharSequence[] {
                GlobalText.get(R.string.desktopNo),
                GlobalText.get(R.string.desktopBottomToolbar),
                GlobalText.get(R.string.desktopExtraMenu)
        };
    }
    
    /**
     * For example, a stored 1 shows the desktopBottomToolbar text. Values outside 0 to 2 show an
     * empty string.
     */
    @Override
    public String currentValue()
    {
        switch (GlobalDesktop.choicesExport())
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
     * Returns the stored choice with no mapping or range check.
     */
    @Override
    public int currentSelected()
    {
        return GlobalDesktop.choicesExport();
    }
    
    @Override
    public void setCurrentSelected(int which)
    {
        GlobalDesktop.setChoicesExport(which);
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
}
