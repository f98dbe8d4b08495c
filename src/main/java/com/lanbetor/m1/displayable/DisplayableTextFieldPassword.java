/*
 * Sets up a text field for numeric password entry: white text, a number keyboard in its password
 * variation, and a length filter that caps input at maxChars characters.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;

public class DisplayableTextFieldPassword extends DisplayableTextField {
    public DisplayableTextFieldPassword(Activity activity_in, int res_id, String label, int maxLines, int maxChars) {
        super(activity_in, res_id, label, maxLines, maxChars);

        setTextColor( Color.WHITE );
        setInputType( InputType.TYPE_NUMBER_VARIATION_PASSWORD|InputType.TYPE_CLASS_NUMBER );
        setFilters( new InputFilter[]{ new InputFilter.LengthFilter( maxChars ) } );
    }
}
