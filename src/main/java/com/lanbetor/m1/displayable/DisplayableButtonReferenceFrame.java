/*
 * Icon button that toggles between two reference frames kept in GlobalReferenceFrame and shows the
 * icon supplied for whichever frame is active. A click toggles, refreshes the icon and toasts
 * which frame is in use. A long click runs resetAll between BeginUndo and EndUndo entries,
 * refreshes every button display and this icon, and toasts a new-part message. The icon follows
 * the global state only when updateButtonText is called.
 */
package com.lanbetor.m1.displayable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalReferenceFrame;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.globals.GlobalUndo;
import com.lanbetor.m1.globals.GlobalUtility;
import com.lanbetor.undo.BeginUndo;
import com.lanbetor.undo.EndUndo;

@SuppressLint("ViewConstructor")
public class DisplayableButtonReferenceFrame extends DisplayableButton
{
	private Activity context                = null;
	private int      referenceFrame1IconId	= 0;
	private int      referenceFrame2IconId	= 0;
	
	public DisplayableButtonReferenceFrame( Activity context, int referenceFrame1IconId, int referenceFrame2IconId, int width, int height )
	{
		super ( context, 0, width, height );
		
		this.context                = context;
		this.referenceFrame1IconId	= referenceFrame1IconId;
		this.referenceFrame2IconId  = referenceFrame2IconId;
		
		setOnClickListener ( clickHandler );
		setOnLongClickListener ( longClickHandler );
		setId ( 10012017 );

		updateButtonText();
		
		setLayoutParams ( new RelativeLayout.LayoutParams ( width, height ) );
	}
	
	/**
	 * When neither frame check is true the background is left unchanged.
	 */
	private void updateButtonText()
	{
		if ( GlobalReferenceFrame.isReferenceFrame1() )
			setBackgroundResource ( referenceFrame1IconId );
		else if ( GlobalReferenceFrame.isReferenceFrame2() )
			setBackgroundResource ( referenceFrame2IconId );
	}
	
	View.OnClickListener clickHandler = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			GlobalSounds.makeNormalClick();
			
			GlobalReferenceFrame.toggleReferenceFrame();

			updateButtonText();

			// Any state other than frame 1 is announced as frame 2.
			if ( GlobalReferenceFrame.isReferenceFrame1() )
				GlobalUtility.showToast ( context, GlobalText.get ( R.string.toast_using_ref_1 ) );
			else
				GlobalUtility.showToast ( context, GlobalText.get ( R.string.toast_using_ref_2 ) );
		}
	};
	
	View.OnLongClickListener longClickHandler = new View.OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			GlobalSounds.makeNormalClick();
			
			// The reset is bracketed by BeginUndo and EndUndo, with the new-part text as the undo
			// label.
			GlobalUndo.add ( new BeginUndo() );
			GlobalReferenceFrame.resetAll();
			GlobalUndo.add ( new EndUndo ( GlobalText.get ( R.string.toast_undo_new_part ) ) );

			GlobalManager.updateButtonDisplays ( context );
			
			updateButtonText();

			GlobalUtility.showToast ( context, GlobalText.get ( R.string.toast_new_part ) );
			
			// Returning true consumes the long press, so Android does not also deliver a click
			// that would toggle the frame.
			return true;
		}
	};
}
