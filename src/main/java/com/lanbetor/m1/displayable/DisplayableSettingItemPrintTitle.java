/*
 * Edits the print title held by GlobalPrint, using the same parent class as the feature-point
 * rows. currentValue and currentValueWithDecoration both return the title unchanged. The entry
 * field takes any text, with 1 and 80 as its bounds. On OK, a title that passes valid is stored
 * and shown in view id2.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalPrint;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemPrintTitle extends DisplayableSettingItemFeaturePoints
{
    public DisplayableSettingItemPrintTitle(Activity activity)
    {
        super(activity, 10012399, 10012400, GlobalText.get(R.string.print_title));
    }

    public String currentValue()
    {
        return GlobalPrint.getTitle();
    }

    public String currentValueWithDecoration()
    {
        return GlobalPrint.getTitle();
    }

    public void createInsidePopup(AlertDialog.Builder build)
    {
        // The field is seeded with the stored title, so confirming without edits writes the same
        // title back.
        final DisplayableTextField settingTitle = new DisplayableTextFieldAny(activity, 10012401, currentValue(), 1, 80);

        build.setView(settingTitle);

        build.setPositiveButton(GlobalText.get(R.string.ok), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                if(settingTitle.valid(GlobalText.get(R.string.toast_invalid_value)))
                {
                    // The title is stored as typed, with no trimming or other change, once valid
                    // has passed.
                    GlobalPrint.setTitle((settingTitle.getText()).toString());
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
