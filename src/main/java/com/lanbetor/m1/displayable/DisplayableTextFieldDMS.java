/*
 * Text field for DMS entries that limits input to maxLength characters, with suggestions turned
 * off. It applies no character filter, so any content check comes from the inherited methods a
 * caller runs.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;

public class DisplayableTextFieldDMS extends DisplayableTextField {

	
	public DisplayableTextFieldDMS(Activity activity, int id, String value, int minLength, int maxLength) {
		super(activity, id, value, minLength, maxLength);
		setTextColor(Color.WHITE);
		setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		InputFilter[] filters = new InputFilter [] { 
			new InputFilter.LengthFilter(maxLength)
		} ;
		setFilters(filters);
	}
	
	
}
