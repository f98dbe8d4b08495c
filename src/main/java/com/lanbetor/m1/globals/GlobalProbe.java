/*
 * Holds the current probe in a static field, and setCurrentProbe keeps the board's edge reporting
 * in step with it. The selector popup places its buttons left to right with addProbeButton, each
 * to the right of the id returned for the one before. Every button click goes through
 * setCurrentProbe, so the edge setting follows the choice. The alert field is shared by the popup
 * and the click handlers, so a click always dismisses the most recently built popup.
 */
package com.lanbetor.m1.globals;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lanbetor.m1.R;
import com.lanbetor.m1.displayable.IUpdateSomething;

/**
 * Static store for the probe that takes points. It is not saved with the settings, so every start
 * begins with the crosshair.
 */
public class GlobalProbe
{
public enum ProbeType { AutoOpticalEdge, ManualOpticalEdge, Crosshair, TeachOpticalEdge }

private static ProbeType currentProbe = ProbeType.Crosshair;
/**
 * Replaced by each popupProbeSelector call; the button handlers dismiss whatever it holds at the
 * time of the click.
 */
private static AlertDialog alert;

public static ProbeType getCurrentProbe() 
	{
	return currentProbe;
	}

public static void setCurrentProbe(ProbeType probeType) 
	{
	currentProbe = probeType;
	// Edges are applied again even when the same probe is chosen again.
	updateBasedOnCurrentProbe();
	}

/**
 * The board reports edges only for the optical edge probes. During a teach the teach itself turns
 * the optical edge off and on, so the teach probe leaves it alone.
 */
public static void updateBasedOnCurrentProbe() 
	{
	switch (currentProbe)
		{
		case AutoOpticalEdge:
		case ManualOpticalEdge:
			GlobalOpticalEdge.enableEdges(true);
			break;
		case Crosshair:
			GlobalOpticalEdge.enableEdges(false);
			break;
		default:
			break;
		}
	}

/**
 * Builds a one-row popup with one button for each probe, like GlobalDesktop.popupExtra. Choosing a
 * probe closes the popup and calls updateSomething so the caller can show the new probe. Teach
 * hands the popup to GlobalOpticalEdge.teachEdge, which closes it and opens the teach dialog. A new
 * popup is built on every call, so the given dialog is not used.
 */
public static void popupProbeSelector(Activity activity, AlertDialog dialog, IUpdateSomething updateSomething) 
	{
	int size = GlobalWindows.getBottomToolbarHeight();
	RelativeLayout layout = new RelativeLayout(activity);
	// The first call passes 0 as "no previous", so the probe ids must be nonzero, or the next
	// button would be placed at the left edge again.
	int previous = addProbeButton(0, activity, size, layout, GlobalConstants.OE_CROSSHAIR_PROBE_ID, R.drawable.ic_oe_crosshair, ProbeType.Crosshair, updateSomething);
	previous = addProbeButton(previous, activity, size, layout, GlobalConstants.OE_AUTO_ENTER_PROBE_ID, R.drawable.ic_oe_probe_auto_enter, ProbeType.AutoOpticalEdge, updateSomething);
	previous = addProbeButton(previous, activity, size, layout, GlobalConstants.OE_MANUAL_ENTER_PROBE_ID, R.drawable.ic_oe_probe, ProbeType.ManualOpticalEdge, updateSomething);
	addProbeButton(previous, activity, size, layout, GlobalConstants.OE_TEACH_PROBE_ID, R.drawable.ic_oe_probe_teach, ProbeType.TeachOpticalEdge, updateSomething);

	// The window layout is set after show, when the dialog's window has been set up.
	alert = new AlertDialog.Builder(activity).setView(layout).create();
	alert.show();
	// Four square buttons with 10 px after each and 10 px more, as in popupExtra.
	alert.getWindow().setLayout(4 * (size + 10) + 10, size);
	}

/**
 * Adds a square button with the probe's icon right of the button with id previous, or at the left
 * edge when previous is 0, and returns the new button's id.
 */
private static int addProbeButton(int previous, final Activity activity, final int size, RelativeLayout layout, int id, int icon, final ProbeType probeType, final IUpdateSomething updateSomething)	
	{
	Button button = new Button(activity);
	button.setId(id);
	button.setBackgroundResource(icon);
	RelativeLayout.LayoutParams layoutParameters = new RelativeLayout.LayoutParams(size, size);
	if (previous == 0) layoutParameters.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	else      		   layoutParameters.addRule(RelativeLayout.RIGHT_OF, previous);
	button.setLayoutParams(layoutParameters);
	button.setOnClickListener(new Button.OnClickListener() 
		{
		@Override
		public void onClick(View v)		
			{
			GlobalSounds.makeNormalClick();
			// setCurrentProbe runs first, so the edge setting already matches when the caller is
			// updated.
			setCurrentProbe(probeType);
			// Called before the toast or the teach dialog, so the caller shows the new probe
			// first.
			updateSomething.updateSomething();
			if (probeType == ProbeType.TeachOpticalEdge)
				{
				// teachEdge closes this popup. Its buttons are twice the given width, as in
				// startShapeCalTeach.
				GlobalOpticalEdge.teachEdge(activity, alert, size, size / 2);
				}
			else
				{
				GlobalUtility.showToast(activity, GlobalText.get(R.string.toast_probe_changed));
				alert.dismiss();
				}
			}
		});
	layout.addView(button);
	return id;
	}
}
