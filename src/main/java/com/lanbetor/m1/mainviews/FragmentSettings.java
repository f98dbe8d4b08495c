/*
 * Shows the current setup page inside a black scroll view as tall as the space between the
 * toolbars. The page object from GlobalSetup fills a vertical LinearLayout, which becomes the
 * scroll view's only child.
 */
package com.lanbetor.m1.mainviews;

import android.app.ActionBar;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lanbetor.m1.globals.GlobalSetup;
import com.lanbetor.m1.globals.GlobalWindows;

public class FragmentSettings extends Fragment
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		ScrollView scrollView = new ScrollView(getActivity());
		ActionBar.LayoutParams paramsScrollView = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
		paramsScrollView.height = GlobalWindows.getHeightBetweenToolbars();
		paramsScrollView.width = ViewGroup.LayoutParams.MATCH_PARENT;
		scrollView.setLayoutParams(paramsScrollView);
		scrollView.setBackgroundColor(Color.BLACK);
		
		LinearLayout mainPage = new LinearLayout(getActivity());
		mainPage.setOrientation(LinearLayout.VERTICAL);
		// Reuses the scroll view's params object, so the page also gets the between-toolbars
		// height and the parent's width.
		mainPage.setLayoutParams(paramsScrollView);
		
		// The page is fetched each time the view is created, so the content follows whichever
		// setup page GlobalSetup reports as current at that moment.
		GlobalSetup.getCurrentSetupPage(getActivity()).setup(mainPage);
		
		scrollView.addView(mainPage);
		return scrollView;
	}
}
