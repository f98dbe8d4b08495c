/*
 * Single-line EditText with white text that selects all on focus and starts with the given value.
 * It adds three checks on its current text. Each check shows the caller's error message as a toast
 * when it fails, and returns whether the text passed.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.graphics.Color;
import android.widget.EditText;

import com.lanbetor.m1.globals.GlobalUtility;

public class DisplayableTextField extends EditText {

	protected Activity activity = null;
	/**
	 * These are inclusive bounds on text length for valid; validInteger reuses the same two fields
	 * as inclusive bounds on the parsed number.
	 */
	protected int minLength = 0;
	protected int maxLength = 0;
	
	public DisplayableTextField(Activity activity, int id, String value, int minLength, int maxLength) {
		super(activity);	
		this.activity = activity;
		this.minLength = minLength;
		this.maxLength = maxLength;
		setSelectAllOnFocus(true);
		setSingleLine();
		setId(id);
		setText(value);
		setTextColor(Color.WHITE);
	}

	
	public boolean valid(String err) {
		boolean rv = true;
		if ((this.getText().length() < minLength) || (this.getText().length() > maxLength)) rv = false;			
		if (rv == false) GlobalUtility.showToast(activity, err);
		return rv;
	}
	
	public boolean validRange(String err, int special, int minVal, int maxVal) {
		boolean rv = false;
		try {
			int tmp = Integer.parseInt(this.getText().toString());
			// Example with special 0, min 1 and max 99: "0" and "50" pass and "100" fails. Empty
			// or non-numeric text makes parseInt throw, which is caught and counted as a failure.
			if ((tmp == special) || ((tmp >= minVal) && (tmp <= maxVal))) rv = true;			
		} 
		catch (Exception e) {
			rv = false;
		}
		if (rv == false) GlobalUtility.showToast(activity, err);
		return rv;
	}
	
	public boolean validInteger(String err) {
		boolean rv = false;
		try {
			int tmp = Integer.parseInt(this.getText().toString());
			if ((tmp >= minLength) && (tmp <= maxLength)) rv = true;			
		} 
		catch (Exception e) {
			rv = false;
		}
		if (rv == false) GlobalUtility.showToast(activity, err);
		return rv;
	}

	
}
