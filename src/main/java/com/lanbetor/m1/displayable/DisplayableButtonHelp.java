/*
 * A "?" button that asks the system to open m1help.pdf from the public Downloads folder. A click
 * plays the click sound, builds a view intent with the file's URI and the PDF type, and starts it.
 * When no app can handle the intent, the exception is caught and nothing else happens.
 */
package com.lanbetor.m1.displayable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.lanbetor.m1.globals.GlobalConstants;
import com.lanbetor.m1.globals.GlobalSounds;

import java.io.File;

@SuppressLint({ "ViewConstructor" })
public class DisplayableButtonHelp extends DisplayableButton {
	private Activity context = null;
	
	public DisplayableButtonHelp (Activity context, int x1, int y1) {
		super (context,0,x1,y1);
		this.context = context;
		setOnClickListener (clickHandler);
		setId (10012014);
		setTextSize (GlobalConstants.FONT_SIZE_SMALL_DRO_BUTTON-4);
		setTextColor (0xffffffff);
		setBackgroundColor (0x00000000);
		updateButtonText();
	}
	
	@SuppressLint("InlinedApi")
	View.OnClickListener clickHandler = new View.OnClickListener() {
	    public void onClick (View view) {
	    	GlobalSounds.makeNormalClick();
			Intent intent = new Intent(Intent.ACTION_VIEW);
		    File pdfFile = Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_DOWNLOADS);
		    File file = new File (pdfFile, "m1help.pdf");
	        // The URI comes from File.toURI, so it uses the file: scheme with the Downloads path.
	        intent.setDataAndType (Uri.parse(file.toURI().toString()), "application/pdf");
	        try {
	        	context.startActivity (intent);
	        } catch (ActivityNotFoundException e) {
	        	// No PDF viewer installed; nothing to open the help with.
	        }
	    }
	};
	
	private void updateButtonText() {
		setText ("?");
	}
}
