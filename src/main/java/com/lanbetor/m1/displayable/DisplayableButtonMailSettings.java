/*
 * Settings-page text button that mails the current settings. A click plays the click sound and
 * exports the settings file through GlobalSetup. If the export succeeds, it opens a send chooser
 * whose intent attaches m1_settings.txt from the public Downloads folder. settingsExists checks
 * that same path without exporting.
 */
package com.lanbetor.m1.displayable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalConstants;
import com.lanbetor.m1.globals.GlobalSetup;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalText;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

@SuppressLint("ViewConstructor")
public class DisplayableButtonMailSettings extends DisplayableButton 
{

    // VARIABLES
	
	private Activity activity = null;

	// METHODS

	public DisplayableButtonMailSettings(Activity context, int w, int h, DisplayableSetting parentSetting)
	{
		super(context, 0, w, h);

		activity = context;

		this.setId(10012316);
		
        setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.TRANSPARENT);
		
		setText(GlobalText.get(R.string.mail_settings));

		this.setOnClickListener(clickHandler);
	}
	
	// METHODS (Helper)
	
	public boolean settingsExists()
	{
		File theDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		final File theFile = new File(theDir, "m1_settings.txt");
		
		try
		{
			// Opening the file is the existence test. A missing or unreadable file throws
			// FileNotFoundException, which is an IOException, and the method returns false;
			// otherwise the stream is closed at once.
			new FileInputStream( theFile).close();
		}
		catch(IOException e) {
			
			return false;
			
		}

		return true;
	
	}

	public void mailFile()
	{
		// A failed export stops here, so no mail is started without a newly written file.
		if (!GlobalSetup.exportFile(activity))
			return;

		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "M1 Settings");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "This email has a copy of the current M1 settings for this tablet.\n");

	    
        File theDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        final File theFile = new File(theDir, "m1_settings.txt");
        
        // toURI gives a file: URI for the absolute path, and Uri.parse turns it into the
        // attachment stream.
        String path = theFile.toURI().toString(); 

		emailIntent.setType("plain/text");
	    emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse(path));
		// createChooser lets the user pick the sending app, under the given chooser title.
		activity.startActivity(Intent.createChooser(emailIntent, "Email settings..."));
	}
	
    // METHODS (Drawing)

	@Override
	protected void onDraw(Canvas canvas) 
    {
        super.onDraw(canvas);
    }
	
    // METHODS (Events)
	
	// onClickListener
	
	OnClickListener clickHandler = new OnClickListener() {
		@Override
		public void onClick(View view) {
			
			GlobalSounds.makeNormalClick();
			
			mailFile();
			
		}
	};

}
