/*
 * Text field that caps input at maxLength and accepts only letters and digits, with suggestions
 * turned off.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;

public class DisplayableTextFieldAlphaNumeric extends DisplayableTextField {

	
	public DisplayableTextFieldAlphaNumeric(Activity activity, int id, String value, int minLength, int maxLength) {
		super(activity, id, value, minLength, maxLength);
		setTextColor(Color.WHITE);
		setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		// The length filter runs first, then the character check; setFilters replaces any filters
		// that were set earlier.
		InputFilter[] filters = new InputFilter [] { 
			new InputFilter.LengthFilter(maxLength),
			new InputFilter() {
	            public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
					// reject the whole input if it contains anything but letters and digits
					for(int i = start; i<end; i++) {
		                // Returning "" drops the whole inserted chunk, so a paste containing one
		                // symbol inserts nothing at all.
		                if(!Character.isLetterOrDigit(src.charAt(i))) 
		                	return "";
					}
                    // A deletion has an empty source range, so the loop does not run and the
                    // change is accepted.
                    return null; // keep original
	            }
	        }
		} ;
		setFilters(filters);
	}
	
	
}
