/*
 * Sets up a text field for unsigned whole numbers: white text, a digits-only numeric keyboard with
 * no sign or decimal key and no suggestions, and a length filter of maxChars.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;

public class DisplayableTextFieldPositiveInteger extends DisplayableTextField {
    public DisplayableTextFieldPositiveInteger(Activity activity_in, int res_id, String label, int maxLines, int maxChars) {
        super(activity_in, res_id, label, maxLines, maxChars);

        setTextColor( Color.WHITE );
        setInputType( InputType.TYPE_CLASS_NUMBER|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS );
        setFilters( new InputFilter[]{ new InputFilter.LengthFilter( maxChars ) } );
    }
}
