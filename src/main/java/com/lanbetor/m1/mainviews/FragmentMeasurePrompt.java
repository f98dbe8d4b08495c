/*
 * Builds the measuring prompt screen: a large enter-point button, a position readout with one row
 * per enabled axis, remove-last-point and finish buttons, and, unless the demo stage is displayed,
 * the feature list. onCreateView sizes these panels from GlobalWindows values.
 * addEnterPointButtonToPanel attaches one shared long-click listener that reads the current
 * GlobalManager measure mode and opens one of five dialogs for typing a point, line, circle,
 * distance or angle by hand. Each dialog wraps the parsed values in a Created*FeatureSource and
 * hands the feature to GlobalManager.finishMeasuring. Every dialog calls
 * GlobalRequirements.startBlockModals before it shows, and both of its buttons call
 * startUnblockModals and then setVisibilityFlagsSoon.
 */
package com.lanbetor.m1.mainviews;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbetor.exceptions.FeatureListFullException;
import com.lanbetor.features.AngleFeature;
import com.lanbetor.features.CircleFeature;
import com.lanbetor.features.DistanceFeature;
import com.lanbetor.features.LineFeature;
import com.lanbetor.features.PointFeature;
import com.lanbetor.features.sources.created.CreatedAngleFeatureSource;
import com.lanbetor.features.sources.created.CreatedCircleFeatureSource;
import com.lanbetor.features.sources.created.CreatedDistanceFeatureSource;
import com.lanbetor.features.sources.created.CreatedLineFeatureSource;
import com.lanbetor.features.sources.created.CreatedPointFeatureSource;
import com.lanbetor.m1.DemoStageView;
import com.lanbetor.m1.R;
import com.lanbetor.m1.displayable.DisplayableButtonCustomDraw;
import com.lanbetor.m1.displayable.DisplayableButtonEnterPoint;
import com.lanbetor.m1.displayable.DisplayableTextField;
import com.lanbetor.m1.displayable.DisplayableTextFieldDMS;
import com.lanbetor.m1.displayable.DisplayableTextFieldRealNumber;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalConstants;
import com.lanbetor.m1.globals.GlobalDemoStage;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalFormats;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalReferenceFrame;
import com.lanbetor.m1.globals.GlobalRequirements;
import com.lanbetor.m1.globals.GlobalSounds;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.globals.GlobalUtility;
import com.lanbetor.m1.globals.GlobalWindows;

public class FragmentMeasurePrompt extends FragmentWithFeatureList {

	/**
	 * Assigned in addEnterPointButtonToPanel and read by removePointHandler and finishHandler. It
	 * stays null until onCreateView has run, so those handlers rely on the view having been built
	 * first.
	 */
	Button enterPointButton = null;
	/**
	 * Built on every call to addEnterPointButtonToPanel, but attached to the panel only when
	 * GlobalDemoStage.display() is true.
	 */
	DemoStageView stageButton = null;

	/**
	 * Shared by every measure mode: the singular and plural form of each mode open the same
	 * dialog. Only modes in the five pairs listed below open anything; any other mode falls
	 * through with no dialog.
	 */
	View.OnLongClickListener onLongClickCreate = new View.OnLongClickListener() {
		// Called when the user long-clicks the enter point button
		public boolean onLongClick(View v) {
			// getMeasureMode is read again for each comparison, so the branch follows the mode at
			// the moment of the long press, not the mode when the listener was attached.
			if (GlobalManager.getMeasureMode() == GlobalManager.MeasureMode.Point
					|| GlobalManager.getMeasureMode() == GlobalManager.MeasureMode.Points) {
				onLongClickCreatePoint(v);
			} else if (GlobalManager.getMeasureMode() == GlobalManager.MeasureMode.Line
					|| GlobalManager.getMeasureMode() == GlobalManager.MeasureMode.Lines) {
				onLongClickCreateLine(v);
			} else if (GlobalManager.getMeasureMode() == GlobalManager.MeasureMode.Circle
					|| GlobalManager.getMeasureMode() == GlobalManager.MeasureMode.Circles) {
				onLongClickCreateCircle(v);
			} else if (GlobalManager.getMeasureMode() == GlobalManager.MeasureMode.Distance
					|| GlobalManager.getMeasureMode() == GlobalManager.MeasureMode.Distances) {
				onLongClickCreateDistance(v);
			} else if (GlobalManager.getMeasureMode() == GlobalManager.MeasureMode.Angle
					|| GlobalManager.getMeasureMode() == GlobalManager.MeasureMode.Angles) {
				onLongClickCreateAngle(v);
			}
			// Returns true on every path, including a mode that matches no branch, so Android
			// treats the long press as consumed and does not also deliver a normal click.
			return true;
		}
	};

	/**
	 * The new label is read from GlobalManager.getNumPoints only after removeLastPoint has run, so
	 * the button shows the count that remains after the removal rather than the old one.
	 */
	View.OnClickListener removePointHandler = new View.OnClickListener() {
		// Called when the user clicks the remove point button
		public void onClick(View v) {
			// Play a sound
			GlobalSounds.makeNormalClick();
			// Remove the last point
			GlobalManager.removeLastPoint();
			// Update the button text
			enterPointButton.setText(Integer.toString(GlobalManager.getNumPoints()));
		}
	};

	/**
	 * Unlike the dialog paths, this call takes the enter-point button and a boolean instead of a
	 * built feature, and it is not wrapped in a FeatureListFullException catch.
	 */
	View.OnClickListener finishHandler = new View.OnClickListener() {
		// Called when the user clicks the finish measure button
		public void onClick(View v) {
			// Play a sound
			GlobalSounds.makeNormalClick();
			// Finish measuring, and update the enter point button
			GlobalManager.finishMeasuring(getActivity(), enterPointButton, false);
		}
	};

