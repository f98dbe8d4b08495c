/*
 * Edits the number of points used for a point feature, stored as an int in GlobalMeasure.
 * currentValue gives the bare number to seed the entry field. currentValueWithDecoration passes
 * the same number through appendPts for the on-screen value. On OK, text that passes valid is
 * parsed, stored, and shown in view id2.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalMeasure;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemPointFeaturePoints extends DisplayableSettingItemFeaturePoints
{
    public DisplayableSettingItemPointFeaturePoints(Activity activity)
    {
        super(activity, 10012117, 10012118, GlobalText.get(R.string.point_feature));
    }

    public String currentValue()
    {
        return Integer.toString(GlobalMeasure.getPointFeaturePoints());
    }

    public String currentValueWithDecoration()
    {
        return appendPts(GlobalMeasure.getPointFeaturePoints());
    }

    public void createInsidePopup(AlertDialog.Builder build)
    {
        // A positive-integer field seeded with the bare number, with 1 and 2 passed as its bounds.
        final DisplayableTextField settingTitle = new DisplayableTextFieldPositiveInteger(activity, 10012117, currentValue(), 1, 2);

        build.setView(settingTitle);

        build.setPositiveButton(GlobalText.get(R.string.ok), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                if(settingTitle.valid(GlobalText.get(R.string.toast_invalid_value)))
                {
                    // Parsing happens only after valid accepts the text. The refresh uses the
                    // decorated form rather than the raw number.
                    GlobalMeasure.setPointFeaturePoints(Integer.parseInt((settingTitle.getText()).toString()));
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
