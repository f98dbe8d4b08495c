/*
 * Text button that calls GlobalRsf.mz1060_commandAxisValues when pressed and shows the returned
 * string in a toast through alwaysShowToast. The label comes from a string resource and is set
 * once at construction.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalConstants;
import com.lanbetor.m1.globals.GlobalRsf;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.globals.GlobalUtility;

public class DisplayableButtonRsf extends DisplayableButton
{
	private Activity context = null;

	public DisplayableButtonRsf( Activity context, int width, int height )
	{
		super ( context, 0, width, height );
		
		this.context = context;
		
		setOnClickListener ( clickHandler );
		setId ( 10012440 );
		
		setTextSize ( GlobalConstants.FONT_SIZE_NORMAL );
		setTextColor ( Color.WHITE );
		setBackgroundColor ( 0 );
		updateButtonText();
	}
	
	private void updateButtonText()
	{
		setText ( GlobalText.get ( R.string.button_rsf ) );
	}
	
	View.OnClickListener clickHandler = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			GlobalSounds.makeNormalClick();
			
			// The returned text is shown as is; the call runs on the UI thread inside onClick, so
			// the toast appears only after it returns.
			GlobalUtility.alwaysShowToast ( context, GlobalRsf.mz1060_commandAxisValues() );
		}
	};
}