	/**
	 * Builds a vertical column of small axis rows. The first axis row is always added; the second
	 * and third rows depend on the factory axis options. The finished column is appended to the
	 * given panel.
	 */
	private void addPositionDisplayToPanel(LinearLayout panel, int buttonWidth) {
		LinearLayout positionLayout = new LinearLayout(getActivity());
		positionLayout.setOrientation(LinearLayout.VERTICAL);
		// The cast applies to the product before the integer division. For example, a count size
		// of 390 gives (390 - 80) * 0.6 = 186, which becomes 186 / 3 = 62 pixels per third.
		int predictedOneThirdWidth = (int) ((GlobalWindows.getMeasurePromptCountSize() - 40 - 40) * 0.6) / 3;
		
		// Unlike the other two rows, the first row passes -1 where the others pass buttonWidth.
		addAxisView(positionLayout, 10012009,
				0, 10012018,
				GlobalAxes.getLabel(0), predictedOneThirdWidth, false, null, -1, AxisSize.Small, false);
		// The second row appears only when GlobalFactoryOptions reports the y axis as enabled;
		// otherwise the column holds fewer rows.
		if (GlobalFactoryOptions.isyAxis()) {
			addAxisView(positionLayout, 10012010,
					1, 10012019,
					GlobalAxes.getLabel(1), predictedOneThirdWidth, false, null, buttonWidth, AxisSize.Small, false);
		}
		// The z and q options produce identical third rows: axis index 2 and the same two ids.
		// Because of the else-if, at most one third row is added, and z wins when both options are
		// set.
		if (GlobalFactoryOptions.iszAxis()) {
			addAxisView(positionLayout, 10012264,
					2, 10012263,
					GlobalAxes.getLabel(2), predictedOneThirdWidth, false, null, buttonWidth, AxisSize.Small, false);
		} else if (GlobalFactoryOptions.isqAxis()) {
			addAxisView(positionLayout, 10012264,
					2, 10012263,
					GlobalAxes.getLabel(2), predictedOneThirdWidth, false, null, buttonWidth, AxisSize.Small, false);
		}
		
		// The column is attached only after all of its rows are in place.
		panel.addView(positionLayout);
	}
	
