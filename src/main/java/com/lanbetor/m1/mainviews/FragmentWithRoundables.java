/*
 * Adds keypad and roundable-value layouts on top of the feature-list fragment. AddRoundableAxis
 * places a label and its field side by side in a caller's RelativeLayout; callers stack rows by
 * passing the ids of the row above. createKeypad builds a four-row, three-column number pad whose
 * keys are chained by view id with RIGHT_OF and BELOW rules.
 */
package com.lanbetor.m1.mainviews;

import android.view.View;
import android.widget.RelativeLayout;

import com.lanbetor.m1.IRoundableSource;
import com.lanbetor.m1.displayable.DisplayableButtonKeypad;
import com.lanbetor.m1.displayable.DisplayableRoundableField;
import com.lanbetor.m1.displayable.DisplayableRoundableLabel;
import com.lanbetor.m1.globals.GlobalWindows;

public class FragmentWithRoundables extends FragmentWithFeatureList {

	public void AddRoundableAxis(IRoundableSource source, int intIndex, int intRoundableLabelID,
			int intRoundableFieldID, int intLowerLabelID, int intLowerFieldID, int width, int height,
			int roundableLabelWidth, RelativeLayout localRelativeLayout) {
		DisplayableRoundableLabel drl = new DisplayableRoundableLabel(getActivity(), source.getRoundableLabel(intIndex),
				roundableLabelWidth, height);
		drl.setId(intRoundableLabelID);

		// A zero id means this is the top row, so no layout params are set here. Otherwise the
		// label sits below the given label.
		if (intLowerLabelID != 0) {
			RelativeLayout.LayoutParams localRoundableLabelLP = new RelativeLayout.LayoutParams(roundableLabelWidth, height);
			localRoundableLabelLP.addRule(RelativeLayout.BELOW, intLowerLabelID);
			localRoundableLabelLP.setMargins(0, 0, 0, 0);
			drl.setLayoutParams(localRoundableLabelLP);
		}

		localRelativeLayout.addView(drl);

		// The field takes whatever width the label leaves, so a 500-pixel row with a 150-pixel
		// label gives a 350-pixel field.
		int fieldWidth = width - roundableLabelWidth;

		DisplayableRoundableField drf = new DisplayableRoundableField(getActivity(), source, intIndex, fieldWidth, height);
		drf.setId(intRoundableFieldID);
		RelativeLayout.LayoutParams localRoundableFieldLP = new RelativeLayout.LayoutParams(fieldWidth, height);
		localRoundableFieldLP.addRule(RelativeLayout.RIGHT_OF, intRoundableLabelID);

		if (intLowerFieldID != 0)
			localRoundableFieldLP.addRule(RelativeLayout.BELOW, intLowerFieldID);
		localRoundableFieldLP.setMargins(0, 0, 0, 0);
		drf.setLayoutParams(localRoundableFieldLP);

		localRelativeLayout.addView(drf);
	}

	/**
	 * Evaluated when the fragment is constructed. Three quarters of the toolbar gap holds three
	 * keys of a quarter each.
	 */
	int keypadWidth = GlobalWindows.getHeightBetweenToolbars() * 3 / 4;
	
	public View createKeypad() {

		RelativeLayout mainLayout = new RelativeLayout(getActivity());

		// Four rows share the height, so each key is a quarter of it. Subtracting offset leaves a
		// small gap between keys, for example 800 / 4 = 200, giving 198-pixel keys.
		int numberKeySize = GlobalWindows.getHeightBetweenToolbars() / 4;

		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(keypadWidth, GlobalWindows.getHeightBetweenToolbars());
		mainLayout.setLayoutParams(rlp);

		int offset = 2;

		// keypad button view ids
		AddKeypadButton(mainLayout, numberKeySize - offset, "7", 10012306, 0, 0);
		AddKeypadButton(mainLayout, numberKeySize - offset, "8", 10012307, 10012306, 0);
		AddKeypadButton(mainLayout, numberKeySize - offset, "9", 10012308, 10012307, 0);

		AddKeypadButton(mainLayout, numberKeySize - offset, "4", 10012303, 0, 10012306);
		AddKeypadButton(mainLayout, numberKeySize - offset, "5", 10012304, 10012303, 10012306);
		AddKeypadButton(mainLayout, numberKeySize - offset, "6", 10012305, 10012304, 10012307);

		AddKeypadButton(mainLayout, numberKeySize - offset, "1", 10012300, 0, 10012303);
		AddKeypadButton(mainLayout, numberKeySize - offset, "2", 10012301, 10012300, 10012303);
		AddKeypadButton(mainLayout, numberKeySize - offset, "3", 10012302, 10012301, 10012304);

		AddKeypadButton(mainLayout, numberKeySize - offset, "-", 10012310, 0, 10012300);
		AddKeypadButton(mainLayout, numberKeySize - offset, "0", 10012299, 10012310, 10012300);
		AddKeypadButton(mainLayout, numberKeySize - offset, ".", 10012309, 10012299, 10012301);

		return mainLayout;
	}

	/**
	 * Ids of 0 or less add no rule, so that key stays aligned with the layout's left or top edge.
	 */
	private void AddKeypadButton(RelativeLayout relativeLayout, int numberKeySize, String text, int id, int lower, int upper) {

		DisplayableButtonKeypad button = new DisplayableButtonKeypad(getActivity(), text, numberKeySize, numberKeySize);
		button.setId(id);

		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(numberKeySize, numberKeySize);
		if (lower > 0)
			rlp.addRule(RelativeLayout.RIGHT_OF, lower);

		if (upper > 0)
			rlp.addRule(RelativeLayout.BELOW, upper);

		button.setLayoutParams(rlp);

		relativeLayout.addView(button);
	}
}
