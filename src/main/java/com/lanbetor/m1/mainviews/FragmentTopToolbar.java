/*
 * Builds the top toolbar as a RelativeLayout whose contents depend on the major mode, the factory
 * options and the desktop choices. In demo display only a centered demo button is shown. Otherwise
 * the setup button and the prompt sit at the left, and optional buttons are chained leftward from
 * the right edge. Each chained add method takes the id of the view it must sit left of and returns
 * the id the next button should sit left of, so the first button added ends up rightmost. The undo
 * button's handler acts on GlobalManager or GlobalUndo, then refreshes the feature list and the
 * button displays.
 */
package com.lanbetor.m1.mainviews;

import android.app.ActionBar;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbetor.m1.R;
import com.lanbetor.m1.displayable.DisplayableButtonCartesianPolar;
import com.lanbetor.m1.displayable.DisplayableButtonDMSDD;
import com.lanbetor.m1.displayable.DisplayableButtonDemo;
import com.lanbetor.m1.displayable.DisplayableButtonExtra;
import com.lanbetor.m1.displayable.DisplayableButtonHome;
import com.lanbetor.m1.displayable.DisplayableButtonInchMM;
import com.lanbetor.m1.displayable.DisplayableButtonMagnification;
import com.lanbetor.m1.displayable.DisplayableButtonReferenceFrame;
import com.lanbetor.m1.displayable.DisplayableButtonRsf;
import com.lanbetor.m1.displayable.DisplayableButtonSend;
import com.lanbetor.m1.displayable.DisplayableButtonSetup;
import com.lanbetor.m1.displayable.DisplayableButtonTestFunctions;
import com.lanbetor.m1.globals.GlobalConstants;
import com.lanbetor.m1.globals.GlobalDemoStage;
import com.lanbetor.m1.globals.GlobalDesktop;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalFeatureList;
import com.lanbetor.m1.globals.GlobalMagnifications;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalMiscellaneous;
import com.lanbetor.m1.globals.GlobalSetup;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.globals.GlobalUndo;
import com.lanbetor.m1.globals.GlobalUtility;
import com.lanbetor.m1.globals.GlobalWindows;

public class FragmentTopToolbar extends Fragment
{
	/**
	 * Right margin in pixels after each chained button, giving the gap to the button on its right;
	 * the demo button gets none.
	 */
	private final int SPACING_BETWEEN_BUTTONS = 25;
	
	/**
	 * Creates the container with the top_toolbar background, the full parent width and the given
	 * height in pixels.
	 */
	private RelativeLayout setupToolbar(int height)
	{
		RelativeLayout layout = new RelativeLayout(getActivity());
		layout.setBackground(getResources().getDrawable(R.drawable.top_toolbar));
		ActionBar.LayoutParams paramsRelativeLayout = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		paramsRelativeLayout.height = height;
		paramsRelativeLayout.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layout.setLayoutParams(paramsRelativeLayout);
		return layout;
	}

	/**
	 * The setup button is a square of toolbarHeight, and its icon depends only on whether the
	 * features option is on.
	 */
	private void addSetupButton(RelativeLayout layout,int toolbarHeight)
	{
		int icon = (GlobalFactoryOptions.isFeatures())?R.drawable.ic_m1:R.drawable.ic_r1;
		layout.addView(new DisplayableButtonSetup(getActivity(),icon,toolbarHeight,toolbarHeight));
	}
	
	/**
	 * Creates the prompt, whose text follows the major mode: the current setup page's main prompt,
	 * the adjust-nominals text, GlobalManager's prompt, or the preset text. Any other mode leaves
	 * it empty. It carries the fixed id PromptTextView, which the demo button uses as an anchor.
	 */
	private void addPromptBox(RelativeLayout layout,int toolbarHeight)
	{
		TextView promptTextView = new TextView(getActivity());
		promptTextView.setId(R.id.PromptTextView);
		// toolbarHeight is already in pixels, the same as the toolbar itself.
		promptTextView.setHeight(toolbarHeight);
		if(GlobalManager.getMajorMode()==GlobalManager.MajorMode.Setup)  promptTextView.setText(GlobalSetup.getCurrentSetupPage(getActivity()).mainPrompt());
		else if(GlobalManager.getMajorMode()==GlobalManager.MajorMode.DeltaEntry) promptTextView.setText(GlobalText.get(R.string.adjust_nominals));
		else if(GlobalManager.getMajorMode()==GlobalManager.MajorMode.Measuring) promptTextView.setText(GlobalManager.getPrompt());
		else if(GlobalManager.getMajorMode()==GlobalManager.MajorMode.Preset) promptTextView.setText(GlobalText.get(R.string.preset));
		promptTextView.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		promptTextView.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams paramsPromptTextView = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// Anchored to the setup button's id, so the prompt starts right of the setup button.
		paramsPromptTextView.addRule(RelativeLayout.RIGHT_OF,GlobalConstants.SETUP_ID);
		// Leaves a 20 px gap between the setup button and the prompt.
		paramsPromptTextView.setMargins(20,0,0,0);
		promptTextView.setLayoutParams(paramsPromptTextView);
		promptTextView.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(promptTextView);
	}
	
