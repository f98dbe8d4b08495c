/*
 * Edits the label of one axis, chosen by axisNo, through an alphanumeric text field. A new label
 * is saved only if it passes the field's validation and no other axis already uses it. The row
 * then shows the stored label. The row is password protected and opens its dialog in place.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.globals.GlobalUtility;

// this module sets the label of the axis
// This will NOT allow duplicates
// we do this test only when we set it, NOT when we use it


public class DisplayableSettingItemAxisLabel extends DisplayableSetting
{
	/**
	 * Index passed to GlobalAxes for reading and writing this row's label.
	 */
	private int axisNo=0;

	public DisplayableSettingItemAxisLabel(Activity activity, int axisNo)
	{
		super(activity, 10012127, 10012128, GlobalText.get(R.string.setting_axis_label)); 
		this.axisNo=axisNo;
	}

	@Override
	public String currentValue()
	{
		return GlobalAxes.getLabel(axisNo);
	}

	/**
	 * Compares exactly, with case counted, against every other axis and skips this one. Example:
	 * with labels X, Y and Z, setting axis 1 to "X" fails at i=0, while keeping "Y" passes because
	 * i=1 is skipped.
	 */
	private boolean isUniqueLabel(String lbl)
	{
		for(int i=0;i<GlobalAxes.getNumAxes();i++)
		{
			if(axisNo!=i&&GlobalAxes.getLabel(i).compareTo(lbl)==0)
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public void createInsidePopup(AlertDialog.Builder bldr)
	{
		final DisplayableTextField settingTitle=new DisplayableTextFieldAlphaNumeric(activity, 10012127, currentValue(), 1, 1);
		bldr.setView(settingTitle);
		bldr.setPositiveButton(GlobalText.get(R.string.ok), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Field validation runs first; a duplicate then shows a toast and leaves the label
				// unchanged.
				if(settingTitle.valid(GlobalText.get(R.string.toast_invalid_value)))
				{
					Editable s=settingTitle.getText();
					if(!isUniqueLabel(s.toString()))
					{
						GlobalUtility.showToast(activity,GlobalText.get(R.string.toast_duplicate_label));
					}else
					{
						GlobalAxes.setLabel(axisNo,s.toString());
						TextView t=(TextView) activity.findViewById(id2);
						t.setText(currentValue());
					}
				}
			}
		});
	}


	@Override
	public boolean onClickPopup(View v)
	{
		popupSettingField(title);
		return true;
	}

	@Override
	public boolean isPasswordProtected()
	{
		return true;
	}
}
