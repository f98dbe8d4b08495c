/*
 * Builds the preset page as one row: up to three roundable axis fields on the left, then the
 * keypad from createKeypad. Sizes come from the screen width and the height between toolbars.
 * onCreateView must assign presetSource before it builds the fields, because createRoundableFields
 * reads that source for every axis. The source is a FeaturePreset for the first selected feature,
 * or a DroPreset when nothing is selected.
 */
package com.lanbetor.m1.mainviews;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanbetor.features.Feature;
import com.lanbetor.m1.DroPreset;
import com.lanbetor.m1.FeaturePreset;
import com.lanbetor.m1.IRoundableSource;
import com.lanbetor.m1.R;
import com.lanbetor.m1.displayable.GlobalKeypad;
import com.lanbetor.m1.globals.GlobalFeatureList;
import com.lanbetor.m1.globals.GlobalWindows;

public class FragmentPreset extends FragmentWithRoundables
{
	/**
	 * Assigned in onCreateView before any field is built, and read by createRoundableFields for
	 * every axis.
	 */
	IRoundableSource presetSource;
	/**
	 * Computed once, when the fragment object is constructed, as three quarters of the height
	 * between toolbars: 600 px gives 450.
	 */
	int keypadWidth = GlobalWindows.getHeightBetweenToolbars()*3/4;
	

	public View createRoundableFields()
	{
		// With a 1280 px screen and 600 px between toolbars, each axis gets 1280-450 = 830 px of
		// width and 600/3 = 200 px of height, so three axes fill the full height.
		int width = GlobalWindows.getScreenWidth()-keypadWidth;
		int height = GlobalWindows.getHeightBetweenToolbars()/3;
		RelativeLayout roundables = new RelativeLayout(getActivity());
		AddRoundableAxis(presetSource,0,R.id.LLDRO_XValue,R.id.LLDRO_XDelta,0,0,width,height,height,roundables);
		// Axis 1 is added only when its label is non-empty, and axis 2 only when both axis 1 and
		// axis 2 have labels. A source with an empty second label therefore shows one axis even if
		// its third label is set.
		if(presetSource.getRoundableLabel(1).length()>0)
		{
			// Passes the axis 0 value and delta ids along with axis 1's own ids; axis 2 receives
			// axis 1's ids the same way.
			AddRoundableAxis(presetSource,1,R.id.LLDRO_YValue,R.id.LLDRO_YDelta,R.id.LLDRO_XValue,R.id.LLDRO_XDelta,width,height,height,roundables);
			if(presetSource.getRoundableLabel(2).length()>0)
			{
				AddRoundableAxis(presetSource,2,R.id.LLDRO_ZValue,R.id.LLDRO_ZDelta,R.id.LLDRO_YValue,R.id.LLDRO_YDelta,width,height,height,roundables);
			}
		}
		
		return roundables;
	}
	
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LinearLayout mainPage = new LinearLayout(getActivity());
		ActionBar.LayoutParams paramsMainPage = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT);
		paramsMainPage.height = GlobalWindows.getHeightBetweenToolbars();
		paramsMainPage.width = GlobalWindows.getScreenWidth();
		mainPage.setLayoutParams(paramsMainPage);
		GlobalKeypad.setSource(getActivity(),0);
		
		Feature selFeature = GlobalFeatureList.getFirstSelected();
		if(selFeature==null) presetSource = new DroPreset();
		else presetSource = new FeaturePreset(selFeature);
		
		mainPage.addView(createRoundableFields());
		mainPage.addView(createKeypad());
		return mainPage;
	}
}