	/**
	 * Makes the button 1.3 times as wide as the toolbar is high: 60 px high gives (int)78.0 = 78
	 * px. Like every chained add method below, it places itself by idToLeft and returns its own id
	 * for the next button.
	 */
	private int addInchMmButton(RelativeLayout layout,int toolbarHeight, int idToLeft)
	{
		DisplayableButtonInchMM inchMmButton = new DisplayableButtonInchMM(getActivity(),(int)(toolbarHeight*1.3),toolbarHeight,true);
		RelativeLayout.LayoutParams paramsInchMmButton = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		if(idToLeft==0) paramsInchMmButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		else paramsInchMmButton.addRule(RelativeLayout.LEFT_OF,idToLeft);
		paramsInchMmButton.setMargins(0, 0, SPACING_BETWEEN_BUTTONS, 0);
		inchMmButton.setLayoutParams(paramsInchMmButton);
		layout.addView(inchMmButton);
		return inchMmButton.getId();
	}
	
	private int addDmsDdButton(RelativeLayout layout,int toolbarHeight, int idToLeft)
	{
		// Width is 1.4 times the height, truncated, so 60 px gives 84. Unlike the inch/mm button,
		// the layout params use this exact size instead of WRAP_CONTENT.
		int width = (int)(toolbarHeight*1.4);
		DisplayableButtonDMSDD dmsDdButton = new DisplayableButtonDMSDD(getActivity(),width,toolbarHeight);
		RelativeLayout.LayoutParams paramsDmsDdButton = new RelativeLayout.LayoutParams(width,toolbarHeight);
		if(idToLeft==0) paramsDmsDdButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		else paramsDmsDdButton.addRule(RelativeLayout.LEFT_OF,idToLeft);
		paramsDmsDdButton.setMargins(0, 0, SPACING_BETWEEN_BUTTONS, 0);
		dmsDdButton.setLayoutParams(paramsDmsDdButton);
		layout.addView(dmsDdButton);
		return dmsDdButton.getId();
	}
	
	private int addMagnificationsButton(RelativeLayout layout,int toolbarHeight, int idToLeft)
	{
		Paint paint = new Paint();
		paint.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		// Width follows the current magnification name: its measured width at the normal font size
		// plus 50 px. A name measuring 40 px gives a 90 px button, recomputed each time the
		// toolbar view is created.
		float textSize = paint.measureText(GlobalMagnifications.getCurrentMagName()) + 50;
		DisplayableButtonMagnification magButton = new DisplayableButtonMagnification(getActivity(),(int)(textSize),toolbarHeight,GlobalConstants.FONT_SIZE_NORMAL);
		RelativeLayout.LayoutParams paramsMagButton = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		if(idToLeft==0) paramsMagButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		else paramsMagButton.addRule(RelativeLayout.LEFT_OF,idToLeft);
		paramsMagButton.setMargins(0, 0, SPACING_BETWEEN_BUTTONS, 0);
		magButton.setLayoutParams(paramsMagButton);
		layout.addView(magButton);
		return magButton.getId();
	}
	
