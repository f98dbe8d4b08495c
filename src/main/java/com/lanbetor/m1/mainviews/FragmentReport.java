/*
 * Shows the report page: a full-width LinearLayout as tall as the space between the toolbars,
 * holding one PrintPreview that starts at page 0. Touch events given to onTouchEvent go straight
 * to that preview.
 */
package com.lanbetor.m1.mainviews;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanbetor.m1.PrintPreview;
import com.lanbetor.m1.displayable.GlobalKeypad;
import com.lanbetor.m1.globals.GlobalWindows;

public class FragmentReport extends FragmentWithRoundables
{
	PrintPreview preview=null;

	public boolean onTouchEvent(MotionEvent event)
	{
		// Returns the preview's own result unchanged; preview is assigned in onCreateView.
		return preview.onTouchEvent(event);
	}
	
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LinearLayout mainPage = new LinearLayout(getActivity());
		ActionBar.LayoutParams paramsMainPage = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT);
		paramsMainPage.height = GlobalWindows.getHeightBetweenToolbars();
		paramsMainPage.width = GlobalWindows.getScreenWidth();
		mainPage.setLayoutParams(paramsMainPage);
		GlobalKeypad.setSource(getActivity(),0);
		
		preview = new PrintPreview(getActivity(),true);
		preview.setPageNumber(0);
		mainPage.addView(preview);
		return mainPage;
	}
}
