/*
 * Edits the RS232 byte size, stored as an int in GlobalRS232, using the feature-points parent's
 * popup flow. Both value methods return the plain number. The entry field is a positive-integer
 * field given 7 and 8 as bounds. On OK, validInteger must accept the text before it is parsed,
 * stored, and shown in view id2.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalRS232;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemRS232ByteSize extends DisplayableSettingItemFeaturePoints
{
    public DisplayableSettingItemRS232ByteSize(Activity activity)
    {
        super(activity, 10012244, 10012245, GlobalText.get(R.string.byte_size));
    }

    public String currentValue()
    {
        return Integer.toString(GlobalRS232.getByteSize());
    }

    public String currentValueWithDecoration()
    {
        return Integer.toString(GlobalRS232.getByteSize());
    }

    public void createInsidePopup(AlertDialog.Builder build)
    {
        // The field is seeded with the current byte size as decimal text.
        final DisplayableTextField settingTitle = new DisplayableTextFieldPositiveInteger(activity, 10012244, currentValue(), 7, 8);

        build.setView(settingTitle);

        build.setPositiveButton(GlobalText.get(R.string.ok), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                if(settingTitle.validInteger(GlobalText.get(R.string.toast_invalid_value)))
                {
                    // Parsing runs only after validInteger accepts the text. The row is then
                    // refreshed by reading the size back from GlobalRS232.
                    GlobalRS232.setByteSize(Integer.parseInt((settingTitle.getText()).toString()));
                    ((TextView) activity.findViewById(id2)).setText(currentValueWithDecoration());
                }
            }
        });
    }

    @Override public boolean isPasswordProtected()
    {
        return true;
    }
}
