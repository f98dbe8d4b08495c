/*
 * Sets up a text field for signed whole numbers: white text, a numeric keyboard with a sign key
 * and no suggestions, and a length filter that caps input at maxChars characters.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;

public class DisplayableTextFieldInteger extends DisplayableTextField {
    public DisplayableTextFieldInteger(Activity activity_in, int res_id, String label, int maxLines, int maxChars) {
        super(activity_in, res_id, label, maxLines, maxChars);

        setTextColor( Color.WHITE );
        setInputType( InputType.TYPE_NUMBER_FLAG_SIGNED|InputType.TYPE_CLASS_NUMBER|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS );
        setFilters( new InputFilter[]{ new InputFilter.LengthFilter( maxChars ) } );
    }
}