	/**
	 * Plain Button with the fixed id B_undo, which is returned so the next button can anchor to
	 * it.
	 */
	private int addUndoButton(RelativeLayout layout,int toolbarHeight, int idToLeft)
	{
		Button undoButton = new Button(getActivity());
		undoButton.setId(R.id.B_undo);
		undoButton.setBackgroundResource(R.drawable.ic_undo);
		RelativeLayout.LayoutParams paramsUndoButton = new RelativeLayout.LayoutParams(toolbarHeight,toolbarHeight);
		if(idToLeft==0) paramsUndoButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		else paramsUndoButton.addRule(RelativeLayout.LEFT_OF,idToLeft);
		paramsUndoButton.setMargins(0, 0, SPACING_BETWEEN_BUTTONS, 0);
		undoButton.setLayoutParams(paramsUndoButton);
		undoButton.setOnClickListener
		(
			new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					GlobalSounds.makeNormalClick();
					// In Measuring mode each press steps back one level: the last point if any,
					// else the last feature, else it leaves the measure prompt, each case with its
					// own toast. In other modes the undo is passed to GlobalUndo.
					if(GlobalManager.getMajorMode()==GlobalManager.MajorMode.Measuring)
					{
						if(GlobalManager.getNumPoints()>0)
						{
							GlobalManager.removeLastPoint();
							GlobalUtility.showToast(getActivity(),GlobalText.get(R.string.toast_undo_point_entry));
						}
						else if(GlobalManager.getNumFeatures()>0)
						{
							GlobalManager.removeLastFeature();
							GlobalUtility.showToast(getActivity(),GlobalText.get(R.string.toast_feature_entry));
						}
						else
						{
							GlobalManager.exitMeasurePrompt(getActivity());
							GlobalUtility.showToast(getActivity(),GlobalText.get(R.string.toast_undo_measurement));
						}
					}
					else GlobalUndo.undo(getActivity());
					// Runs after either branch so the feature list and the button states reflect
					// the undo.
					GlobalFeatureList.invalidateViews();
					GlobalManager.updateButtonDisplays(getActivity());
				}
			}
		);
		layout.addView(undoButton);
		// INVISIBLE rather than GONE keeps the button's space, so buttons placed left of it keep
		// their positions whether or not undo is available when the toolbar is built.
		if(GlobalUndo.showUndoButton()) undoButton.setVisibility(View.VISIBLE);
		else undoButton.setVisibility(View.INVISIBLE);
		return R.id.B_undo;
	}

	/**
	 * Square button with two reference frame icons; both sides equal toolbarHeight.
	 */
	private int addReferenceFrameButton(RelativeLayout layout,int toolbarHeight, int idToLeft)
	{
		DisplayableButtonReferenceFrame referenceFrameButton =
			new DisplayableButtonReferenceFrame(getActivity(),R.drawable.ic_reference_frame_1,R.drawable.ic_reference_frame_2,toolbarHeight,toolbarHeight);
		RelativeLayout.LayoutParams paramsReferenceFrameButton = new RelativeLayout.LayoutParams(toolbarHeight,toolbarHeight);
		if(idToLeft==0) paramsReferenceFrameButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		else paramsReferenceFrameButton.addRule(RelativeLayout.LEFT_OF,idToLeft);
		paramsReferenceFrameButton.setMargins(0, 0, SPACING_BETWEEN_BUTTONS, 0);
		referenceFrameButton.setLayoutParams(paramsReferenceFrameButton);
		layout.addView(referenceFrameButton);
		return referenceFrameButton.getId();
	}
	
	/**
	 * Square button carrying the cartesian and polar icons.
	 */
	private int addCartesianPolarButton(RelativeLayout layout,int toolbarHeight, int idToLeft)
	{
		DisplayableButtonCartesianPolar cartesianPolarButton =
			new DisplayableButtonCartesianPolar(getActivity(),R.drawable.ic_cartesian,R.drawable.ic_polar,toolbarHeight,toolbarHeight,true);
		RelativeLayout.LayoutParams paramsCartesianPolarButton = new RelativeLayout.LayoutParams(toolbarHeight,toolbarHeight);
		if(idToLeft==0) paramsCartesianPolarButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		else paramsCartesianPolarButton.addRule(RelativeLayout.LEFT_OF,idToLeft);
		paramsCartesianPolarButton.setMargins(0, 0, SPACING_BETWEEN_BUTTONS, 0);
		cartesianPolarButton.setLayoutParams(paramsCartesianPolarButton);
		layout.addView(cartesianPolarButton);
		return cartesianPolarButton.getId();
	}
	
	private int addHomeButton(RelativeLayout layout,int toolbarHeight, int idToLeft)
	{
		DisplayableButtonHome homeButton = new DisplayableButtonHome(getActivity(),R.drawable.ic_home,toolbarHeight,toolbarHeight);
		RelativeLayout.LayoutParams paramsHomeButton = new RelativeLayout.LayoutParams(toolbarHeight,toolbarHeight);
		if(idToLeft==0) paramsHomeButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		else paramsHomeButton.addRule(RelativeLayout.LEFT_OF,idToLeft);
		paramsHomeButton.setMargins(0, 0, SPACING_BETWEEN_BUTTONS, 0);
		homeButton.setLayoutParams(paramsHomeButton);
		layout.addView(homeButton);
		return homeButton.getId();
	}

	/**
	 * Demo button twice as wide as the toolbar is high, with no right margin. With idToLeft 0, as
	 * in demo display or when nothing else was chained, it is centered horizontally. Otherwise it
	 * is held between the prompt text and the last chained button.
	 */
	private int addDemoStageButton(RelativeLayout layout,int toolbarHeight, int idToLeft)
	{
		DisplayableButtonDemo demoButton = new DisplayableButtonDemo(getActivity(),toolbarHeight*2,toolbarHeight,true);
		RelativeLayout.LayoutParams paramsDemoButton = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		if(idToLeft==0) paramsDemoButton.addRule(RelativeLayout.CENTER_HORIZONTAL);
		else
		{
			paramsDemoButton.addRule(RelativeLayout.LEFT_OF,idToLeft);
			paramsDemoButton.addRule(RelativeLayout.RIGHT_OF,R.id.PromptTextView);
		}
		demoButton.setLayoutParams(paramsDemoButton);
		layout.addView(demoButton);
		return demoButton.getId();
	}

	private int addRsfButton(RelativeLayout layout,int toolbarHeight, int idToLeft)
	{
		DisplayableButtonRsf rsfButton = new DisplayableButtonRsf(getActivity(),toolbarHeight*2,toolbarHeight);
		rsfButton.setId(R.id.rsf_button);
		RelativeLayout.LayoutParams paramsCardButton = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		if(idToLeft==0) paramsCardButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		else paramsCardButton.addRule(RelativeLayout.LEFT_OF,idToLeft);
		paramsCardButton.setMargins(0, 0, SPACING_BETWEEN_BUTTONS, 0);
		rsfButton.setLayoutParams(paramsCardButton);
		layout.addView(rsfButton);
		return R.id.rsf_button;
	}

	/**
	 * The send, extra and test-functions buttons each set a fixed resource id and return that id
	 * as the next button's anchor.
	 */
	private int addSendButton(RelativeLayout layout,int toolbarHeight, int idToLeft)
	{
		DisplayableButtonSend sendButton = new DisplayableButtonSend(getActivity(),R.drawable.ic_send,toolbarHeight,toolbarHeight);
		sendButton.setId(R.id.B_send);
		RelativeLayout.LayoutParams paramsSendButton = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		if(idToLeft==0) paramsSendButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		else paramsSendButton.addRule(RelativeLayout.LEFT_OF,idToLeft);
		paramsSendButton.setMargins(0, 0, SPACING_BETWEEN_BUTTONS, 0);
		sendButton.setLayoutParams(paramsSendButton);
		layout.addView(sendButton);
		return R.id.B_send;
	}
	
	private int addExtraButton(RelativeLayout layout,int toolbarHeight, int idToLeft)
	{
		DisplayableButtonExtra extraButton = new DisplayableButtonExtra(getActivity(),toolbarHeight,toolbarHeight);
		extraButton.setId(R.id.B_extra);
		RelativeLayout.LayoutParams paramsExtraButton = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		if(idToLeft==0) paramsExtraButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		else paramsExtraButton.addRule(RelativeLayout.LEFT_OF,idToLeft);
		paramsExtraButton.setMargins(0, 0, SPACING_BETWEEN_BUTTONS, 0);
		extraButton.setLayoutParams(paramsExtraButton);
		layout.addView(extraButton);
		return R.id.B_extra;
	}
	
	private int addTestFunctionsButton(RelativeLayout layout,int toolbarHeight, int idToLeft)
	{
		DisplayableButtonTestFunctions testFunctionsButton = new DisplayableButtonTestFunctions(getActivity(),toolbarHeight,toolbarHeight);
		testFunctionsButton.setId(R.id.B_test_functions);
		RelativeLayout.LayoutParams paramsTestFunctionsButton = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		if(idToLeft==0) paramsTestFunctionsButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		else paramsTestFunctionsButton.addRule(RelativeLayout.LEFT_OF,idToLeft);
		paramsTestFunctionsButton.setMargins(0, 0, SPACING_BETWEEN_BUTTONS, 0);
		testFunctionsButton.setLayoutParams(paramsTestFunctionsButton);
		layout.addView(testFunctionsButton);
		return R.id.B_test_functions;
	}
	
	/**
	 * Call order sets the layout: the first chained button takes the right edge and each later one
	 * goes to its left. For example, in Normal mode with only the magnification and inch/mm
	 * choices on, magnification takes the right edge and inch/mm sits left of it.
	 */
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		int toolbarHeight = GlobalWindows.getTopToolbarHeight();
		RelativeLayout layout = setupToolbar(toolbarHeight);

		// Demo display replaces the whole toolbar with a single centered demo button.
		if(GlobalDemoStage.display()) addDemoStageButton(layout,toolbarHeight,0);
		else
		{
			addSetupButton(layout,toolbarHeight);
			addPromptBox(layout,toolbarHeight);
			
			int idToLeft = 0;  // 0 means right side of parent
			// Setup mode shows only the inch/mm choice. DeltaEntry and Preset show none of these
			// five display buttons. Every other mode shows each one whose option is set.
			if(GlobalManager.getMajorMode()==GlobalManager.MajorMode.Setup)
			{
				if(GlobalDesktop.choicesInchMM()==1) idToLeft = addInchMmButton(layout,toolbarHeight,idToLeft);
			}
			else if(GlobalManager.getMajorMode()!=GlobalManager.MajorMode.DeltaEntry && GlobalManager.getMajorMode()!=GlobalManager.MajorMode.Preset)
			{
				if(GlobalMagnifications.shouldDisplayMagnificationButton()) idToLeft = addMagnificationsButton(layout,toolbarHeight,idToLeft);
				if(GlobalDesktop.choicesDmsDD()==1) idToLeft = addDmsDdButton(layout,toolbarHeight,idToLeft);
				if(GlobalDesktop.choicesInchMM()==1) idToLeft = addInchMmButton(layout,toolbarHeight,idToLeft);
				if(GlobalDesktop.choicesReferenceFrame()==1) idToLeft = addReferenceFrameButton(layout,toolbarHeight,idToLeft);
				if(GlobalDesktop.choicesCartesianPolar()==1) idToLeft = addCartesianPolarButton(layout,toolbarHeight,idToLeft);
			}
			// Send needs Normal mode, the isRs232 factory option and the send choice all at once.
			if((GlobalManager.getMajorMode()==GlobalManager.MajorMode.Normal) && GlobalFactoryOptions.isRs232() && GlobalDesktop.choicesSend()==1)
			{
				idToLeft = addSendButton(layout,toolbarHeight,idToLeft);
			}
			// The test-functions button depends only on the DisplayTestFunctions setting, in any
			// mode.
			if(GlobalMiscellaneous.getBooleanSetting("DisplayTestFunctions"))
			{
				idToLeft = addTestFunctionsButton(layout,toolbarHeight,idToLeft);
			}
			if((GlobalManager.getMajorMode()==GlobalManager.MajorMode.Normal)&& GlobalDesktop.hasExtraPopup())
			{
				idToLeft = addExtraButton(layout,toolbarHeight,idToLeft);
			}
			// Home is left out for one-axis and XY non-measuring systems. Otherwise it appears
			// when the features option is on or in Setup mode.
			if(!(GlobalFactoryOptions.isOneAxisSystem() || GlobalFactoryOptions.isXYNonMeasuringAxisSystem())
			   && (GlobalFactoryOptions.isFeatures() || GlobalManager.getMajorMode()==GlobalManager.MajorMode.Setup))
					idToLeft = addHomeButton(layout,toolbarHeight,idToLeft);
			// Undo appears only in Normal and Measuring modes.
			if((GlobalManager.getMajorMode()==GlobalManager.MajorMode.Normal) || (GlobalManager.getMajorMode()==GlobalManager.MajorMode.Measuring))
			{
				idToLeft = addUndoButton(layout,toolbarHeight,idToLeft);
			}
			// The demo button is added last, so it fills the space between the prompt and the
			// leftmost chained button.
			if((GlobalFactoryOptions.isDemoStage()) &&
			   ((GlobalManager.getMajorMode()==GlobalManager.MajorMode.Normal) || (GlobalManager.getMajorMode()==GlobalManager.MajorMode.Measuring) || (GlobalManager.getMajorMode()==GlobalManager.MajorMode.Startup)))
				addDemoStageButton(layout,toolbarHeight,idToLeft);
		}
		
		return layout;
	}

	/**
	 * Returns 40% of the width, truncated: 75 gives 30.
	 */
	public int buttonTextSize(int buttonWidth) {return (int)(buttonWidth*0.4);}
}
