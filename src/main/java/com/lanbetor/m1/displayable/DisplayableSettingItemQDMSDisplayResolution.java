/*
 * Edits the Q DMS display resolution, which GlobalFormats keeps as a string. currentValue reads
 * the string back. createInsidePopup builds a DMS entry field seeded with that string, plus an OK
 * button. On OK, the field validates the text, GlobalFormats stores it, and view id2 is refreshed
 * from the stored value. onClickPopup opens the dialog via popupSettingField.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalFormats;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemQDMSDisplayResolution extends DisplayableSetting
{
    /*****************************************************************************
     * Init.
     *****************************************************************************/

    public DisplayableSettingItemQDMSDisplayResolution(Activity activity)
    {
        super(activity, 10012041, 10012042, GlobalText.get(R.string.q_dms_display_resolution));
    }

    /*****************************************************************************
     * Return current value.
     *****************************************************************************/

    public String currentValue()
    {
        return GlobalFormats.getqDMSDisplayResolution();
    }

    /*****************************************************************************
     * Overridden to allow creation of the entry window.
     *****************************************************************************/

    @Override public void createInsidePopup(AlertDialog.Builder build)
    {
        // This uses a DisplayableTextFieldDMS rather than a real-number field, with 1 and 14
        // passed as its bounds. The field id matches the id1 given in the constructor.
        final DisplayableTextField settingTitle = new DisplayableTextFieldDMS(activity, 10012041, currentValue(), 1, 14);

        build.setView(settingTitle);

        build.setPositiveButton(GlobalText.get(R.string.ok), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // When valid rejects the text, neither the stored setting nor the shown value
                // changes.
                if(settingTitle.valid(GlobalText.get(R.string.toast_invalid_value)))
                {
                    // The text goes into GlobalFormats unparsed, and the row is then refreshed
                    // from that stored string.
                    GlobalFormats.setqDMSDisplayResolution((settingTitle.getText()).toString());
                    ((TextView) activity.findViewById(id2)).setText(currentValue());
                }
            }
        });
    }

    /*****************************************************************************
     * Overridden to allow browsing of the setting window.
     *****************************************************************************/

    @Override public boolean onClickPopup(View item)
    {
        popupSettingField(title);
        return true;
    }
}
