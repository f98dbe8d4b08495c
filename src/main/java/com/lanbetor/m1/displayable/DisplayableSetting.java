/*
 * Builds one row of a settings screen and the dialogs behind it, and is the base that each
 * concrete setting overrides to supply its choices, current value, storage and protection.
 * createField draws a white title view with id id1, an optional gray value view with id id2 below
 * it, a lock icon for protected rows and a divider, then wires the taps. A tap on a protected row
 * outside supervisor mode first asks for a password; any other tap goes to onClickPopup. By
 * default onClickPopup opens the setting as a page, whose setup adds a row for each sub-setting.
 * Dialog handlers find the value view again through the activity by id2, so that id must be unique
 * on the shown page.
 */
package com.lanbetor.m1.displayable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalConstants;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalRequirements;
import com.lanbetor.m1.globals.GlobalSetup;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.globals.GlobalUndo;
import com.lanbetor.m1.globals.GlobalUtility;

import java.util.ArrayList;
import java.security.SecureRandom;

// This is the basic setting object, and is a way to set up a row
// a subclass overrides the createInsidePopup to change the "solid" color text into a TextField or a DropdownList or something

public class DisplayableSetting
{
	/**
	 * Used to build every view and dialog, and to look up the value view by id2 after a value
	 * changes.
	 */
	public Activity activity=null;

	public String title="";
	/**
	 * Set as the title view's id; the value view and the divider are placed relative to it, so it
	 * must be unique within the row.
	 */
	public int id1=0;
	/**
	 * Zero means the row has no value line: the title then takes the full row height and is
	 * centered vertically, and the divider sits below the title.
	 */
	public int id2=0;

	/**
	 * Filled in by onClickPopup with the page that was current when this setting was opened as a
	 * page.
	 */
	protected DisplayableSetting parentSetting=null;

	/**
	 * Rows of the page shown when this setting is the current setup page; setup adds them in list
	 * order, so an empty list gives an empty page.
	 */
	protected ArrayList<DisplayableSetting>	subSettings=new ArrayList<DisplayableSetting>();

	public DisplayableSetting(Activity activity, int id1, int id2, String title)
	{
		this.activity=activity;
		this.id1=id1;
		this.id2=id2;
		this.title=title;
	}

	public void setup(LinearLayout linearLayout)
	{
		for(DisplayableSetting d: subSettings)
		{
			linearLayout.addView(d.createField());
		}
	}

	public void init()
	{
	}

	/**
	 * The parent must be read before setCurrentSetupPage replaces the current page, or it would be
	 * this setting itself; setupMainActivity then rebuilds the screen around the new page. Always
	 * returns true.
	 */
	public boolean onClickPopup(View v)
	{
		GlobalSounds.makeNormalClick();
		parentSetting = GlobalSetup.getCurrentSetupPage(activity);
		GlobalSetup.setCurrentSetupPage(this);
		GlobalManager.setupMainActivity(activity);
		return true;
	}

	public void onLongClickPopup(View v)
	{
	}

	public boolean isPasswordProtected()
	{
		return false;
	}

	public DisplayableSetting getParentSetting()
	{
		return parentSetting;
	}

	public void setParentSetting(DisplayableSetting s)
	{
		this.parentSetting=s;
	}

	public String mainPrompt()
	{
		return "";
	}

	/**
	 * Null in the base; the default createInsidePopup passes it to setSingleChoiceItems, so a
	 * subclass that keeps that popup must override this together with currentSelected and
	 * setCurrentSelected.
	 */
	public CharSequence[] list()
	{
		return null;
	}

	public String currentValue()
	{
		return "?";
	}

	public String currentValueWithDecoration()
	{
		return currentValue();
	}

	public String currentValueActuallyDisplayed()
	{
		return currentValue();
	}

	/**
	 * Index into list() of the stored choice; it must use the same order as list().
	 */
	public int currentSelected()
	{
		return 0;
	}

	public void setCurrentSelected(int i)
	{
	}