	/**
	 * Shows a modal dialog with one labelled row per coordinate. On OK it validates the fields,
	 * converts them from part to world coordinates and records a PointFeature. It always returns
	 * true, matching the long-click contract, and returns before the user answers.
	 */
	public boolean onLongClickCreatePoint(View v) {
		// Ask the user for the coordinates of a point to create
		GlobalSounds.makeNormalClick();
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		alert.setTitle(GlobalText.get(R.string.create_point));

		// Vertical container that receives one horizontal label-plus-field row per coordinate. It
		// becomes the dialog's content.
		LinearLayout constructCircleGroup = new LinearLayout(getActivity());
		constructCircleGroup.setOrientation(LinearLayout.VERTICAL);

		LinearLayout xGroup = new LinearLayout(getActivity());
		xGroup.setOrientation(LinearLayout.HORIZONTAL);

		// x coordinate
		TextView xLabel = new TextView(getActivity());
		xLabel.setId(10012255);
		xLabel.setTextColor(Color.WHITE);
		xLabel.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		xLabel.setText(GlobalAxes.getLabel(0));
		xGroup.addView(xLabel);
		// Each coordinate field is prefilled with 0 formatted by GlobalFormats.formatInchMM, the
		// counterpart of the valueOfInchMM call that reads the field back on OK.
		String dummyStr = GlobalFormats.formatInchMM(0);
		final DisplayableTextField xEdit = new DisplayableTextFieldRealNumber(
				getActivity(), 10012287, dummyStr,
				1,
				14);

		xEdit.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		// AlertDialog.Builder keeps only the last view passed to setView. The later setView with
		// the whole vertical group replaces this one, so the field is shown through its row.
		alert.setView(xEdit);
		xGroup.addView(xEdit);

		constructCircleGroup.addView(xGroup);

		// y coordinate
		LinearLayout yGroup = new LinearLayout(getActivity());
		xGroup.setOrientation(LinearLayout.HORIZONTAL);

		TextView yLabel = new TextView(getActivity());
		yLabel.setId(10012255);
		yLabel.setTextColor(Color.WHITE);
		yLabel.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		yLabel.setText(GlobalAxes.getLabel(1));
		yGroup.addView(yLabel);
		dummyStr = GlobalFormats.formatInchMM(0);
		final DisplayableTextField yEdit = new DisplayableTextFieldRealNumber(
				getActivity(), 10012287, dummyStr,
				1,
				14);

		yEdit.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		alert.setView(yEdit);
		yGroup.addView(yEdit);

		constructCircleGroup.addView(yGroup);

		// z coordinate
		dummyStr = GlobalFormats.formatInchMM(0);
		// zEdit is created whether or not a z row is displayed, because the OK handler validates
		// and parses it on every path. Without a z row it keeps its prefilled text.
		final DisplayableTextField zEdit = new DisplayableTextFieldRealNumber(
				getActivity(), 10012287, dummyStr,
				1,
				14);

		// Only when the z axis option is enabled does the dialog gain a third visible row.
		if (GlobalFactoryOptions.iszAxis()) {
			LinearLayout zGroup = new LinearLayout(getActivity());
			zGroup.setOrientation(LinearLayout.HORIZONTAL);

			TextView zLabel = new TextView(getActivity());
			zLabel.setId(10012255);
			zLabel.setTextColor(Color.WHITE);
			zLabel.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
			zLabel.setText(GlobalAxes.getLabel(2));
			zGroup.addView(zLabel);

			zEdit.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
			alert.setView(zEdit);
			zGroup.addView(zEdit);

			constructCircleGroup.addView(zGroup);
		}

		// Set to view
		alert.setView(constructCircleGroup);

		// Create the point feature from the entered values
		alert.setPositiveButton(GlobalText.get(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// The modal block is released first, so it is lifted whether the entry
						// turns out valid, invalid or rejected by a full feature list.
						GlobalRequirements.startUnblockModals();

						// The || chain short-circuits: the first field that fails valid stops the
						// checks, later fields are not examined, and no feature is created. The
						// dialog still closes, because AlertDialog buttons dismiss it after the
						// handler runs.
						if (!xEdit.valid(GlobalText.get(R.string.toast_invalid_value))
								|| !yEdit.valid(GlobalText.get(R.string.toast_invalid_value))
								|| !zEdit.valid(GlobalText.get(R.string.toast_invalid_value))) {
						} else {
							// Field text is turned back into numbers with valueOfInchMM, the
							// inverse of the formatInchMM used for the prefilled text.
							double px = GlobalFormats.valueOfInchMM(xEdit.getText().toString());
							double py = GlobalFormats.valueOfInchMM(yEdit.getText().toString());
							double pz = GlobalFormats.valueOfInchMM(zEdit.getText().toString());
							// The typed values are in part coordinates. partToWorld maps the x/y
							// pair and returns an array indexed 0 for x and 1 for y; z goes
							// through the separate partToWorldZ.
							double[] worldXY = GlobalReferenceFrame.partToWorld(px, py);
							double worldZ = GlobalReferenceFrame.partToWorldZ(pz);
							// The stored point carries world coordinates, not the values the user
							// typed.
							PointFeature f = new PointFeature(
									new CreatedPointFeatureSource(worldXY[0], worldXY[1], worldZ));
							// Add the created point to feature list
							try {
								// If the feature list is full, finishMeasuring throws. The catch
								// only shows an alert, so the new point is discarded.
								GlobalManager.finishMeasuring(getActivity(), f);
							} catch (FeatureListFullException e) {
								GlobalUtility.showAlert(getActivity(),
										GlobalText.get(R.string.feature_list_full),
										GlobalText.get(R.string.alert_title));
							}
						}

						// Runs after both the valid and the invalid branch, so visibility flags
						// are refreshed however the OK press ends.
						GlobalRequirements.setVisibilityFlagsSoon();
					}
				});
		alert.setNegativeButton(GlobalText.get(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Cancel creates nothing but performs the same unblock and refresh pair as
						// OK, keeping the block and unblock calls balanced.
						GlobalRequirements.startUnblockModals();
						GlobalRequirements.setVisibilityFlagsSoon();
					}
				});

		// The modal block starts before the dialog is created and shown. Each button's handler
		// ends it.
		GlobalRequirements.startBlockModals();
		AlertDialog ad = alert.create();
		// With back-key and outside-touch cancellation disabled, the dialog can only close through
		// OK or Cancel. Each of those calls startUnblockModals, so the block started above cannot
		// be left active.
		ad.setCancelable(false);
		ad.setCanceledOnTouchOutside(false);
		ad.show();

		return true;
	}

	/**
	 * Same dialog pattern as the point dialog, with four fields: x, y, theta and length. It
	 * records a LineFeature.
	 */
	public boolean onLongClickCreateLine(View v) {
		// Ask the user for the position, angle and length of a line to create
		GlobalSounds.makeNormalClick();
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		alert.setTitle(GlobalText.get(R.string.create_line));

		LinearLayout constructLineGroup = new LinearLayout(getActivity());
		constructLineGroup.setOrientation(LinearLayout.VERTICAL);

		LinearLayout xGroup = new LinearLayout(getActivity());
		xGroup.setOrientation(LinearLayout.HORIZONTAL);

		// x coordinate
		TextView xLabel = new TextView(getActivity());
		xLabel.setId(10012255);
		xLabel.setTextColor(Color.WHITE);
		xLabel.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		xLabel.setText(GlobalAxes.getLabel(0));
		xGroup.addView(xLabel);
		String dummyStr = GlobalFormats.formatInchMM(0);
		final DisplayableTextField xEdit = new DisplayableTextFieldRealNumber(
				getActivity(), 10012287, dummyStr,
				1,
				14);

		xEdit.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		alert.setView(xEdit);
		xGroup.addView(xEdit);

		constructLineGroup.addView(xGroup);

		// y coordinate
		LinearLayout yGroup = new LinearLayout(getActivity());
		xGroup.setOrientation(LinearLayout.HORIZONTAL);

		TextView yLabel = new TextView(getActivity());
		yLabel.setId(10012255);
		yLabel.setTextColor(Color.WHITE);
		yLabel.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		yLabel.setText(GlobalAxes.getLabel(1));
		yGroup.addView(yLabel);
		dummyStr = GlobalFormats.formatInchMM(0);
		final DisplayableTextField yEdit = new DisplayableTextFieldRealNumber(
				getActivity(), 10012287, dummyStr,
				1,
				14);

		yEdit.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		alert.setView(yEdit);
		yGroup.addView(yEdit);

		constructLineGroup.addView(yGroup);

		// theta
		LinearLayout thetaGroup = new LinearLayout(getActivity());
		thetaGroup.setOrientation(LinearLayout.HORIZONTAL);

		TextView thetaLabel = new TextView(getActivity());
		thetaLabel.setId(10012255);
		thetaLabel.setTextColor(Color.WHITE);
		thetaLabel.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		thetaLabel.setText(GlobalText.get(R.string.label_theta));
		thetaGroup.addView(thetaLabel);
		// Theta uses a DMS field and is prefilled with formatDegrees(1), so it is read back on OK
		// with valueOfDegree rather than valueOfInchMM.
		dummyStr = GlobalFormats.formatDegrees(1);
		final DisplayableTextField thetaEdit = new DisplayableTextFieldDMS(
				getActivity(), 10012287, dummyStr,
				1,
				14);

		thetaEdit.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		alert.setView(thetaEdit);
		thetaGroup.addView(thetaEdit);

		constructLineGroup.addView(thetaGroup);

		// length
		LinearLayout lengthGroup = new LinearLayout(getActivity());
		lengthGroup.setOrientation(LinearLayout.HORIZONTAL);

		TextView lengthLabel = new TextView(getActivity());
		lengthLabel.setId(10012255);
		lengthLabel.setTextColor(Color.WHITE);
		lengthLabel.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		lengthLabel.setText(GlobalText.get(R.string.label_length));
		lengthGroup.addView(lengthLabel);
		// Length is prefilled with formatInchMM(25.4), so the field opens with a non-zero length.
		dummyStr = GlobalFormats.formatInchMM(25.4);
		final DisplayableTextField lengthEdit = new DisplayableTextFieldRealNumber(
				getActivity(), 10012287, dummyStr,
				1,
				14);

		lengthEdit.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		alert.setView(lengthEdit);
		lengthGroup.addView(lengthEdit);

		constructLineGroup.addView(lengthGroup);

		// Set to view
		alert.setView(constructLineGroup);

		// Create the line feature from the entered values
		alert.setPositiveButton(GlobalText.get(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						GlobalRequirements.startUnblockModals();

						// Theta and length are checked after the two coordinates; a failure
						// anywhere leaves no line created.
						if (!xEdit.valid(GlobalText.get(R.string.toast_invalid_value))
								|| !yEdit.valid(GlobalText.get(R.string.toast_invalid_value))
								|| !thetaEdit.valid(GlobalText.get(R.string.toast_invalid_value))
								|| !lengthEdit.valid(GlobalText.get(R.string.toast_invalid_value))) {
						} else {
							// All constants are valid

							double px = GlobalFormats.valueOfInchMM(xEdit.getText().toString());
							double py = GlobalFormats.valueOfInchMM(yEdit.getText().toString());
							// Theta comes from valueOfDegree, matching the DMS field and its
							// formatDegrees prefill.
							double theta = GlobalFormats.valueOfDegree(thetaEdit.getText().toString());
							double length = GlobalFormats.valueOfInchMM(lengthEdit.getText().toString());
							// Only the start position and the angle pass through the reference
							// frame. The length is passed to the source exactly as typed, since a
							// length does not depend on where the part frame sits.
							double[] lineXY = GlobalReferenceFrame.partToWorld(px, py);
							// Converting theta through partToWorldAngle keeps the line's direction
							// consistent with the world-converted start point.
							double worldTheta = GlobalReferenceFrame.partToWorldAngle(theta);
							LineFeature f = new LineFeature(new CreatedLineFeatureSource(lineXY[0],
																				lineXY[1],
																				worldTheta,
																				length,
																				true));

							// Add the created line to feature list
							try {
								// A full feature list raises FeatureListFullException here; the
								// alert is shown and the line is dropped.
								GlobalManager.finishMeasuring(getActivity(), f);
							} catch (FeatureListFullException e) {
								GlobalUtility.showAlert(getActivity(),
										GlobalText.get(R.string.feature_list_full),
										GlobalText.get(R.string.alert_title));
							}
						}

						// Reached on every OK path, valid or not.
						GlobalRequirements.setVisibilityFlagsSoon();
					}
				});
		alert.setNegativeButton(GlobalText.get(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						GlobalRequirements.startUnblockModals();
						GlobalRequirements.setVisibilityFlagsSoon();
					}
				});

		// Same block, create and show order as the other dialogs.
		GlobalRequirements.startBlockModals();
		AlertDialog ad = alert.create();
		ad.setCancelable(false);
		ad.setCanceledOnTouchOutside(false);
		ad.show();

		return true;
	}

	/**
	 * Same dialog pattern with x, y and diameter fields. It records a CircleFeature.
	 */
	public boolean onLongClickCreateCircle(View v) {
		// Ask the user for the center and diameter of a circle to create
		GlobalSounds.makeNormalClick();
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		alert.setTitle(GlobalText.get(R.string.create_circle));

		LinearLayout constructCircleGroup = new LinearLayout(getActivity());
		constructCircleGroup.setOrientation(LinearLayout.VERTICAL);

		LinearLayout xGroup = new LinearLayout(getActivity());
		xGroup.setOrientation(LinearLayout.HORIZONTAL);

		// x coordinate
		TextView xLabel = new TextView(getActivity());
		xLabel.setId(10012255);
		xLabel.setTextColor(Color.WHITE);
		xLabel.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		xLabel.setText(GlobalAxes.getLabel(0));
		xGroup.addView(xLabel);
		String dummyStr = GlobalFormats.formatInchMM(0);
		final DisplayableTextField xEdit = new DisplayableTextFieldRealNumber(
				getActivity(), 10012287, dummyStr,
				1,
				14);

		xEdit.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		alert.setView(xEdit);
		xGroup.addView(xEdit);

		constructCircleGroup.addView(xGroup);

		// y coordinate
		LinearLayout yGroup = new LinearLayout(getActivity());
		xGroup.setOrientation(LinearLayout.HORIZONTAL);

		TextView yLabel = new TextView(getActivity());
		yLabel.setId(10012255);
		yLabel.setTextColor(Color.WHITE);
		yLabel.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		yLabel.setText(GlobalAxes.getLabel(1));
		yGroup.addView(yLabel);
		dummyStr = GlobalFormats.formatInchMM(0);
		final DisplayableTextField yEdit = new DisplayableTextFieldRealNumber(
				getActivity(), 10012287, dummyStr,
				1,
				14);

		yEdit.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		alert.setView(yEdit);
		yGroup.addView(yEdit);

		constructCircleGroup.addView(yGroup);

		// diameter
		LinearLayout diameterGroup = new LinearLayout(getActivity());
		xGroup.setOrientation(LinearLayout.HORIZONTAL);

		TextView diameterLabel = new TextView(getActivity());
		diameterLabel.setId(10012255);
		diameterLabel.setTextColor(Color.WHITE);
		diameterLabel.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		diameterLabel.setText(GlobalText.get(R.string.label_diameter));
		diameterGroup.addView(diameterLabel);
		// Diameter is prefilled with formatInchMM(1) rather than zero.
		dummyStr = GlobalFormats.formatInchMM(1);
		final DisplayableTextField diameterEdit = new DisplayableTextFieldRealNumber(
				getActivity(), 10012287, dummyStr,
				1,
				14);

		diameterEdit.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		alert.setView(diameterEdit);
		diameterGroup.addView(diameterEdit);

		constructCircleGroup.addView(diameterGroup);

		// Set to view
		alert.setView(constructCircleGroup);

		// Create the circle feature from the entered values
		alert.setPositiveButton(GlobalText.get(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						GlobalRequirements.startUnblockModals();

						// All three fields must pass valid before the circle is built.
						if (!xEdit.valid(GlobalText.get(R.string.toast_invalid_value))
								|| !yEdit.valid(GlobalText.get(R.string.toast_invalid_value))
								|| !diameterEdit.valid(GlobalText.get(R.string.toast_invalid_value))) {
						} else {
							// All constants are valid
							double px = GlobalFormats.valueOfInchMM(xEdit.getText().toString());
							double py = GlobalFormats.valueOfInchMM(yEdit.getText().toString());
							double diameter = GlobalFormats.valueOfInchMM(diameterEdit.getText().toString());
							// Only the centre is mapped from part to world coordinates. The
							// diameter goes into CreatedCircleFeatureSource unchanged.
							double[] pxy = GlobalReferenceFrame.partToWorld(px, py);
							CircleFeature f = new CircleFeature(new CreatedCircleFeatureSource(pxy[0], pxy[1], diameter));

							// Add the created circle to feature list
							try {
								// A full feature list leads to the alert below, and the circle is
								// not kept.
								GlobalManager.finishMeasuring(getActivity(), f);
							} catch (FeatureListFullException e) {
								GlobalUtility.showAlert(getActivity(),
										GlobalText.get(R.string.feature_list_full),
										GlobalText.get(R.string.alert_title));
							}
						}

						// Runs on both the valid and the invalid path.
						GlobalRequirements.setVisibilityFlagsSoon();
					}
				});
		alert.setNegativeButton(GlobalText.get(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						GlobalRequirements.startUnblockModals();
						GlobalRequirements.setVisibilityFlagsSoon();
					}
				});

		// The block must start before show, so the matching unblock in either button handler has
		// something to release.
		GlobalRequirements.startBlockModals();
		AlertDialog ad = alert.create();
		ad.setCancelable(false);
		ad.setCanceledOnTouchOutside(false);
		ad.show();

		return true;
	}

	/**
	 * Same dialog pattern with two x/y pairs, the endpoints. It records a DistanceFeature.
	 */
	public boolean onLongClickCreateDistance(View v) {
		// Ask the user for the two end points of a distance to create
		GlobalSounds.makeNormalClick();
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		alert.setTitle(GlobalText.get(R.string.create_distance));

		LinearLayout constructDistanceGroup = new LinearLayout(getActivity());
		constructDistanceGroup.setOrientation(LinearLayout.VERTICAL);

		LinearLayout x1Group = new LinearLayout(getActivity());
		x1Group.setOrientation(LinearLayout.HORIZONTAL);

		// x1 coordinate
		TextView x1Label = new TextView(getActivity());
		x1Label.setId(10012255);
		x1Label.setTextColor(Color.WHITE);
		x1Label.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		// Endpoint labels are the axis label with "1" or "2" appended; for example, an axis label
		// "X" becomes "X1" and "X2".
		x1Label.setText(GlobalAxes.getLabel(0) + "1");
		x1Group.addView(x1Label);
		String dummyStr = GlobalFormats.formatInchMM(0);
		final DisplayableTextField x1Edit = new DisplayableTextFieldRealNumber(
						getActivity(), 10012287,
						dummyStr, 1,
						14);

		x1Edit.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		alert.setView(x1Edit);
		x1Group.addView(x1Edit);

		constructDistanceGroup.addView(x1Group);

		// y1 coordinate
		LinearLayout y1Group = new LinearLayout(getActivity());
		x1Group.setOrientation(LinearLayout.HORIZONTAL);

		TextView y1Label = new TextView(getActivity());
		y1Label.setId(10012255);
		y1Label.setTextColor(Color.WHITE);
		y1Label.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		y1Label.setText(GlobalAxes.getLabel(1) + "1");
		y1Group.addView(y1Label);
		dummyStr = GlobalFormats.formatInchMM(0);
		final DisplayableTextField y1Edit = new DisplayableTextFieldRealNumber(
						getActivity(), 10012287,
						dummyStr, 1,
						14);

		y1Edit.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		alert.setView(y1Edit);
		y1Group.addView(y1Edit);

		constructDistanceGroup.addView(y1Group);

		// x2 coordinate
		LinearLayout x2Group = new LinearLayout(getActivity());
		x2Group.setOrientation(LinearLayout.HORIZONTAL);

		TextView x2Label = new TextView(getActivity());
		x2Label.setId(10012255);
		x2Label.setTextColor(Color.WHITE);
		x2Label.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		x2Label.setText(GlobalAxes.getLabel(0) + "2");
		x2Group.addView(x2Label);
		dummyStr = GlobalFormats.formatInchMM(0);
		final DisplayableTextField x2Edit = new DisplayableTextFieldRealNumber(
						getActivity(), 10012287,
						dummyStr, 1,
						14);

		x2Edit.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		alert.setView(x2Edit);
		x2Group.addView(x2Edit);

		constructDistanceGroup.addView(x2Group);

		// y2 coordinate
		LinearLayout y2Group = new LinearLayout(getActivity());
		y2Group.setOrientation(LinearLayout.HORIZONTAL);

		TextView y2Label = new TextView(getActivity());
		y2Label.setId(10012255);
		y2Label.setTextColor(Color.WHITE);
		y2Label.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		y2Label.setText(GlobalAxes.getLabel(1) + "2");
		y2Group.addView(y2Label);
		dummyStr = GlobalFormats.formatInchMM(0);
		final DisplayableTextField y2Edit = new DisplayableTextFieldRealNumber(
						getActivity(), 10012287,
						dummyStr, 1,
						14);

		y2Edit.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		alert.setView(y2Edit);
		y2Group.addView(y2Edit);

		constructDistanceGroup.addView(y2Group);

		// Set to view
		alert.setView(constructDistanceGroup);

		// Create the distance feature from the entered values
		alert.setPositiveButton(GlobalText.get(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						GlobalRequirements.startUnblockModals();

						// All four coordinates must pass valid; the first failure stops the checks
						// and nothing is created.
						if (!x1Edit.valid(GlobalText.get(R.string.toast_invalid_value))
								|| !y1Edit.valid(GlobalText.get(R.string.toast_invalid_value))
								|| !x2Edit.valid(GlobalText.get(R.string.toast_invalid_value))
								|| !y2Edit.valid(GlobalText.get(R.string.toast_invalid_value))) {
						} else {
							// All constants are valid

							double px1 = GlobalFormats.valueOfInchMM(x1Edit.getText().toString());
							double py1 = GlobalFormats.valueOfInchMM(y1Edit.getText().toString());
							double px2 = GlobalFormats.valueOfInchMM(x2Edit.getText().toString());
							double py2 = GlobalFormats.valueOfInchMM(y2Edit.getText().toString());
							// Each endpoint is converted to world coordinates separately with
							// partToWorld before the source is built from the four world values.
							double[] p1xy = GlobalReferenceFrame.partToWorld(px1, py1);
							double[] p2xy = GlobalReferenceFrame.partToWorld(px2, py2);
							// The source receives the endpoints in the order x1, y1, x2, y2.
							DistanceFeature f = new DistanceFeature(new CreatedDistanceFeatureSource(p1xy[0], p1xy[1], p2xy[0], p2xy[1]));

							// Add the created distance to feature list
							try {
								// If the list is full, the alert is shown and the distance is
								// discarded.
								GlobalManager.finishMeasuring(getActivity(), f);
							} catch (FeatureListFullException e) {
								GlobalUtility.showAlert(getActivity(),
										GlobalText.get(R.string.feature_list_full),
										GlobalText.get(R.string.alert_title));
							}
						}

						// Called whatever the validation result.
						GlobalRequirements.setVisibilityFlagsSoon();
					}
				});
		alert.setNegativeButton(GlobalText.get(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						GlobalRequirements.startUnblockModals();
						GlobalRequirements.setVisibilityFlagsSoon();
					}
				});

		// Same block, create and show order as the other dialogs.
		GlobalRequirements.startBlockModals();
		AlertDialog ad = alert.create();
		ad.setCancelable(false);
		ad.setCanceledOnTouchOutside(false);
		ad.show();

		return true;
	}

	/**
	 * Same dialog pattern with a single DMS angle field. It records an AngleFeature.
	 */
	public boolean onLongClickCreateAngle(View v) {
		// Ask the user for the value of an angle to create
		GlobalSounds.makeNormalClick();
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		alert.setTitle(GlobalText.get(R.string.create_angle));

		// Reference a layout to place in the dialog window
		LinearLayout constructCircleGroup = new LinearLayout(getActivity());
		constructCircleGroup.setOrientation(LinearLayout.VERTICAL);

		LinearLayout angleGroup = new LinearLayout(getActivity());
		angleGroup.setOrientation(LinearLayout.HORIZONTAL);

		// angle
		TextView angleLabel = new TextView(getActivity());
		angleLabel.setId(10012255);
		angleLabel.setTextColor(Color.WHITE);
		angleLabel.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		angleLabel.setText(GlobalText.get(R.string.label_angle));
		angleGroup.addView(angleLabel);
		// The angle is prefilled with formatDegrees(0.0) and read back with valueOfDegree.
		String dummyStr = GlobalFormats.formatDegrees(0.0);
		final DisplayableTextField angleEdit = new DisplayableTextFieldDMS(
				    getActivity(), 10012287,
						dummyStr, 1,
						14);

		angleEdit.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		alert.setView(angleEdit);
		angleGroup.addView(angleEdit);

		constructCircleGroup.addView(angleGroup);

		// Set to view
		alert.setView(constructCircleGroup);

		// Create the angle feature from the entered value
		alert.setPositiveButton(GlobalText.get(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						GlobalRequirements.startUnblockModals();

						// A single check: an invalid angle skips creation, but the unblock call
						// above and the refresh call below still run.
						if (!angleEdit.valid(GlobalText.get(R.string.toast_invalid_value))) {
						} else {
							// All constants are valid
							double angle = GlobalFormats.valueOfDegree(angleEdit.getText().toString());
							// The angle is passed to CreatedAngleFeatureSource as typed, without
							// partToWorldAngle, unlike the line dialog's theta.
							AngleFeature f = new AngleFeature(new CreatedAngleFeatureSource(angle));

							// Add the created angle to feature list
							try {
								// A full feature list leads to the alert, and the angle is not
								// recorded.
								GlobalManager.finishMeasuring(getActivity(), f);
							} catch (FeatureListFullException e) {
								GlobalUtility.showAlert(getActivity(),
										GlobalText.get(R.string.feature_list_full),
										GlobalText.get(R.string.alert_title));
							}
						}

						// Runs on both the valid and the invalid path.
						GlobalRequirements.setVisibilityFlagsSoon();
					}
				});
		alert.setNegativeButton(GlobalText.get(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						GlobalRequirements.startUnblockModals();
						GlobalRequirements.setVisibilityFlagsSoon();
					}
				});

		// Block first, then create and show the dialog without back-key or outside-touch
		// cancellation, as in the other dialogs.
		GlobalRequirements.startBlockModals();
		AlertDialog ad = alert.create();
		ad.setCancelable(false);
		ad.setCanceledOnTouchOutside(false);
		ad.show();

		return true;
	}

	/**
	 * Exactly one of the demo stage view and the enter-point button ends up in the panel, chosen
	 * by GlobalDemoStage.display(). Both objects are still created, so the enterPointButton field
	 * is set either way.
	 */
	private void addEnterPointButtonToPanel(LinearLayout panel, int buttonWidth) {
		
		// The activity is passed twice, as both arguments of the DemoStageView constructor.
		stageButton = new DemoStageView(getActivity(), getActivity());
		if(GlobalDemoStage.display()){
			panel.addView(stageButton);
		}
		
		// Initialize the enter point measurement button, and set the parameters for the button
		enterPointButton = new DisplayableButtonEnterPoint(getActivity(), buttonWidth, GlobalWindows.getMeasurePromptCountSize(), true);
		// Text size is given in scaled pixels (sp), so it follows the user's font scale setting.
		enterPointButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, GlobalConstants.FONT_SIZE_BIG_ENTER_PT_BUTTON);
		enterPointButton.setId(10012261);
		// Every one of the five mode pairs attaches the same onLongClickCreate listener; the
		// listener itself picks the dialog at press time. A mode outside these pairs gets no
		// long-click listener.
		if (GlobalManager.getMeasureMode() == GlobalManager.MeasureMode.Point
				|| GlobalManager.getMeasureMode() == GlobalManager.MeasureMode.Points) {
			enterPointButton.setOnLongClickListener(onLongClickCreate);
		} else if (GlobalManager.getMeasureMode() == GlobalManager.MeasureMode.Line
				|| GlobalManager.getMeasureMode() == GlobalManager.MeasureMode.Lines) {
			enterPointButton.setOnLongClickListener(onLongClickCreate);
		} else if (GlobalManager.getMeasureMode() == GlobalManager.MeasureMode.Circle
				|| GlobalManager.getMeasureMode() == GlobalManager.MeasureMode.Circles) {
			enterPointButton.setOnLongClickListener(onLongClickCreate);
		} else if (GlobalManager.getMeasureMode() == GlobalManager.MeasureMode.Distance
				|| GlobalManager.getMeasureMode() == GlobalManager.MeasureMode.Distances) {
			enterPointButton.setOnLongClickListener(onLongClickCreate);
		} else if (GlobalManager.getMeasureMode() == GlobalManager.MeasureMode.Angle
				|| GlobalManager.getMeasureMode() == GlobalManager.MeasureMode.Angles) {
			enterPointButton.setOnLongClickListener(onLongClickCreate);
		}

		// The enter point button is only shown when the demo stage is not displayed
		if(!GlobalDemoStage.display()){
			// Placed in the panel only when the demo stage is not displayed; the stage view takes
			// its place otherwise.
			panel.addView(enterPointButton);
		}
	}

	/**
	 * The button is added without layout rules, so it sits at the RelativeLayout's default
	 * top-left position.
	 */
	private void addRemovePointButtonToPanel(RelativeLayout panel, int buttonSize) {
		// Initialize the remove point button to the panel and set the handler for when the user
		// clicks it
		DisplayableButtonCustomDraw button = new DisplayableButtonCustomDraw(getActivity(), R.drawable.ic_delete_point, buttonSize, buttonSize);
		// Clicks go to removePointHandler, which also refreshes the enter-point count.
		button.setOnClickListener(removePointHandler);
		panel.addView(button);
	}

	/**
	 * ALIGN_PARENT_RIGHT pins this button to the right edge of the same RelativeLayout that holds
	 * the remove button on the left.
	 */
	private void addFinishMeasureButtonToPanel(RelativeLayout panel, int buttonSize) {
		// Initialize the finish measure button and place it in the top right corner
		DisplayableButtonCustomDraw button = new DisplayableButtonCustomDraw(getActivity(), R.drawable.ic_finish_measure, buttonSize, buttonSize);
		button.setOnClickListener(finishHandler);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The rule is set on new WRAP_CONTENT params, so the button keeps the square size given to
		// its constructor.
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		button.setLayoutParams(lp);
		panel.addView(button);
	}

	/**
	 * Builds the whole screen. baseLeftOffset is 0 when the demo stage is displayed, because the
	 * feature list is then left out, and the feature-list width otherwise.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// How much to offset (same as offset as feature list width)
		int baseLeftOffset = GlobalDemoStage.display() ? 0 : GlobalWindows.getFeatureListWidth();

		// Add feature list, set up the measure prompt panel
		LinearLayout rootLL = new LinearLayout(getActivity());
		// rootLL keeps LinearLayout's default horizontal orientation, so the feature list added at
		// the end sits after the measure prompt in the same row.
		ActionBar.LayoutParams rootLLLP = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT);
		rootLLLP.height = GlobalWindows.getHeightBetweenToolbars();
		rootLLLP.width = ActionBar.LayoutParams.MATCH_PARENT;
		rootLL.setLayoutParams(rootLLLP);

		// Get scaled widths of both feature list and position display
		int screenWidth = GlobalWindows.getScreenWidth();
		int scaledMeasurePromptPositionDisplaySize = GlobalWindows.getMeasurePromptCountSize();
		// Width left for the remove and finish buttons. For example, a screen 1280 wide with a
		// feature list of 300 and a count size of 380 gives 1280 - (300 + 380 + 60) = 540.
		int scaledMeasurePromptRemoveAndFinishSize = screenWidth - (GlobalWindows.getFeatureListWidth() + scaledMeasurePromptPositionDisplaySize + 60);

		// Set up the measure prompt panel
		LinearLayout measurePromptLL = new LinearLayout(getActivity());
		ActionBar.LayoutParams measurePromptLLLP = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT);
		measurePromptLLLP.height = GlobalWindows.getHeightBetweenToolbars();
		// With the same numbers, the prompt panel is 1280 - 300 = 980 wide, or the full 1280 when
		// the demo stage is displayed.
		measurePromptLLLP.width = GlobalWindows.getScreenWidth() - baseLeftOffset;
		measurePromptLL.setLayoutParams(measurePromptLLLP);
		measurePromptLL.setPadding(20, 20, 20, 20);
		// The enter-point button, or the stage view, goes in first, so it is the leftmost child of
		// the prompt panel.
		addEnterPointButtonToPanel(measurePromptLL, scaledMeasurePromptPositionDisplaySize);

		LinearLayout measurePromptPositionDisplayLL = new LinearLayout(getActivity());
		int measurePromptPositionDisplayShortSideWidth = (int) (GlobalWindows.getHeightBetweenToolbars() * 0.4) * 2;
		ActionBar.LayoutParams measurePromptPositionDisplayLLLP = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT);
		measurePromptPositionDisplayLLLP.height = GlobalWindows.getHeightBetweenToolbars();
		// Converts 20 dp to pixels for the current display; at a density of 2.0 this is 40 pixels.
		int leftPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				20.0F, getActivity().getResources().getDisplayMetrics());
		measurePromptPositionDisplayLLLP.width = measurePromptPositionDisplayShortSideWidth + leftPadding * 2;
		measurePromptPositionDisplayLLLP.width = scaledMeasurePromptRemoveAndFinishSize;
		measurePromptPositionDisplayLL.setLayoutParams(measurePromptPositionDisplayLLLP);
		// Pads the column on the left by leftPadding and on the top by 8 pixels.
		measurePromptPositionDisplayLL.setPadding(leftPadding, 8, 0, 0);
		measurePromptPositionDisplayLL.setOrientation(LinearLayout.VERTICAL);
		// The column's final layout width is forwarded, and addPositionDisplayToPanel passes it on
		// to the second and third axis rows.
		addPositionDisplayToPanel(measurePromptPositionDisplayLL, measurePromptPositionDisplayLLLP.width);

		// Add the remove and finish buttons
		RelativeLayout measurePromptRemoveAndFinishRL = new RelativeLayout(getActivity());
		
		// Button size is limited to half of the available width
		int sizeOfButton = (int) (GlobalWindows.getHeightBetweenToolbars() * 0.4);
		// The buttons are capped at half the available width minus 20. With 540 available the cap
		// is 250: a toolbar gap of 500 gives 200, which is below the cap, so 200 is used; a gap of
		// 700 gives 280, so the cap of 250 is used instead.
		int maxSizeOfButton = (scaledMeasurePromptRemoveAndFinishSize / 2) - 20;
		// A tie with the cap goes to the else branch, which yields the same size.
		if (sizeOfButton < maxSizeOfButton) {
			addRemovePointButtonToPanel(measurePromptRemoveAndFinishRL, sizeOfButton);
			addFinishMeasureButtonToPanel(measurePromptRemoveAndFinishRL, sizeOfButton);
		} else {
			addRemovePointButtonToPanel(measurePromptRemoveAndFinishRL, maxSizeOfButton);
			addFinishMeasureButtonToPanel(measurePromptRemoveAndFinishRL, maxSizeOfButton);
		}
		// The button row is added after the axis rows, so in the vertical column it appears below
		// the coordinates.
		measurePromptPositionDisplayLL.addView(measurePromptRemoveAndFinishRL);

		// Add the rest of the measure prompt panel
		measurePromptLL.addView(measurePromptPositionDisplayLL);
		// The prompt panel is completely assembled before it is attached to rootLL.
		rootLL.addView(measurePromptLL);

		// Add feature list
		if (!GlobalDemoStage.display()) {
			// The feature list is appended only when the demo stage is not displayed, which
			// matches the zero baseLeftOffset used in that case.
			addFeatureListToPanel(rootLL);
		}

		// The fragment's view is this programmatically built rootLL; the inflater and container
		// arguments are not used.
		return rootLL;
	}

}
