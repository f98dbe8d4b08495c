/*
 * This button moves the app between Normal and Setup major modes. From Setup it always returns to
 * Normal. From any other mode it enters Setup directly, unless full setup is locked and supervisor
 * mode is off. In that case a password dialog decides whether Setup opens with supervisor mode,
 * with advanced mode, or with advanced mode off. Every path that switches modes clears GlobalUndo
 * first, so undo entries never cross a mode change.
 */
package com.lanbetor.m1.displayable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalConstants;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalManager.MajorMode;
import com.lanbetor.m1.globals.GlobalRequirements;
import com.lanbetor.m1.globals.GlobalSetup;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.globals.GlobalUndo;
import com.lanbetor.m1.globals.GlobalUtility;

@SuppressLint("ViewConstructor")
public class DisplayableButtonSetup extends DisplayableButton
{
	private Activity activity = null;

	View.OnClickListener clickHandler = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			GlobalSounds.makeNormalClick();

			// Leaving Setup needs no password and clears the undo stack before the activity is
			// rebuilt.
			if (GlobalManager.getMajorMode() == MajorMode.Setup)
			{
				// Clear out the undo stack.
				GlobalUndo.clear();

				GlobalManager.setupMainActivity(
						activity,
						MajorMode.Normal);
			}
			else
			{
				// If we are locked in full setup mode, go ask for the password.
				//
				if (GlobalSetup.isFullSetupLocked() && (GlobalSetup.isSupervisorMode() == false))
				{
					// Prompt for password.
					//
					AlertDialog.Builder alert = new AlertDialog.Builder(activity, 4);

					// The dialog's outcome is handled entirely in its button listeners; this
					// method returns as soon as it is shown.
					alert.setTitle(GlobalText.get(R.string.title_enter_password));

					// Declared final so the OK listener can read its text after the dialog closes.
					final DisplayableTextField settingTitle = new DisplayableTextFieldPassword(
							activity,
							10012159,
							"",
							1,
							12);

					alert.setView(settingTitle);

					alert.setPositiveButton(GlobalText.get(R.string.ok), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// Read only when OK is pressed, so the check uses whatever was typed
							// at that moment.
							Editable value = settingTitle.getText();

							// Both codes are built from two-character substrings of fixed
							// literals: three pieces for the supervisor code and two for the
							// other.
							String supervisorPassword =
									"C11A10D04-E74".substring(1, 3)
									+ "C11A10D04-E74".substring(4, 6)
									+ "C11A10D04-E74".substring(7, 9);

							String miscellaneousCodePassword =
									"D64A72D10-560".substring(1, 3)
									+ "D64A72D10-560".substring(4, 6);

							// Compared case-insensitively, and the supervisor code is tested
							// first. Any other entry, empty text included, still opens Setup but
							// with advanced mode turned off.
							if (value.toString().equalsIgnoreCase(supervisorPassword))
							{
								// Clear out the undo stack.
								GlobalUndo.clear();

								// The password is correct.
								//
								GlobalSetup.setSupervisorMode(true);

								GlobalUtility.showToast(
										activity,
										GlobalText.get(R.string.toast_supervisor_mode));

								GlobalManager.setupMainActivity(
										activity,
										MajorMode.Setup);
							}
							else if (value.toString().equalsIgnoreCase(miscellaneousCodePassword))
							{
								// Clear out the undo stack.
								GlobalUndo.clear();

								// Supervisor mode stays off on this path, so the next entry from
								// Normal mode prompts for a password again.
								GlobalSetup.setAdvancedMode(true);

								GlobalUtility.showToast(
										activity,
										GlobalText.get(R.string.toast_miscellaneous_mode));

								GlobalManager.setupMainActivity(
										activity,
										MajorMode.Setup);
							}
							else
							{
								// Clear out the undo stack.
								GlobalUndo.clear();

								// Incorrect. Just go into setup mode.
								//
								GlobalSetup.setAdvancedMode(false);

								GlobalManager.setupMainActivity(
										activity,
										MajorMode.Setup);
							}

							// Runs after every OK outcome; Cancel also calls it but changes
							// neither the mode nor the undo stack.
							GlobalRequirements.setVisibilityFlagsSoon();
						}
					});

					alert.setNegativeButton(GlobalText.get(R.string.cancel), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// Cancel leaves the current major mode and the undo stack as they
							// were.
							GlobalRequirements.setVisibilityFlagsSoon();
						}
					});

					AlertDialog alertDialog = alert.create();
					alertDialog.show();
				}
				else
				{
					// Clear out the undo stack.
					GlobalUndo.clear();

					// Either we are not in full setup locked
					// mode, or the user has already entered
					// the password.
					//
					GlobalManager.setupMainActivity(
							activity,
							MajorMode.Setup);
				}
			}
		}
	};



	public DisplayableButtonSetup(
			Activity activity,
			int buttonBackground,
			int buttonWidth,
			int buttonHeight)
	{
		super(activity, buttonBackground, buttonWidth, buttonHeight);

		this.activity = activity;

		this.setId(GlobalConstants.SETUP_ID);
		this.setOnClickListener(clickHandler);
		this.setBackgroundResource(buttonBackground);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				buttonWidth,
				buttonHeight);
		// 10-pixel left margin; the other sides are zero.
		layoutParams.setMargins(10, 0, 0, 0);
		this.setLayoutParams(layoutParams);

		return;
	}
}