	/**
	 * Picking an item stores it at once, rewrites the row's value view and closes the dialog, so
	 * no OK button is needed. This requires the id2 view to be on the current page.
	 */
	public void createInsidePopup(AlertDialog.Builder bldr)
	{
		bldr.setSingleChoiceItems(list(), currentSelected(), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				GlobalSounds.makeNormalClick();
				setCurrentSelected(which);
				TextView s=(TextView) activity.findViewById(id2);
				s.setText(currentValueActuallyDisplayed());
				dialog.dismiss();
			}
		});
	}

	/**
	 * The dialog is built by createInsidePopup, so subclasses choose between a choice list and a
	 * text field. Cancel only plays a click and schedules a visibility update; it does not undo a
	 * choice already stored by a single-choice pick.
	 */
	public void popupSettingField(String settingTitle)
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		builder.setTitle(settingTitle);
		createInsidePopup(builder);
		builder.setNegativeButton(GlobalText.get(R.string.cancel), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				GlobalSounds.makeNormalClick();
				GlobalRequirements.setVisibilityFlagsSoon();
			}
		});
		builder.create().show();
	}

	/**
	 * Case-insensitive check against a fixed built-in value assembled from substrings; it never
	 * consults the override password.
	 */
	private boolean isOk(String s)
	{
		String ok="C11A10D04-E74";
		String f=ok.substring(1, 3)+ok.substring(4, 6)+ok.substring(7, 9);
		if(s.toString().equalsIgnoreCase(f))
		{
			return true;
		} else
		{
			return false;
		}
	}

	/**
	 * Shows a random code and asks for a number derived from it. A match clears the override
	 * password, which makes the enter-password check fall back to isOk. Text that does not parse
	 * becomes -1, which can never match because the derived value is from 0 to 21976.
	 */
	public void popupRestorePassword()
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		builder.setTitle(GlobalText.get(R.string.restore_factory_password));

		LinearLayout linearLayout=new LinearLayout(activity);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		// magic code for restore password
		SecureRandom random=new SecureRandom();
		// Ranges from 100541 to 8762533; multiplied by 43 it stays below the int maximum, so the
		// check below cannot overflow.
		final int restoreCode=random.nextInt(8661993)+100541;

		// restore code
		LinearLayout restoreCodeLayout=new LinearLayout(activity);
		{
			TextView tv=new TextView(activity);
			tv.setText(GlobalText.get(R.string.restore_code));
			tv.setTextColor(Color.WHITE);
			{
				// A fixed width in raw pixels, not dip, lines up the input fields after the
				// labels.
				LayoutParams params=new LayoutParams(300, LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(params);
			}
			restoreCodeLayout.addView(tv);
		}
		{
			TextView tv=new TextView(activity);
			tv.setText(Integer.toString(restoreCode));
			tv.setTextColor(Color.WHITE);
			restoreCodeLayout.addView(tv);
		}
		linearLayout.addView(restoreCodeLayout);

		// new password
		final DisplayableTextField newPassword;
		LinearLayout newPasswordLayout=new LinearLayout(activity);
		{
			TextView tv=new TextView(activity);
			tv.setText(GlobalText.get(R.string.restore_password));
			tv.setTextColor(Color.WHITE);
			{
				LayoutParams params=new LayoutParams(300, LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(params);
			}
			newPasswordLayout.addView(tv);
		}
		newPassword=new DisplayableTextFieldPassword(activity, 10012421, "", 1, 12);
		newPasswordLayout.addView(newPassword);
		linearLayout.addView(newPasswordLayout);

		builder.setView(linearLayout);

		builder.setPositiveButton(GlobalText.get(R.string.ok), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
					// The confirm step runs only on OK; the toast tells the user which outcome
					// happened.
					int newPass;
					try
					{
						newPass=Integer.parseInt(newPassword.getText().toString());
					} catch(NumberFormatException e)
					{
						newPass=-1;
					}
					if(newPass==(restoreCode*43%21977))
					{
						GlobalSetup.setOverridePassword("");	// setting this to blank restores the old one
						GlobalUtility.showToast(activity,GlobalText.get(R.string.password_restored));

					} else
					{
						GlobalUtility.showToast(activity,GlobalText.get(R.string.password_not_restored));
					}

					GlobalRequirements.setVisibilityFlagsSoon();
			}
		});
		builder.setNegativeButton(GlobalText.get(R.string.cancel), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				GlobalRequirements.setVisibilityFlagsSoon();
			}
		});
		builder.create().show();
	}

	/**
	 * The new password is stored only when the old entry passes isOk, the built-in value rather
	 * than any current override, and the new and confirm texts match exactly, with case counted. A
	 * wrong old entry closes the dialog without a toast. No length check is made here.
	 */
	public void popupChangePassword()
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		builder.setTitle(GlobalText.get(R.string.title_change_password));

		LinearLayout linearLayout=new LinearLayout(activity);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		// old password
		final DisplayableTextField oldPassword;
		LinearLayout oldPasswordLayout=new LinearLayout(activity);
		{
			TextView tv=new TextView(activity);
			tv.setText(GlobalText.get(R.string.old_password));
			tv.setTextColor(Color.WHITE);
			{
				LayoutParams params=new LayoutParams(300, LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(params);
			}
			oldPasswordLayout.addView(tv);
		}
		oldPassword=new DisplayableTextFieldPassword(activity, 10012420, "", 1, 12);
		oldPasswordLayout.addView(oldPassword);
		linearLayout.addView(oldPasswordLayout);

		// new password
		final DisplayableTextField newPassword;
		LinearLayout newPasswordLayout=new LinearLayout(activity);
		{
			TextView tv=new TextView(activity);
			tv.setText(GlobalText.get(R.string.new_password));
			tv.setTextColor(Color.WHITE);
			{
				LayoutParams params=new LayoutParams(300, LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(params);
			}
			newPasswordLayout.addView(tv);
		}
		newPassword=new DisplayableTextFieldPassword(activity, 10012421, "", 1, 12);
		newPasswordLayout.addView(newPassword);
		linearLayout.addView(newPasswordLayout);

		// confirm password
		final DisplayableTextField confirmPassword;
		LinearLayout confirmPasswordLayout=new LinearLayout(activity);
		{
			TextView tv=new TextView(activity);
			tv.setText(GlobalText.get(R.string.confirm_password));
			tv.setTextColor(Color.WHITE);
			{
				LayoutParams params=new LayoutParams(300, LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(params);
			}
			confirmPasswordLayout.addView(tv);
		}
		confirmPassword=new DisplayableTextFieldPassword(activity, 10012422, "", 1, 12);
		confirmPasswordLayout.addView(confirmPassword);
		linearLayout.addView(confirmPasswordLayout);

		builder.setView(linearLayout);

		builder.setPositiveButton(GlobalText.get(R.string.ok), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				Editable initailOldPassword=oldPassword.getText();
				if(isOk(initailOldPassword.toString()))
				{
					Editable eNew=newPassword.getText();
					Editable eConfirm=confirmPassword.getText();
					// Matching empty entries would store an empty override, which has the same
					// effect as a restore.
					if(eNew.toString().compareTo(eConfirm.toString())==0)
					{
						// do it
						GlobalSetup.setOverridePassword(eNew.toString());
						GlobalUtility.showToast(activity,GlobalText.get(R.string.password_changed));

					} else
					{
						GlobalUtility.showToast(activity,GlobalText.get(R.string.password_not_changed));
					}
				}

				GlobalRequirements.setVisibilityFlagsSoon();
			}
		});
		builder.setNegativeButton(GlobalText.get(R.string.cancel), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				GlobalRequirements.setVisibilityFlagsSoon();
			}
		});
		builder.create().show();
	}

	public RelativeLayout createField()
	{
		// Row sizes are constants in dip and are converted to pixels with the display metrics on
		// each use.
		int mInitName=GlobalConstants.SETUP_ROW_SIZE;
		int fontSize=GlobalConstants.SETUP_ROW_FONT_SIZE;

		final RelativeLayout rl=new RelativeLayout(activity);
		{
			RelativeLayout.LayoutParams l=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mInitName+1, activity.getResources().getDisplayMetrics()));
			rl.setLayoutParams(l);
		}
		{
			// The title shares the row with the value line unless id2 is 0; then it uses the whole
			// row size.
			int myHeight=GlobalConstants.SETUP_ROW_FIELD_HEIGHT;
			if(id2==0)
			{
				myHeight=mInitName;
			}
			TextView tv=new TextView(activity);
			tv.setId(id1);
			tv.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, myHeight, activity.getResources().getDisplayMetrics()));
			tv.setText(title);
			tv.setTextSize(fontSize);
			tv.setTextColor(Color.WHITE);
			if(id2==0)
			{
				tv.setGravity(Gravity.CENTER_VERTICAL);
			}
			rl.addView(tv);
		}
		// The divider is placed under the lower text view: the value view when there is one,
		// otherwise the title.
		int relyOn=id1;
		if(id2!=0)
		{
			relyOn=id2;
			TextView s=new TextView(activity);
			s.setId(id2);
			int myHeight=GlobalConstants.SETUP_ROW_FIELD_HEIGHT;
			s.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, myHeight, activity.getResources().getDisplayMetrics()));
			s.setText(currentValueWithDecoration());
			s.setTextSize(fontSize);
			s.setTextColor(Color.GRAY);
			{
				RelativeLayout.LayoutParams l=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, myHeight, activity.getResources().getDisplayMetrics()));
				l.addRule(RelativeLayout.BELOW, id1);
				s.setLayoutParams(l);
			}

			s.setGravity(Gravity.CENTER_VERTICAL);
			rl.addView(s);
		}
		// The lock is drawn only outside supervisor mode. Turning that mode on rebuilds the page,
		// so the icons go away. The icon is half of SETUP_ROW_SIZE_56 square, pinned right and
		// centered vertically.
		if(isPasswordProtected())
		{
			if(!GlobalSetup.isSupervisorMode())
			{
				Button s=new Button(activity);
				s.setBackgroundResource(R.drawable.ic_lock);
				int hpt=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GlobalConstants.SETUP_ROW_SIZE_56, activity.getResources().getDisplayMetrics());
				{
					RelativeLayout.LayoutParams l=new RelativeLayout.LayoutParams(hpt/2, hpt/2);
					l.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					l.addRule(RelativeLayout.CENTER_VERTICAL);
					s.setLayoutParams(l);
				}

				rl.addView(s);
			}
		}
		{
			View v=new View(activity);
			v.setBackgroundColor(Color.DKGRAY);
			{
				RelativeLayout.LayoutParams l=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, activity.getResources().getDisplayMetrics()));
				l.addRule(RelativeLayout.BELOW, relyOn);
				v.setLayoutParams(l);
			}
			rl.addView(v);
		}

		// Returning true consumes the long press, so the ordinary click handler does not also
		// fire.
		rl.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				GlobalSounds.makeNormalClick();
				onLongClickPopup(v);
				return true;
			}
		});
		rl.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				GlobalSounds.makeNormalClick();
				// Entries on the password dialog are read in order: supervisor password, advanced
				// code, change and restore codes, and anything else.
				if(isPasswordProtected()&&!GlobalSetup.isSupervisorMode())
				{
					AlertDialog.Builder builder=new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
					builder.setTitle(GlobalText.get(R.string.title_enter_password));
					final DisplayableTextField settingTitle=new DisplayableTextFieldPassword(activity, 10012159, "", 1, 12);
					builder.setView(settingTitle);
					builder.setPositiveButton(GlobalText.get(R.string.ok), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							Editable s=settingTitle.getText();

								// A non-empty override password must match exactly, with case
								// counted; only when it is empty does the case-insensitive
								// built-in check apply.
								boolean ok=false;
								if(GlobalSetup.getOverridePassword().length()>0)
								{
									ok=(s.toString().compareTo(GlobalSetup.getOverridePassword())==0);

								} else
								{
									ok=isOk(s.toString());
								}

							if(ok)
							{
								// Undo history is cleared before the mode changes. The current
								// page is then re-initialized and rebuilt so its rows show the new
								// mode.
								GlobalUndo.clear();
								GlobalSetup.setSupervisorMode(true);
								// reconstruct the page with that property being set
								{
									GlobalSetup.getCurrentSetupPage(activity).init();
									GlobalManager.setupMainActivity(activity);
									GlobalUtility.showToast(activity,GlobalText.get(R.string.toast_supervisor_mode));
								}
							} else
							{
								// Checked only after the supervisor check fails; a
								// case-insensitive match turns on advanced mode instead.
								String ok2="D64A72D10-560";
								String f2=ok2.substring(1, 3)+ok2.substring(4, 6);
								if(s.toString().equalsIgnoreCase(f2))
								{
									GlobalUndo.clear();
									GlobalSetup.setAdvancedMode(true);
									// reconstruct the page with that property being set
									{
										GlobalSetup.getCurrentSetupPage(activity).init();
										GlobalManager.setupMainActivity(activity);
										GlobalUtility.showToast(activity,GlobalText.get(R.string.toast_miscellaneous_mode));
									}
								} else
								{
									// These fixed entries open the change or restore dialogs. They
									// are reached only when the entry failed both checks above.
									if(s.toString().equalsIgnoreCase("242643"))		// change password
									{
										popupChangePassword();
									} else if(s.toString().equalsIgnoreCase("7378673"))	// restore default password
									{
										popupRestorePassword();
									} else
									{
										// Any other entry clears undo, turns advanced mode off and
										// rebuilds the page, so a wrong password also leaves
										// advanced mode.
										GlobalUndo.clear();
										GlobalSetup.setAdvancedMode(false);
										// reconstruct the page with that property being set
										{
											GlobalSetup.getCurrentSetupPage(activity).init();
											GlobalManager.setupMainActivity(activity);
											GlobalUtility.showToast(activity,GlobalText.get(R.string.invalid_password));
										}
									}
								}
							}


							// Runs after every OK outcome, including those that open a second
							// dialog.
							GlobalRequirements.setVisibilityFlagsSoon();
						}
					});
					builder.setNegativeButton(GlobalText.get(R.string.cancel), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							GlobalRequirements.setVisibilityFlagsSoon();
						}
					});
					builder.create().show();
				}else
				{
					onClickPopup(v);
				}
			}
		});
		return rl;
	}

	/**
	 * Hook for subclasses; the base adds no buttons.
	 */
	public void addBottomToolbarButtons(RelativeLayout r,int bottomButtonFontSize)
	{
	}
}
