/*
 * Builds a transparent button with white text at the normal font size and a fixed view id. A click
 * plays the normal click sound, then starts ACTION_ALL_APPS from the activity given to the
 * constructor.
 */
package com.lanbetor.m1.displayable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalConstants;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalText;

/**
 * Text button on the About page that asks Android to show the list of the device's apps.
 */
@SuppressLint("ViewConstructor")
public class DisplayableButtonLauncher extends DisplayableButton
{
	// VARIABLES

	private Activity activity = null;

	// METHODS

	public DisplayableButtonLauncher(Activity context, int w, int h)
	{
		super(context, 0, w, h);

		// Kept for the click handler, which needs an Activity to start the intent.
		activity = context;

		this.setId(10012386);

		setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.TRANSPARENT);

		setText(GlobalText.get(R.string.list_apps));

		this.setOnClickListener(clickHandler);
	}

	// METHODS (Events)

	// onClickListener

	OnClickListener clickHandler = new OnClickListener() {
		@Override
		public void onClick(View view) {

			// The sound plays before the system list opens.
			GlobalSounds.makeNormalClick();

			activity.startActivity(new Intent(Intent.ACTION_ALL_APPS));
		}
	};

}
