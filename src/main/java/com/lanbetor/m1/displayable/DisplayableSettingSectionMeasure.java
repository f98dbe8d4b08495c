/*
 * Builds the measure settings section as a fixed list of five item settings. When the features
 * factory option is on, the bottom toolbar also gets a left-aligned export button. Clicking it
 * plays the normal click sound and then calls GlobalFeatureList.mailPart with the activity. The
 * superclass toolbar buttons are added after this in every case.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalFeatureList;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableSettingSectionMeasure extends DisplayableSetting {

	public DisplayableSettingSectionMeasure(Activity activity) {
		super(activity, 10012114, 0, GlobalText.get(R.string.measure_section));
		init();
	}

	@Override
	public void init() {
		subSettings.clear();
		subSettings.add(new DisplayableSettingItemAnnotation(activity));
		subSettings.add(new DisplayableSettingItemPointFeaturePoints(activity));
		subSettings.add(new DisplayableSettingItemLineFeaturePoints(activity));
		subSettings.add(new DisplayableSettingItemCircleFeaturePoints(activity));
		subSettings.add(new DisplayableSettingItemAngleFeaturePoints(activity));
	}
	
	@Override
	public void addBottomToolbarButtons(RelativeLayout layout, int id) {
		// The feature flag is checked each time the toolbar is built, so the button is left out
		// whenever the option is off.
		if (GlobalFactoryOptions.isFeatures()) {
			Button b = new Button(activity);
			// The button takes this fixed id instead of the id passed in; that id goes on to the
			// superclass call.
			b.setId(10012360);
			b.setBackgroundResource(R.drawable.ic_export_features);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			b.setLayoutParams(param);
			b.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	GlobalSounds.makeNormalClick();
	            	GlobalFeatureList.mailPart(activity);
	            }
	        });
			layout.addView(b);
		}
		super.addBottomToolbarButtons(layout, id);
	}
	
	@Override
	public String mainPrompt() {
		return GlobalText.get(R.string.measure_section);
	}

}
