/*
 * Shows a yes/no choice backed by GlobalRS232's boolean send-label flag. Index 0 means true and
 * index 1 means false, both when reading and when writing.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalRS232;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemSendLabels extends DisplayableSetting
{
    public DisplayableSettingItemSendLabels(Activity activity)
    {
        super(activity,
                R.id.setting_zat_text_send_labels_field,
                R.id.setting_zat_text_send_labels_button,
                GlobalText.get(R.string.setting_send_labels));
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
     * The label array has two entries, and the flag selects between them: true shows the first
     * label, false shows the second.
     */
    @Override
    public String currentValue()
    {
        if (GlobalRS232.isSendLabel())
            return (String) list()[0];
        else
            return (String) list()[1];
    }
    
    @Override
    public int currentSelected()
    {
        if (GlobalRS232.isSendLabel())
            return 0;
        else
            return 1;
    }
    
    /**
     * Only index 0 sets the flag. Any other value, including negatives or values past 1, clears
     * it.
     */
    @Override
    public void setCurrentSelected(int which)
    {
        if (which == 0)
            GlobalRS232.setSendLabel(true);
        else
            GlobalRS232.setSendLabel(false);
    }
    
    /**
     * Hands the click to the inherited popupSettingField with the title and reports it handled by
     * returning true.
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
