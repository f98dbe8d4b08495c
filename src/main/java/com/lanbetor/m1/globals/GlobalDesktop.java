/*
 * Keeps the desktop display choices as static state, reads and writes them through a
 * SettingsSource, and builds small horizontal popups of toggle and action buttons. Each choice is
 * an int, and the value 2 puts that control into the popup built by popupExtra; hasExtraPopup
 * reports whether any choice has that value. The popup methods add buttons left to right in a
 * RelativeLayout. Each add*Button helper returns its view id so the next button can be placed to
 * its right, and the dialog window is then sized from the number of buttons. The static alert
 * field holds the dialog a popup last created, and every button handler dismisses it after acting.
 */
package com.lanbetor.m1.globals;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lanbetor.exceptions.FeatureListFullException;
import com.lanbetor.m1.R;
import com.lanbetor.m1.SettingsSource;
import com.lanbetor.m1.displayable.IUpdateSomething;
import com.lanbetor.undo.BeginUndo;
import com.lanbetor.undo.EndUndo;

import java.io.IOException;

public class GlobalDesktop
{
/**
 * Choice values are plain ints, and the only value given a meaning here is 2, which shows the
 * control in the extra popup. These initial values match the defaults load uses when a key is
 * missing.
 */
private static int choicesInchMM = 1;
private static int choicesDmsDD = 0;
private static int choicesCartesianPolar = 0;
private static int choicesReferenceFrame = 1;
private static int choicesSend = 0;
private static int choicesPrint = 0;
private static int choicesSendReport = 0;
private static int choicesExport = 0;
private static int screenOrientation = 0;
/**
 * Persisted as a float, so a value read back through load can differ slightly from a double passed
 * to the setter.
 */
private static double switchToHomeThreshold = 0.0150;
/**
 * Shared by all popups and read by each click handler when it fires, so a handler dismisses
 * whichever dialog is stored here at that moment.
 */
static AlertDialog alert;
    
/**
 * Each key equals its field name, and each default equals the field's initializer, so a missing
 * key gives the same value as a fresh start. The threshold is read as a float and widened, so
 * 0.0150F becomes a double close to 0.015 rather than exactly 0.015.
 */
public static void load(SettingsSource data) 
	{
	choicesInchMM = data.getInt("choicesInchMM", 1);
	choicesDmsDD = data.getInt("choicesDmsDD", 0);
	choicesCartesianPolar = data.getInt("choicesCartesianPolar", 0);
	choicesReferenceFrame = data.getInt("choicesReferenceFrame", 1);
	choicesSend = data.getInt("choicesSend", 0);
	choicesExport = data.getInt("choicesExport", 0);
	choicesPrint = data.getInt("choicesPrint", 0);
	choicesSendReport = data.getInt("choicesSendReport", 0);
	screenOrientation = data.getInt("screenOrientation", 0);
	switchToHomeThreshold = (double)data.getFloat("switchToHomeThreshold", 0.0150F);
	}
	
/**
 * Writes the same keys that load reads. The threshold is narrowed to float, so a save followed by
 * a load keeps it only to float precision. An IOException from the source propagates to the
 * caller.
 */
public static void save(SettingsSource data) throws IOException 
	{
	data.putInt("choicesInchMM", choicesInchMM);
	data.putInt("choicesDmsDD", choicesDmsDD);
	data.putInt("choicesCartesianPolar", choicesCartesianPolar);
	data.putInt("choicesReferenceFrame", choicesReferenceFrame);
	data.putInt("choicesSend", choicesSend);
	data.putInt("choicesExport", choicesExport);	
	data.putInt("choicesPrint", choicesPrint);	
	data.putInt("choicesSendReport", choicesSendReport);
	data.putInt("screenOrientation", screenOrientation);
	data.putFloat("switchToHomeThreshold", (float)switchToHomeThreshold);
	}

/**
 * Returns true as soon as any choice equals 2. It reads the fields directly, so the axis-unit and
 * one-axis checks in the getters below do not apply here. Only Send also requires the RS232
 * factory option, which is the same condition popupExtra uses for it.
 */
public static boolean hasExtraPopup()
	{
	if (choicesInchMM == 2) return true;
	if (choicesDmsDD == 2) return true;
	if (choicesCartesianPolar == 2) return true;
	if (choicesReferenceFrame == 2) return true;
	if (GlobalFactoryOptions.isRs232() && choicesSend == 2) return true;
	if (choicesExport == 2) return true;
	if (choicesPrint == 2) return true;
	if (choicesSendReport == 2) return true;
	return false;
	}
	
/**
 * Reports 0 instead of the stored value when no axis has linear units, which hides the inch/mm
 * button in popupExtra. The stored value is kept and is returned again once such an axis exists.
 */
public static int choicesInchMM()
	{
	if (!GlobalAxes.hasAtLeastOneLinearUnits()) return 0;
	return choicesInchMM;
	}

/**
 * Stores the raw value without a range check; the getter may still report 0, depending on the axis
 * units.
 */
public static void setChoicesInchMM(int choicesInchMM) 
	{
	GlobalDesktop.choicesInchMM = choicesInchMM;
	}

/**
 * Reports 0 when no axis has angular units, which hides the dms/dd button in popupExtra. The
 * stored value itself is kept.
 */
public static int choicesDmsDD()
	{
	if (!GlobalAxes.hasAtLeastOneAngularUnits()) return 0;
	return choicesDmsDD;
	}

public static void setChoicesDmsDD(int choicesDmsDD) 
	{
	GlobalDesktop.choicesDmsDD = choicesDmsDD;
	}

/**
 * Reports 0 for a one-axis system or when no axis has angular units, so either condition hides the
 * Cartesian/polar button even when the stored value is 2.
 */
public static int choicesCartesianPolar() 
	{
	if (GlobalFactoryOptions.isOneAxisSystem()) return 0;
	if (!GlobalAxes.hasAtLeastOneAngularUnits()) return 0;
	return choicesCartesianPolar;
	}

public static void setChoicesCartesianPolar(int choicesCartesianPolar) 
	{
	GlobalDesktop.choicesCartesianPolar = choicesCartesianPolar;
	}

public static int choicesSend() 
	{
	return choicesSend;
	}

public static void setChoicesSend(int choicesSend) 
	{
	GlobalDesktop.choicesSend = choicesSend;
	}

/**
 * Unlike the unit getters, this returns the stored value with no condition, so a stored 2 always
 * adds the reference frame button.
 */
public static int choicesReferenceFrame() 
	{
	return choicesReferenceFrame;
	}

public static void setChoicesReferenceFrame(int choicesReferenceFrame) 
	{
	GlobalDesktop.choicesReferenceFrame = choicesReferenceFrame;
	}

public static double getSwitchToHomeThreshold() 
	{
	return switchToHomeThreshold;
	}

public static void setSwitchToHomeThreshold(double switchToHomeThreshold) 
	{
	GlobalDesktop.switchToHomeThreshold = switchToHomeThreshold;
	}

public static int choicesExport() 
	{
	return choicesExport;
	}

public static void setChoicesExport(int choicesExport) 
	{
	GlobalDesktop.choicesExport = choicesExport;
	}

public static int choicesPrint() 
	{
	return choicesPrint;
	}

public static void setChoicesPrint(int choicesPrint) 
	{
	GlobalDesktop.choicesPrint = choicesPrint;
	}

public static int choicesSendReport() 
	{
	return choicesSendReport;
	}

public static void setChoicesSendReport(int choicesSendReport) 
	{
	GlobalDesktop.choicesSendReport = choicesSendReport;
	}

/**
 * Returned with no gating; neither hasExtraPopup nor popupExtra reads this value.
 */
public static int choicesScreenOrientation() 
	{
	return screenOrientation;
	}

public static void setChoicesScreenOrientation(int screenOrientation) 
	{
	GlobalDesktop.screenOrientation = screenOrientation;
	}

/**
 * Adds one button for each choice equal to 2, in the fixed order Send, Export, Print, CSV report,
 * Cartesian/polar, reference frame, inch/mm and dms/dd. It then shows the dialog and calls
 * updateSomething.
 */
public static void popupExtra(Activity activity, AlertDialog dialog, IUpdateSomething updateSomething) 
	{
	alert = dialog;
	// Buttons are square, because width and height both come from the bottom toolbar height.
	int buttonHeight = GlobalWindows.getBottomToolbarHeight();
	int buttonWidth = GlobalWindows.getBottomToolbarHeight();
    AlertDialog.Builder ab = new AlertDialog.Builder(activity);
	RelativeLayout layout = new RelativeLayout(activity);				
	// previous holds the id of the last button added, with 0 meaning none yet. The first button
	// therefore aligns to the parent's left edge and each later one sits to the right of its
	// predecessor. count is used to size the window.
	int previous = 0;
	int count = 0;
	// Send needs both the stored choice and the RS232 factory option, the same test hasExtraPopup
	// applies.
	if (choicesSend() == 2 && GlobalFactoryOptions.isRs232())
		{
		previous = addSendButton(previous, activity, buttonHeight, buttonWidth, 0, layout);
		++count;
		}
	if (choicesExport() == 2)
		{
		previous = addExportButton(previous, activity, buttonHeight, buttonWidth, 0, layout);
		++count;
		}
	if (choicesPrint() == 2)
		{
		previous = addPrintButton(previous, activity, buttonHeight, buttonWidth, 0, layout);
		++count;
		}
	if (choicesSendReport() == 2)
		{
		previous = addSendReportButton(previous, activity, buttonHeight, buttonWidth, 0, layout);
		++count;
		}
	// Goes through the getter, so this button is skipped for a one-axis system or when no axis has
	// angular units, even if the stored value is 2.
	if (choicesCartesianPolar() == 2)
		{
		previous = addCartesianPolarButton(previous, activity, buttonHeight, buttonWidth, 0, layout);
		++count;
		}
	if (choicesReferenceFrame() == 2)
		{
		previous = addReferenceFrameButton(previous, activity, buttonHeight, buttonWidth, 0, layout);
		++count;
		}
	// Goes through the getter, so this button is skipped when no axis has linear units.
	if (choicesInchMM() == 2)
		{
		previous = addInchMMButton(previous, activity, buttonHeight, buttonWidth, 0, layout);
		++count;
		}
	if (choicesDmsDD() == 2)
		{
		previous = addDMSDDButton(previous, activity, buttonHeight, buttonWidth, 0, layout);
		++count;
		}
	
	ab.setView(layout);
	// The dialog is created only after every button is in the layout. It is stored in alert so the
	// button handlers can dismiss it.
	alert = ab.create();
	alert.show();
   	Window window = alert.getWindow();
   	// Each button gets its width plus 10, and 10 more is added. For example, three buttons 60 wide
   	// give 3 * 70 + 10 = 220, and no buttons give a width of 10. The height is one button.
   	window.setLayout(count * (buttonWidth + 10) + 10, buttonHeight);
	// The caller's callback runs only after the dialog has been shown.
	updateSomething.updateSomething();
	}
	
/**
 * Builds the same kind of popup with three fixed buttons (NIST import, test features and Report),
 * whatever the stored choices are. Its window is therefore always 3 * (buttonWidth + 10) + 10
 * wide.
 */
public static void popupTestFunctions(Activity activity, AlertDialog dialog, IUpdateSomething updateSomething) 
	{
	alert = dialog;
	int buttonHeight = GlobalWindows.getBottomToolbarHeight();
	int buttonWidth = GlobalWindows.getBottomToolbarHeight();
    AlertDialog.Builder ab = new AlertDialog.Builder(activity);
	RelativeLayout layout = new RelativeLayout(activity);				
	int previous = 0;
	int count = 0;
	
	previous = addImportNistButton(previous, activity, buttonHeight, buttonWidth, 0, layout);
	++count;
	
	previous = addSomeTestFeaturesButton(previous, activity, buttonHeight, buttonWidth, 0, layout);
	++count;
	
	previous = addReportButton(previous, activity, buttonHeight, buttonWidth, 0, layout);
	++count;
	
	ab.setView(layout);
	alert = ab.create();
	alert.show();
   	Window window = alert.getWindow();
   	window.setLayout(count * (buttonWidth + 10) + 10, buttonHeight);
	updateSomething.updateSomething();
	}
	
/**
 * Every add*Button helper follows one pattern: create a button with a fixed id, place it right of
 * previous or at the parent's left edge when previous is 0, add it to layout, and return its id as
 * the next anchor. The ids must stay distinct and nonzero, since RIGHT_OF resolves views by id and
 * 0 means there is no predecessor.
 */
private static int addSendButton(int previous, final Activity activity, int buttonHeight, int buttonWidth, int leftMargin, RelativeLayout layout)	
	{
	Button button = new Button(activity);
	button.setId(10012292);			
	button.setBackgroundResource(R.drawable.ic_send);
	RelativeLayout.LayoutParams layoutParameters = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
	if (previous == 0) layoutParameters.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	else      		   layoutParameters.addRule(RelativeLayout.RIGHT_OF, previous);
	// Every caller shown passes 0 for leftMargin, so the buttons sit edge to edge.
	layoutParameters.setMargins(leftMargin, 0, 0, 0);
	button.setLayoutParams(layoutParameters);
	button.setOnClickListener(new Button.OnClickListener() 
		{
		@Override
		public void onClick(View v)		
			{
			GlobalSounds.makeNormalClick();
			// Flips the RS232 send mode, then invalidates the feature list views and refreshes the
			// main button displays before the popup closes.
			GlobalRS232.setSendMode(!GlobalRS232.isSendMode());
			GlobalFeatureList.invalidateViews();
			GlobalManager.updateButtonDisplays(activity);
			alert.dismiss();
			}
		});
	layout.addView(button);
	return 10012292;
	}

/**
 * Text-only button labelled CSV. Background color 0 is fully transparent, so only the black text
 * is drawn.
 */
private static int addSendReportButton(int previous, final Activity activity, int buttonHeight, int buttonWidth, int leftMargin, RelativeLayout layout)	
	{
	Button button = new Button(activity);
	button.setId(10012414);			
	button.setTextSize(20.0F);
	button.setTextColor(Color.BLACK);
	button.setBackgroundColor(0);
	button.setText("CSV");
	RelativeLayout.LayoutParams layoutParameters = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
	if (previous == 0) layoutParameters.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	else      		   layoutParameters.addRule(RelativeLayout.RIGHT_OF, previous);
	layoutParameters.setMargins(leftMargin, 0, 0, 0);
	button.setLayoutParams(layoutParameters);
	button.setOnClickListener(new Button.OnClickListener() 
		{
		@Override
		public void onClick(View v)		
			{
			GlobalSounds.makeNormalClick();
			// Passes the activity to sendExportedFeatures, then closes the popup.
			GlobalFeatureList.sendExportedFeatures(activity);
			alert.dismiss();
			}
		});
	layout.addView(button);
	return 10012414;
	}

/**
 * Image button that runs the NIST import for the activity and then closes the popup.
 */
private static int addImportNistButton(int previous, final Activity activity, int buttonHeight, int buttonWidth, int leftMargin, RelativeLayout layout)	
	{
	Button button = new Button(activity);
	button.setId(10012359);			
	button.setBackgroundResource(R.drawable.ic_nist);
	RelativeLayout.LayoutParams layoutParameters = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
	if (previous == 0) layoutParameters.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	else      		   layoutParameters.addRule(RelativeLayout.RIGHT_OF, previous);
	layoutParameters.setMargins(leftMargin, 0, 0, 0);
	button.setLayoutParams(layoutParameters);
	button.setOnClickListener(new Button.OnClickListener() 
		{
		@Override
		public void onClick(View v)		
			{
			GlobalSounds.makeNormalClick();
			GlobalFeatureList.nistImport(activity);
			alert.dismiss();
			}
		});
	layout.addView(button);
	return 10012359;
	}

/**
 * Text button used only in the test popup. If the feature list is full, the
 * FeatureListFullException is shown to the user as an alert instead of propagating.
 */
private static int addSomeTestFeaturesButton(int previous, final Activity activity, int buttonHeight, int buttonWidth, int leftMargin, RelativeLayout layout)	
	{
	Button button = new Button(activity);
	button.setId(10012361);			
	button.setText("Add Test Feats");
	RelativeLayout.LayoutParams layoutParameters = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
	if (previous == 0) layoutParameters.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	else      		   layoutParameters.addRule(RelativeLayout.RIGHT_OF, previous);
	layoutParameters.setMargins(leftMargin, 0, 0, 0);
	button.setLayoutParams(layoutParameters);
	button.setOnClickListener(new Button.OnClickListener() 
		{
		@Override
		public void onClick(View v)		
			{
			GlobalSounds.makeNormalClick();
			try
				{
				GlobalFeatureList.someTestFeatures(activity);
				}
			catch (FeatureListFullException e)
				{ GlobalUtility.showAlert(activity, GlobalText.get(R.string.feature_list_full), GlobalText.get(R.string.alert_title)); }
			// Placed after the try/catch, so the popup closes whether or not the test features
			// were added.
			alert.dismiss();
			}
		});
	layout.addView(button);
	return 10012361;
	}
	
/**
 * Refreshes the feature views and button displays before switching the main activity into Report
 * mode.
 */
private static int addReportButton(int previous, final Activity activity, int buttonHeight, int buttonWidth, int leftMargin, RelativeLayout layout)	
	{
	Button button = new Button(activity);
	button.setId(10012395);			
	button.setText("Report");
	RelativeLayout.LayoutParams layoutParameters = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
	if (previous == 0) layoutParameters.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	else      		   layoutParameters.addRule(RelativeLayout.RIGHT_OF, previous);
	layoutParameters.setMargins(leftMargin, 0, 0, 0);
	button.setLayoutParams(layoutParameters);
	button.setOnClickListener(new Button.OnClickListener() 
		{
		@Override
		public void onClick(View v)		
			{
			GlobalSounds.makeNormalClick();
			GlobalFeatureList.invalidateViews();
			GlobalManager.updateButtonDisplays(activity);
			GlobalManager.setupMainActivity(activity, GlobalManager.MajorMode.Report);
			alert.dismiss();
			}
		});
	layout.addView(button);
	return 10012395;
	}
	
	
/**
 * Image button that prints the features report for the activity and then closes the popup.
 */
private static int addPrintButton(int previous, final Activity activity, int buttonHeight, int buttonWidth, int leftMargin, RelativeLayout layout)	
	{
	Button button = new Button(activity);
	button.setId(10012364);			
	button.setBackgroundResource(R.drawable.ic_print_dark);
	RelativeLayout.LayoutParams layoutParameters = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
	if (previous == 0) layoutParameters.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	else      		   layoutParameters.addRule(RelativeLayout.RIGHT_OF, previous);
	layoutParameters.setMargins(leftMargin, 0, 0, 0);
	button.setLayoutParams(layoutParameters);
	button.setOnClickListener(new Button.OnClickListener() 
		{
		@Override
		public void onClick(View v)		
			{
			GlobalSounds.makeNormalClick();
			GlobalFeatureList.printFeaturesReport(activity);
			alert.dismiss();
			}
		});
	layout.addView(button);
	return 10012364;
	}
	
/**
 * Image button whose click passes the activity to mailFeaturesExport.
 */
private static int addExportButton(int previous, final Activity activity, int buttonHeight, int buttonWidth, int leftMargin, RelativeLayout layout)	
	{
	Button button = new Button(activity);
	button.setId(10012333);			
	button.setBackgroundResource(R.drawable.ic_export_features);
	RelativeLayout.LayoutParams layoutParameters = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
	if (previous == 0) layoutParameters.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	else      		   layoutParameters.addRule(RelativeLayout.RIGHT_OF, previous);
	layoutParameters.setMargins(leftMargin, 0, 0, 0);
	button.setLayoutParams(layoutParameters);
	button.setOnClickListener(new Button.OnClickListener() 
		{
		@Override
		public void onClick(View v)		
			{
			GlobalSounds.makeNormalClick();
			GlobalFeatureList.mailFeaturesExport(activity);
			alert.dismiss();
			}
		});
	layout.addView(button);
	return 10012333;
	}
	
	
/**
 * The label shows the mode that is current when the popup is built. For example, in inch mode the
 * button shows the short inch text, and a click switches to mm mode and shows the mm toast.
 */
private static int addInchMMButton(int previous, final Activity activity, int buttonHeight, int buttonWidth, int leftMargin, RelativeLayout layout)	
	{
	Button button = new Button(activity);
	button.setId(10012013);			
	button.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
	button.setTextColor(Color.BLACK);
	button.setBackgroundColor(Color.WHITE);
	if (GlobalFormats.isInchMode()) button.setText(GlobalText.get(R.string.inch_short));
	else                           button.setText(GlobalText.get(R.string.mm_short));
	RelativeLayout.LayoutParams layoutParameters = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
	if (previous == 0) layoutParameters.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	else      		   layoutParameters.addRule(RelativeLayout.RIGHT_OF, previous);
	layoutParameters.setMargins(leftMargin, 0, 0, 0);
	button.setLayoutParams(layoutParameters);
	button.setOnClickListener(new Button.OnClickListener() 
		{
		@Override
		public void onClick(View v)		
			{
			GlobalSounds.makeNormalClick();
			GlobalFormats.toggleInchMMMode();
			// Rebuilds the main activity for the new unit. The toast is chosen afterwards by
			// reading isInchMode again, so it names the mode after the toggle.
			GlobalManager.setupMainActivity(activity);
			if (GlobalFormats.isInchMode()) GlobalUtility.showToast(activity, GlobalText.get(R.string.toast_inch_mode));
			else                           GlobalUtility.showToast(activity, GlobalText.get(R.string.toast_mm_mode));
			alert.dismiss();
			}
		});
	layout.addView(button);
	return 10012013;
	}
	
/**
 * Works like the inch/mm button but uses the literal labels dms and dd. Its click only toggles the
 * mode and shows a toast; it calls neither setupMainActivity nor updateButtonDisplays.
 */
private static int addDMSDDButton(int previous, final Activity activity, int buttonHeight, int buttonWidth, int leftMargin, RelativeLayout layout)	
	{
	Button button = new Button(activity);
	button.setId(10012066);			
	button.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
	button.setTextColor(Color.BLACK);
	button.setBackgroundColor(Color.WHITE);
	if (GlobalFormats.isDMSMode()) button.setText("dms");
	else                           button.setText("dd");
	RelativeLayout.LayoutParams layoutParameters = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
	if (previous == 0) layoutParameters.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	else      		   layoutParameters.addRule(RelativeLayout.RIGHT_OF, previous);
	layoutParameters.setMargins(leftMargin, 0, 0, 0);
	button.setLayoutParams(layoutParameters);
	button.setOnClickListener(new Button.OnClickListener() 
		{
		@Override
		public void onClick(View v)		
			{
			GlobalSounds.makeNormalClick();
			GlobalFormats.toggleDmsDDMode();
			if (GlobalFormats.isDMSMode()) 	GlobalUtility.showToast(activity, GlobalText.get(R.string.toast_dms_mode));
			else                           	GlobalUtility.showToast(activity, GlobalText.get(R.string.toast_dd_mode));
			alert.dismiss();
			}
		});
	layout.addView(button);
	return 10012066;
	}
	
/**
 * The icon shows the mode that is current when the popup is built.
 */
private static int addCartesianPolarButton(int previous, final Activity activity, int buttonHeight, int buttonWidth, int leftMargin, RelativeLayout layout)	
	{
	Button button = new Button(activity);
	button.setId(10012016);			
	if (GlobalFormats.isCartesianMode()) button.setBackgroundResource(R.drawable.ic_cartesian);
	else                                 button.setBackgroundResource(R.drawable.ic_polar);
	RelativeLayout.LayoutParams layoutParameters = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
	if (previous == 0) layoutParameters.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	else      		   layoutParameters.addRule(RelativeLayout.RIGHT_OF, previous);
	layoutParameters.setMargins(leftMargin, 0, 0, 0);					
	button.setLayoutParams(layoutParameters);
	button.setOnClickListener(new Button.OnClickListener() 
		{
		@Override
		public void onClick(View v)		
			{
			GlobalSounds.makeNormalClick();
			// The toast is chosen after the toggle, so it reports the new mode;
			// updateButtonDisplays then refreshes the main buttons.
			GlobalFormats.toggleCartesianPolarMode();
			if (GlobalFormats.isCartesianMode()) GlobalUtility.showToast(activity, GlobalText.get(R.string.toast_cartesian_mode));
		    else 								 GlobalUtility.showToast(activity, GlobalText.get(R.string.toast_polar_mode));
			GlobalManager.updateButtonDisplays(activity);
			alert.dismiss();
			}
		});
	layout.addView(button);
	return 10012016;
	}
	
/**
 * An icon is set only when reference frame 1 or 2 is active; in any other state the button keeps
 * its default background.
 */
private static int addReferenceFrameButton(int previous, final Activity activity, int buttonHeight, int buttonWidth, int leftMargin, RelativeLayout layout)	
	{
	Button button = new Button(activity);
	button.setId(10012017);			
	if      (GlobalReferenceFrame.isReferenceFrame1()) button.setBackgroundResource(R.drawable.ic_reference_frame_1);
	else if (GlobalReferenceFrame.isReferenceFrame2()) button.setBackgroundResource(R.drawable.ic_reference_frame_2);
	RelativeLayout.LayoutParams layoutParameters = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
	if (previous == 0) layoutParameters.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	else      		   layoutParameters.addRule(RelativeLayout.RIGHT_OF, previous);
	layoutParameters.setMargins(leftMargin, 0, 0, 0);					
	button.setLayoutParams(layoutParameters);
    View.OnClickListener onClickListener =	new View.OnClickListener() 
    	{
		@Override
		public void onClick(View v)		
			{
			GlobalSounds.makeNormalClick();
	  		// After the toggle, the toast uses the frame 1 text if frame 1 is now active, and the
	  		// frame 2 text otherwise.
	  		GlobalReferenceFrame.toggleReferenceFrame();
		    if (GlobalReferenceFrame.isReferenceFrame1()) GlobalUtility.showToast(activity, GlobalText.get(R.string.toast_using_ref_1));
		    else 	                                      GlobalUtility.showToast(activity, GlobalText.get(R.string.toast_using_ref_2));
		    GlobalManager.updateButtonDisplays(activity);
			alert.dismiss();
			}
		};
    // Long press starts a new part: clears all features and reference frames as one undo step
    View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() 
    	{
		@Override
		public boolean onLongClick(View v)
			{
			GlobalSounds.makeNormalClick();
			// BeginUndo is added before deleteAll and resetAll and EndUndo after them, so both
			// clearing steps fall between the two markers. The EndUndo carries the text for
			// undoing the new part.
			GlobalUndo.add(new BeginUndo());
			GlobalFeatureList.deleteAll();
			GlobalReferenceFrame.resetAll();
			GlobalUndo.add(new EndUndo(GlobalText.get(R.string.toast_undo_new_part)));
			GlobalUtility.showToast(activity, GlobalText.get(R.string.toast_new_part));
			GlobalManager.updateButtonDisplays(activity);
			alert.dismiss();
			// Returning true consumes the long press, so Android does not also deliver a click
			// that would toggle the reference frame.
			return true;
			}
		};
    // The button carries both listeners: a short tap toggles the frame and a long press clears the
    // features and frames.
    button.setOnClickListener(onClickListener);
    button.setOnLongClickListener(onLongClickListener);
	layout.addView(button);
	return 10012017;
	}
	

}
