/*
 * Starts the optical-edge install process through GlobalOpticalEdge and shows a dialog with an
 * instruction row, target and actual reference readouts, and a Done button. The open dialog is
 * kept in the alert field. Each time this button redraws, onDraw looks up the two number views by
 * id and fills them from GlobalOpticalEdge, so the readouts change only when the button itself is
 * redrawn. Done, and also cancelling, calls finishInstallProcess and sets alert back to null,
 * which stops onDraw from reaching into a closed dialog.
 */
package com.lanbetor.m1.displayable;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalConstants;
import com.lanbetor.m1.globals.GlobalOpticalEdge;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalText;

public class DisplayableButtonOEInstall extends DisplayableButton
{
	private Activity      activity = null;
	/**
	 * Button size, reused for the dialog: height sets the readout block and the Done row, and the
	 * Done button is twice this width.
	 */
	private int           width	   = 0;
	private int           height   = 0;
	/**
	 * Open install dialog, or null when none is shown; onDraw and both close paths depend on it.
	 */
	AlertDialog           alert    = null;
	
	public DisplayableButtonOEInstall( Activity context, int width, int height, DisplayableSetting setting )
	{
		super ( context, 0, width, height );

		this.width    = width;
		this.height   = height;
		this.activity = context;
		
		setId ( 10012253 );

		setTextSize ( GlobalConstants.FONT_SIZE_NORMAL );
		setTextColor ( Color.WHITE );

		setBackgroundColor ( 0 );
		
		setText ( GlobalText.get ( R.string.oe_install ) );

		setOnClickListener ( clickHandler );
	}

	@Override
	protected void onDraw ( Canvas canvas )
	{
		super.onDraw ( canvas );

		// Does nothing while no dialog is open; findViewById can return null, hence the checks on
		// each view.
		if ( alert != null )
		{
			// 10012259 is the number view of the actual-reference row built in the click handler;
			// these ids must match the ones set there.
			TextView textView = (TextView) alert.findViewById ( 10012259 );
			
			// Shown as a plain integer, e.g. a reference of 1250 reads "1250".
			if ( textView != null )
				textView.setText ( Integer.toString ( GlobalOpticalEdge.getLastActualReference() ) );
			
			textView = (TextView) alert.findViewById ( 10012257 );
			
			if ( textView != null )
				textView.setText ( Integer.toString ( GlobalOpticalEdge.getLastTargetReference() ) );
		}
	}
	
	View.OnClickListener clickHandler = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			GlobalSounds.makeNormalClick();

			// Called on every click, before the dialog is built; the matching finishInstallProcess
			// comes from Done or from cancelling.
			GlobalOpticalEdge.startInstallProcess();
			
			AlertDialog.Builder builder = new AlertDialog.Builder ( activity );
			
			LinearLayout dialogLayout = new LinearLayout ( activity );
			
			dialogLayout.setId ( 10012260 );
			dialogLayout.setOrientation ( LinearLayout.VERTICAL );
			
			final int rowTextSize = GlobalConstants.FONT_SIZE_NORMAL;
			
			LinearLayout layout;

			/// row 1
			layout = new LinearLayout ( activity );
			layout.setOrientation ( LinearLayout.HORIZONTAL );

			TextView textView = new TextView ( activity );
			textView.setId ( 10012255 );
			textView.setTextSize ( GlobalConstants.FONT_SIZE_NORMAL );
			textView.setTextColor ( Color.BLACK );
			textView.setGravity ( Gravity.CENTER_VERTICAL );
			textView.setText ( GlobalText.get ( R.string.oe_install_insure ) );
			textView.setPadding ( 20, 10, 20, 10 );
			layout.addView ( textView );

			dialogLayout.addView ( layout );
			
			/// row 2
			
			// layout containing two TextViews, "Target Ref." and value
			layout = new LinearLayout ( activity );
			// Full-width block, one button height tall, stacking the target and actual rows
			// vertically.
			layout.setLayoutParams ( new LinearLayout.LayoutParams ( LinearLayout.LayoutParams.MATCH_PARENT, height ) );
			layout.setOrientation ( LinearLayout.VERTICAL );
			layout.setPadding ( 20, 0, 0, 0 );

