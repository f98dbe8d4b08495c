/*
 * Sets up a text field for unsigned decimals: white text and a numeric keyboard with a decimal
 * point but no sign key; unlike the integer fields, it adds no length filter.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;

public class DisplayableTextFieldPositiveRealNumber extends DisplayableTextField {
    public DisplayableTextFieldPositiveRealNumber(Activity activity_in, int res_id, String label, int maxLines, int maxChars) {
        super(activity_in, res_id, label, maxLines, maxChars);

        setTextColor( Color.WHITE );
        setInputType( InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_CLASS_NUMBER|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS );
    }
}
