/*
 * Edits the angle feature point count stored in GlobalMeasure through a positive-integer text
 * field, and shows it with the inherited appendPts decoration. The row is password protected.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalMeasure;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemAngleFeaturePoints extends DisplayableSettingItemFeaturePoints
{
	public DisplayableSettingItemAngleFeaturePoints(Activity activity)
	{
		super(activity, 10012125, 10012126, GlobalText.get(R.string.angle_feature));
	}

	@Override
	public String currentValue()
	{
		return Integer.toString(GlobalMeasure.getAngleFeaturePoints());
	}

	@Override
	public String currentValueWithDecoration()
	{
		return appendPts(GlobalMeasure.getAngleFeaturePoints());
	}

	@Override
	public void createInsidePopup(AlertDialog.Builder bldr)
	{
		// The field starts with the current count.
		final DisplayableTextField settingTitle=new DisplayableTextFieldPositiveInteger(activity, 10012125, currentValue(), 1, 2);
		bldr.setView(settingTitle);
		bldr.setPositiveButton(GlobalText.get(R.string.ok), new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				{
					// The text is parsed only after validRange passes, so parseInt relies on that
					// check. A failed check leaves the stored count and the row text unchanged.
					if(settingTitle.validRange(GlobalText.get(R.string.toast_invalid_value),0,4,99))
					{
						GlobalMeasure.setAngleFeaturePoints(Integer.parseInt(settingTitle.getText().toString()));
						TextView s=(TextView) activity.findViewById(id2);
						// The decorated form is used so the row matches how createField first drew
						// it.
						s.setText(currentValueWithDecoration());
					}
				}
			}
		});
	}


	@Override
	public boolean isPasswordProtected()
	{
		return true;
	}
}