			// -- Target ref.
			LinearLayout rowLayout = new LinearLayout ( activity );
			rowLayout.setOrientation ( LinearLayout.HORIZONTAL );
			
			TextView staticTextView = new TextView ( activity );
			staticTextView.setId ( 10012256 );
			staticTextView.setTextSize ( rowTextSize );
			staticTextView.setTextColor ( Color.BLACK );
			staticTextView.setGravity ( Gravity.CENTER_VERTICAL );
			staticTextView.setLayoutParams ( new ActionBar.LayoutParams ( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );
			staticTextView.setText ( GlobalText.get ( R.string.oe_install_target_ref ) );
			rowLayout.addView ( staticTextView );
			
			// Starts with no text; onDraw fills it from getLastTargetReference.
			TextView numberTextView = new TextView ( activity );
			numberTextView.setId ( 10012257 );
			numberTextView.setTextSize ( rowTextSize );
			numberTextView.setTextColor ( Color.BLACK );
			numberTextView.setGravity ( Gravity.CENTER_VERTICAL );
			numberTextView.setLayoutParams ( new ActionBar.LayoutParams ( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );
			rowLayout.addView ( numberTextView );
			
			layout.addView ( rowLayout );
			
			// -- Actual ref.
			rowLayout = new LinearLayout ( activity );
			rowLayout.setOrientation ( LinearLayout.HORIZONTAL );
			
			staticTextView = new TextView ( activity );
			staticTextView.setId ( 10012258 );
			staticTextView.setTextSize ( rowTextSize );
			staticTextView.setTextColor ( Color.BLACK );
			staticTextView.setGravity ( Gravity.CENTER_VERTICAL );
			staticTextView.setLayoutParams ( new ActionBar.LayoutParams ( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );
			staticTextView.setText ( GlobalText.get ( R.string.oe_install_actual_ref ) );
			rowLayout.addView ( staticTextView );
			
			numberTextView = new TextView ( activity );
			numberTextView.setId ( 10012259 );
			numberTextView.setTextSize ( rowTextSize );
			numberTextView.setTextColor ( Color.BLACK );
			numberTextView.setGravity ( Gravity.CENTER_VERTICAL );
			numberTextView.setLayoutParams ( new ActionBar.LayoutParams ( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );
			rowLayout.addView ( numberTextView );
			
			layout.addView ( rowLayout );
			
			dialogLayout.addView ( layout );
			
			// Done button
			RelativeLayout rowLayout2 = new RelativeLayout ( activity );
			rowLayout2.setLayoutParams ( new RelativeLayout.LayoutParams ( LinearLayout.LayoutParams.MATCH_PARENT, height ) );
			
			Button button = new Button ( activity );
			button.setId ( 10012254 );
			button.setTextSize ( rowTextSize );
			button.setTextColor ( Color.BLACK );
			button.setText ( GlobalText.get ( R.string.oe_install_done ) );
			
			// For a 100x60 button, Done is 200x60.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams ( width * 2, height );
			params.addRule ( RelativeLayout.CENTER_HORIZONTAL );
			button.setLayoutParams ( params );
			button.setOnClickListener ( new View.OnClickListener()
			{
				public void onClick(View v)
				{
					GlobalSounds.makeNormalClick();

					GlobalOpticalEdge.finishInstallProcess();
					
					// Android's dismiss does not invoke the OnCancelListener, so this handler
					// calls finishInstallProcess itself and clears alert by hand.
					alert.dismiss();
					alert = null;
				}
			} );
			rowLayout2.addView ( button );
			
			dialogLayout.addView ( rowLayout2 );
			
			builder.setView ( dialogLayout );
			// Back or a touch outside ends the process as Done does.
			builder.setOnCancelListener ( new DialogInterface.OnCancelListener()
			{
				public void onCancel(DialogInterface dialog)
				{
					GlobalOpticalEdge.finishInstallProcess();
					// No dismiss is needed here because cancelling already closes the dialog.
					alert = null;
				}
			} );
			
			builder.setTitle ( "OE Install" );
			
			// Stored before show so onDraw and the Done handler can reach the dialog.
			alert = builder.create();
			alert.show();
		}
	};
}
