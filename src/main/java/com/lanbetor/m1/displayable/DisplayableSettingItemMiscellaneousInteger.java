/*
 * Lets the user view and edit an integer setting that GlobalMiscellaneous keeps as a string under
 * settingsIdentifier. currentValue returns the stored string, which both seeds the entry field and
 * fills the value view. The popup holds an integer entry field with an OK button that stores the
 * text only after validInteger accepts it. After a successful store, view id2 is refreshed from
 * storage. Clicking the row opens the popup through popupSettingField.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalMiscellaneous;
import com.lanbetor.m1.globals.GlobalText;

/*****************************************************************************************
 * Setting window for integer values.  This window is defined by the settingsIdentifier
 * passed to the GlobalMiscellaneous interface, which stores the value as a string.
 *****************************************************************************************/

public class DisplayableSettingItemMiscellaneousInteger extends DisplayableSetting
{
    /*****************************************************************************************
     * Init.
     *****************************************************************************************/

    private String settingsIdentifier;

    /**
     * settingsIdentifier is the key for every read and write in this class. id2 must name a
     * TextView in the activity, because the OK handler casts the found view to TextView.
     */
    public DisplayableSettingItemMiscellaneousInteger(Activity activity, String settingsIdentifier, String setupItem, int id1, int id2)
    {
        super(activity, id1, id2, setupItem);
        this.settingsIdentifier = settingsIdentifier;
    }

    /*****************************************************************************************
     * Return current value.
     *****************************************************************************************/

    public String currentValue()
    {
        return GlobalMiscellaneous.getStringSetting(settingsIdentifier);
    }

    /*****************************************************************************************
     * Overridden to allow creation of window.
     *****************************************************************************************/

    @Override public void createInsidePopup(AlertDialog.Builder build)
    {
        // The bounds passed are 0 and Integer.MAX_VALUE, so only the lower end narrows the range.
        // The field starts out holding the stored string.
        final DisplayableTextField settingTitle = new DisplayableTextFieldInteger(activity, 10012281, currentValue(), 0, Integer.MAX_VALUE);

        build.setView(settingTitle);

        build.setPositiveButton(GlobalText.get(R.string.ok), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // This uses validInteger rather than valid. A rejected entry changes neither the
                // setting nor the displayed text.
                if(settingTitle.validInteger(GlobalText.get(R.string.toast_invalid_value)))
                {
                    // The value is stored as the typed string, not as a parsed int. currentValue
                    // then reads it back to update the row.
                    GlobalMiscellaneous.setStringSetting(settingsIdentifier, (settingTitle.getText()).toString());
                    ((TextView) activity.findViewById(id2)).setText(currentValue());
                }
            }
        });
    }

    /*****************************************************************************************
     * Overridden to allow browsing of the setting window.
     *****************************************************************************************/

    @Override public boolean onClickPopup(View item)
    {
        // The popup is opened with the base class's title. This override always returns true.
        popupSettingField(title);
        return true;
    }
}
