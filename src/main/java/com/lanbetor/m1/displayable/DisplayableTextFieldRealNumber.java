/*
 * Sets up a text field for signed decimals: white text and a numeric keyboard with both sign and
 * decimal keys and no suggestions; it adds no length filter.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;

public class DisplayableTextFieldRealNumber extends DisplayableTextField {

    public DisplayableTextFieldRealNumber(Activity activity_in, int res_id, String label, int maxLines, int maxChars) {
        super(activity_in, res_id, label, maxLines, maxChars);

        setTextColor( Color.WHITE );
        setInputType( InputType.TYPE_NUMBER_FLAG_SIGNED|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_CLASS_NUMBER|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS );
    }
}
