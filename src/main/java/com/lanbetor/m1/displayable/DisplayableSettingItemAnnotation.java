/*
 * Chooses backward or forward annotation direction in GlobalMeasure through the inline choice
 * dialog. Index 0 is Backward and index 1 is Forward in list, currentValue, currentSelected and
 * setCurrentSelected alike. The row is password protected.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalMeasure;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingItemAnnotation extends DisplayableSetting
{

	public DisplayableSettingItemAnnotation(Activity activity)
	{
		super(activity, 10012115, 10012116, GlobalText.get(R.string.measure_annotation));
	}

	@Override
	public CharSequence[] list()
	{
		CharSequence[] list={GlobalText.get(R.string.backward_annotation), GlobalText.get(R.string.forward_annotation)};
		return list;
	}

	@Override
	public String currentValue()
	{
		if(GlobalMeasure.getAnnotationDirection()==GlobalMeasure.AnnotationDirection.Backward)
		{
			return (String) list()[0];
		}
		return (String) list()[1];
	}

	@Override
	public int currentSelected()
	{
		if(GlobalMeasure.getAnnotationDirection()==GlobalMeasure.AnnotationDirection.Backward)
		{
			return 0;
		}
		return 1;
	}

	@Override
	public void setCurrentSelected(int i)
	{
		// Any index other than 0 selects Forward.
		if(i==0)
		{
			GlobalMeasure.setAnnotationDirection(GlobalMeasure.AnnotationDirection.Backward);
		} else
		{
			GlobalMeasure.setAnnotationDirection(GlobalMeasure.AnnotationDirection.Forward);
		}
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
