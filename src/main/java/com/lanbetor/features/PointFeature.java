/*
 * Presents a single point feature through the Feature interface by reading its actual and nominal
 * positions from a PointFeatureSource. World coordinates from the source are converted to part
 * coordinates through GlobalReferenceFrame before they are shown, exported or drawn, and edited
 * part values are converted back to world values before they are stored. Coefficients are X and Y,
 * or radius and angle in polar mode, plus Z when the Z-axis factory option is on. Pressing a
 * coefficient either sends its value over RS-232 or zeroes the reference frame at this point. The
 * source can be swapped by setFeatureSource or changeType, and all later reads go through the new
 * source.
 */
package com.lanbetor.features;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import com.lanbetor.core.Position2d;
import com.lanbetor.core.Vector2d;
import com.lanbetor.features.fundamentals.BasicPointData;
import com.lanbetor.features.sources.FeatureSource;
import com.lanbetor.features.sources.PointFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructedPointFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.IPositional;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalFactoryOptions;
import com.lanbetor.m1.globals.GlobalFeatureList;
import com.lanbetor.m1.globals.GlobalFormats;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalRS232;
import com.lanbetor.m1.globals.GlobalReferenceFrame;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.globals.GlobalUndo;
import com.lanbetor.math.SimplestMathUtilities;
import com.lanbetor.undo.ChangeTypeUndo;

/**
 * Implements IPositional, so getPosition exposes the source's actual position in world
 * coordinates.
 */
public class PointFeature extends Feature implements IPositional {
	// *** PRIVATE ***
	private PointFeatureSource featureSource;
	// ***************

	// *** PUBLIC ***
	// Constructor.
	public PointFeature(PointFeatureSource source) {
		super();
		featureSource = source;
		// The icon is set once at construction; changeType swaps the source but does not touch it.
		setIconId(R.drawable.ic_point);
	}
	@Override
	public void drawFeatureStamp(Canvas canvas, Paint paint, RectF canvasRect, Vector2d minExtents, Vector2d maxExtents, int iconSize, int stampHeight) {
		// Any exception aborts the rest of the stamp silently, so a failure part way through
		// leaves a partly drawn stamp.
		try {
			// Draw the stamp background and border.
			drawFeatureStampBorder(canvas, paint, canvasRect, iconSize, stampHeight);
			
			// Reinitialize extents.
			minExtents.set(1E06, 1E06);
			// Extents are seeded with opposite ±1E06 sentinels so that the first calcExtents call
			// replaces both bounds with real coordinates.
			maxExtents.set(-1E06, -1E06);
			
			// Update extents for this shape and for parent shapes, then find focal point and scale.
			calcExtents(minExtents, maxExtents);
			// Parent extents are merged so that the features this point was constructed from also
			// fit inside the stamp.
			featureSource.calcParentExtents(minExtents, maxExtents, false);
			double width = Math.abs(maxExtents.getX() - minExtents.getX());
			double height = Math.abs(maxExtents.getY() - minExtents.getY());
			// The larger span sets the scale so both axes fit; for width 2 and height 1,
			// focusExtent is 2.
			double focusExtent = 0;
			if (width > height)
				focusExtent = width;
			else
				focusExtent = height;
			// A lone point with no parents has zero span, and falling back to 1.0 keeps the
			// division below finite.
			if (SimplestMathUtilities.aboutZero(focusExtent))
				focusExtent = 1.0;
			// Pixels per unit, leaving an 80 px margin; iconSize 280 and focusExtent 2 give 100 px
			// per unit.
			double canvasFocus = (double)(iconSize - 80) / focusExtent;
			double focusX = minExtents.getX(), focusY = minExtents.getY();
			// (iconSize - 80) / canvasFocus equals focusExtent, so the origin moves back by half
			// the unused span to centre the shorter axis; with width 2 and height 1, focusY moves
			// by 0.5 and focusX by 0.
			focusX -= (((double)(iconSize - 80) / canvasFocus) - width) / 2.0;
			focusY -= (((double)(iconSize - 80) / canvasFocus) - height) / 2.0;

			// Draw the shape in black.
			drawFeatureOutline(canvas, paint, canvasRect, focusX, focusY, stampHeight, canvasFocus, Color.BLACK);

			// If applicable, draw parent shape(s).
			if (featureSource.canDrawParents())
				featureSource.drawParents(canvas, focusX, focusY, paint, canvasRect, stampHeight, canvasFocus, false);

		} catch (Exception e) {
			// Drawing errors are ignored.
		}
	}
	// Draws the outline of a point at the specified coordinates.
	@Override
	public void drawFeatureOutline(Canvas canvas, Paint paint, RectF canvasRect, double coordinateX, double coordinateY, double canvasHeight, double focus, int color) {
		try {
			// Part coordinates are used here, as in calcExtents, so the dot lands inside the
			// extents the stamp was scaled to.
			double[] partCoordinates = GlobalReferenceFrame.worldToPart(getX(), getY());
			// Only the Y mapping receives the canvas height, to flip Y; X uses 0.
			double x = GlobalReferenceFrame.transformToDrawCoor(partCoordinates[0], coordinateX, focus, 0.0);
			double y = GlobalReferenceFrame.transformToDrawCoor(partCoordinates[1], coordinateY, focus, canvasHeight);

			paint.setColor(color);
			paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(true);
			// The dot radius is a fixed 5 px whatever the scale.
			canvas.drawCircle((float)x, (float)y, 5.0f, paint);
		} catch (Exception e) {
			// Drawing errors are ignored.
		}
	}
	// Calculates and incorporates this feature’s extents into the specified minimum and maximum extents.
	@Override
	public void calcExtents(Vector2d minExtents, Vector2d maxExtents) {
		// Only widens the given bounds and never narrows them, so callers must reset them first,
		// as drawFeatureStamp does.
		double[] partCoordinates = GlobalReferenceFrame.worldToPart(getX(), getY());
		double x = partCoordinates[0], y = partCoordinates[1];
		
		if (x < minExtents.getX())
			minExtents.setX(x);
		if (y < minExtents.getY())
			minExtents.setY(y);
		if (x > maxExtents.getX())
			maxExtents.setX(x);
		if (y > maxExtents.getY())
			maxExtents.setY(y);
	}
	@Override
	public String formatRoundable(int coefNo, double value) {
		// Indices 0 to 2 are all formatted as lengths, and any other index yields null rather than
		// an empty string.
		if (coefNo == 0)
			return GlobalFormats.formatInchMM(value);
		else if (coefNo == 1)
			return GlobalFormats.formatInchMM(value);
		else if (coefNo == 2)
			return GlobalFormats.formatInchMM(value);
		return null;
	}
	@Override
	public String getCoefficient(int coefNo) {
		// Actual XY is converted to part coordinates once, and both representations are built
		// before the index is chosen.
		double[] coefficientDecimal = GlobalReferenceFrame.worldToPart(getX(), getY());
		String coeff0String, coeff1String;
		if (GlobalFormats.isCartesianMode()) {
			coeff0String = GlobalFormats.formatInchMM(coefficientDecimal[0]);
			coeff1String = GlobalFormats.formatInchMM(coefficientDecimal[1]);
		} else {
			// In polar mode the first element is formatted as a length and the second as degrees.
			double[] polarCoordinates = SimplestMathUtilities.cartToPolar(coefficientDecimal[0], coefficientDecimal[1]);
			coeff0String = GlobalFormats.formatInchMM(polarCoordinates[0]);
			coeff1String = GlobalFormats.formatDegrees(polarCoordinates[1]);
		}

		// Index 2 gives the Z value, converted by worldToPartZ, only when the Z-axis option is on;
		// any other case returns an empty string.
		if (coefNo == 0)
			return coeff0String;
		else if (coefNo == 1)
			return coeff1String;
		else if (coefNo == 2 && GlobalFactoryOptions.iszAxis())
			return GlobalFormats.formatInchMM(GlobalReferenceFrame.worldToPartZ(featureSource.getZ()));
		return "";
	}
	@Override
	public String getCoefficientLabel(int coefNo) {
		// Coordinate labels.
		String coeff0LabelString, coeff1LabelString;
		// The same mode test as getCoefficient keeps each label paired with the value at the same
		// index.
		if (GlobalFormats.isCartesianMode()) {
			coeff0LabelString = GlobalAxes.getLabel(0);
			coeff1LabelString = GlobalAxes.getLabel(1);
		} else {
			coeff0LabelString = GlobalText.get(R.string.label_polar_r);
			coeff1LabelString = GlobalText.get(R.string.label_polar_a);
		}
		
		// Labels.
		if (coefNo == 0)
			return coeff0LabelString;
		else if (coefNo == 1)
			return coeff1LabelString;
		else if (coefNo == 2 && GlobalFactoryOptions.iszAxis())
			return GlobalAxes.getLabel(2);
		return "";
	}
	@Override
	public String getDeltaTruePositionCoefficient() {
		// The planar distance between actual and nominal in world units; deltas of 0.03 and 0.04
		// give 0.05.
		double deltaX = getX() - (double)getXNominal(),
				deltaY = getY() - (double)getYNominal();
		return GlobalFormats.formatInchMM(Math.sqrt((deltaX * deltaX) + (deltaY * deltaY)));
	}
	@Override
	public String getDeviationCoefficient_du(int coefNo) {
        // Deviations subtract world values directly, without worldToPart, and Z is taken from the
        // source's actual and nominal Z.
        if(coefNo == 0) {
        	return GlobalFormats.formatInchMM(getX() - getXNominal());
        }
        else if(coefNo == 1) {
        	return GlobalFormats.formatInchMM(getY() - getYNominal());
        }
        else if(coefNo == 2 && GlobalFactoryOptions.iszAxis()) {
        	return GlobalFormats.formatInchMM(featureSource.getZ() - featureSource.getZNominal());
        }
		else
			return "";
	}
	@Override
	public FeatureSource getFeatureSource() {
		return featureSource;
	}
	@Override
	public void setFeatureSource(FeatureSource source) {
		// A source that is not a PointFeatureSource throws ClassCastException here.
		featureSource = (PointFeatureSource)source;
	}
	@Override
	public String getMinorCoefficient(int minorCoefNo) {
		if(minorCoefNo == 0) {
			// Index 0 builds a summary of the source count and form, for example three source
			// points and a form of 0.002 give "3 <points noun>, <form label> 0.002".
			String plural = "";
			// Constructed points count source features, and others count measured points; the
			// singular or plural noun is picked by whether the count is 1.
			if (getFeatureSource().isConstruction()) {
				if (getFeatureSource().getSourceNum() == 1)
					plural = GlobalText.get(R.string.minor_feat);
				else
					plural = GlobalText.get(R.string.minor_feats);
			} 
			else {
				if (getFeatureSource().getSourceNum() == 1)
					plural = GlobalText.get(R.string.minor_pt);
				else
					plural = GlobalText.get(R.string.minor_pts);
			}
			String string = "";
			// A count of 0 leaves the count text empty, so only the form part, or nothing, is
			// returned.
			if (getFeatureSource().getSourceNum() > 0) {
				String num = Integer.toString(getFeatureSource().getSourceNum());
				if (getFeatureSource().getSourceNum() == 1)
					string = num + " " + plural;
				else
					string = num + " " + plural;
			}
	        if (getFeatureSource().hasForm()) {
				// The separator is added only when the count text exists, so there is never a
				// leading comma.
				if(string.length() > 0)
					string += ", ";
				string += GlobalText.get(R.string.label_form) + " " + GlobalFormats.formatInchMM(getFeatureSource().getForm());
	        }
	        return string;
        }
        if(minorCoefNo == 1) {
        	// Index 1 is the source's description text.
        	return featureSource.getDescription();
        }
		else
			return "";
	}
	@Override
	public String getNominalCoefficient(int coefNo) {
		// Mirrors getCoefficient but starts from the nominal position.
		double[] coefficientDecimal = GlobalReferenceFrame.worldToPart(getXNominal(), getYNominal());
		String coeff0String, coeff1String;
		if(GlobalFormats.isCartesianMode()) {
			coeff0String = GlobalFormats.formatInchMM(coefficientDecimal[0]);
	        coeff1String = GlobalFormats.formatInchMM(coefficientDecimal[1]);
		}
		else {
			double[] polarCoordinates = SimplestMathUtilities.cartToPolar(coefficientDecimal[0], coefficientDecimal[1]);
	        coeff0String = GlobalFormats.formatInchMM(polarCoordinates[0]);
	        coeff1String = GlobalFormats.formatDegrees(polarCoordinates[1]);
		}

        if(coefNo == 0)
        	return coeff0String;
        else if(coefNo == 1)
        	return coeff1String;
        else if(coefNo == 2 && GlobalFactoryOptions.iszAxis()) {
        	// The nominal Z is formatted as stored, without the worldToPartZ conversion that the
        	// actual Z receives.
        	return GlobalFormats.formatInchMM(featureSource.getZNominal());
        }
		else
			return "";
	}
	@Override
	public Position2d getPosition() {
		// Note: this is fully in world coordinates!
		return featureSource.getActualData().getPosition();
	}
	@Override
	public String getRoundableLabel(int itemNo) {
		// Roundable labels and values are the coefficient labels and the nominal values, so the
		// rounding editor works on nominals that setRoundableValue writes back.
		return getCoefficientLabel(itemNo);
	}
	@Override
	public String getRoundableValue(int itemNo) {
		return getNominalCoefficient(itemNo);
	}
	@Override
	public String getTypeName() {
		return GlobalText.get(R.string.type_point);
	}
	@Override
	public double getX() {
		return featureSource.getActualData().getPosition().getX();
	}
	private double getXNominal() {
		// Nominal values come from the source's nominal data, separate from the actual data that
		// getX and getY read.
		return featureSource.getNominalData().getPosition().getX();
	}
	@Override
	public double getY() {
		return featureSource.getActualData().getPosition().getY();
	}
	@Override
	public double getZ() {
		// Reads the source's z field directly, whereas other Z paths in this class call
		// featureSource.getZ().
		return featureSource.z;
	}
	private double getYNominal() {
		return featureSource.getNominalData().getPosition().getY();
	}
	@Override
	public boolean isValidFormat(int formatID, String formatString) {
		// Only indices 0 to 2 are accepted, and a string is valid when it parses as a double after
		// special input characters are trimmed; "1.5" passes and "abc" fails.
		if(formatID != 0 && formatID != 1 && formatID != 2)
			return false;
		try {
			// Try to convert string into a value.
			formatString = GlobalFormats.trimOfSpecialInputCharacters(formatString);
			double value = Double.parseDouble(formatString);
			return true;
		} catch (Exception parseEx) {
			return false;
		}
	}
	@Override
	public GlobalManager.MeasureMode measureMode() {
		return GlobalManager.MeasureMode.Point;
	}
	@Override
	public String pressCoefficientLabel(int itemNo) {
		String resultMessage = "";
		// Prefix the sent data with the label, if the label is to be sent.
		String prefix = "";
		// When labels are sent, every transmitted line starts with the label and a space.
		if (GlobalRS232.isSendLabel())
			prefix = getCoefficientLabel(itemNo) + " ";
		
		if(itemNo == 0) {
	        if (GlobalRS232.isSendMode()) {
				// Get the raw data, and send it out the RS-232 port.
				String sentResult = "";
				// Sends the part X coordinate formatted for axis export, with units if enabled,
				// followed by the port's line ending.
				String data = prefix + GlobalAxes.formatForAxisExport(0, GlobalReferenceFrame.worldToPart(getX(), getY())[0], GlobalRS232.isSendUnits()) + GlobalRS232.eol();
				// Send the data and "report" what was sent.
				sentResult = GlobalRS232.sendData(data);
				resultMessage = GlobalText.get(R.string.toast_sent) + " " + sentResult;
	        }
	        else {
				// Zero the X coordinate.
				double[] partCords = GlobalReferenceFrame.worldToPart(getX(), getY());
				// Part X is kept and part Y is set to 0; for part (5, 3), the world position of
				// (5, 0) is passed to both zeroX and zeroY.
				partCords[1] = 0.0d;
				double[] worldCords = GlobalReferenceFrame.partToWorld(partCords[0], partCords[1]);
				GlobalReferenceFrame.zeroX(worldCords[0]);
				GlobalReferenceFrame.zeroY(worldCords[1]);
				
				// Which marker set is cleared and set depends on the active reference frame, and
				// the old X markers are cleared before this feature is marked.
				if(GlobalReferenceFrame.isReferenceFrame1()) {
					GlobalFeatureList.clearReferenceFrameMarkers1X();
					setReferenceFrameFeature1X(true);
				}
				else {
					GlobalFeatureList.clearReferenceFrameMarkers2X();
					setReferenceFrameFeature2X(true);
				}
				
				resultMessage = getCoefficientLabel(itemNo) + " " + GlobalText.get(R.string.toast_zeroed);
	        }
			// Views are redrawn after either sending or zeroing, since zeroing changes every
			// feature's part coordinates.
			GlobalFeatureList.invalidateViews();
		}
		else if(itemNo == 1) {
	        if (GlobalRS232.isSendMode()) {
				// Get the raw data, and send it out the RS-232 port.
				String sentResult = "";
				String data = prefix + GlobalAxes.formatForAxisExport(1, GlobalReferenceFrame.worldToPart(getX(), getY())[1], GlobalRS232.isSendUnits()) + GlobalRS232.eol();
				// Send the data and "report" what was sent.
				sentResult = GlobalRS232.sendData(data);
				resultMessage = GlobalText.get(R.string.toast_sent) + " " + sentResult;
	        }
	        else {
				// Zero the Y coordinate.
				double[] partCords = GlobalReferenceFrame.worldToPart(getX(), getY());
				// Mirrors the X case: part X is set to 0 and part Y is kept, so the world position
				// of (0, Y) is zeroed.
				partCords[0] = 0.0d;
				double[] worldCords = GlobalReferenceFrame.partToWorld(partCords[0], partCords[1]);
				GlobalReferenceFrame.zeroX(worldCords[0]);
				GlobalReferenceFrame.zeroY(worldCords[1]);
				
				if(GlobalReferenceFrame.isReferenceFrame1()) {
					GlobalFeatureList.clearReferenceFrameMarkers1Y();
					setReferenceFrameFeature1Y(true);
				}
				else {
					GlobalFeatureList.clearReferenceFrameMarkers2Y();
					setReferenceFrameFeature2Y(true);
				}
				
				resultMessage = getCoefficientLabel(itemNo) + " " + GlobalText.get(R.string.toast_zeroed);
	        }
			GlobalFeatureList.invalidateViews();
		}
		else if (itemNo == 2) {
	        if (GlobalRS232.isSendMode()) {
				// Get the raw data, and send it out the RS-232 port.
				String sentResult = "";
				// The Z line uses getCoefficientExport plus an optional linear units string, and
				// this branch returns at once, so invalidateViews is not called after a Z send.
				String data = prefix + getCoefficientExport(itemNo) + (GlobalRS232.isSendUnits() ? GlobalFormats.getLinearUnitsString() : "") + GlobalRS232.eol();
				// Send the data and "report" what was sent.
				sentResult = GlobalRS232.sendData(data);
				return GlobalText.get(R.string.toast_sent) + " " + sentResult;
	        }
	        else {
				// Zero the Z-axis.
				GlobalReferenceFrame.zeroZ(getZ());
				
				GlobalReferenceFrame.isReferenceFrame1();
				
				resultMessage = getCoefficientLabel(itemNo) + " " + GlobalText.get(R.string.toast_zeroed);
	        }
			GlobalFeatureList.invalidateViews();
		}
		
		// Empty for indices outside 0 to 2.
		return resultMessage;
	}
	@Override
	public void setRoundableValue(int itemNo, String itemValue) {
        if(itemNo == 0) {
            // Converts the nominal to part coordinates, replaces one coordinate with the parsed
            // value, converts back to world, and then stores only the matching world component.
            double[] partCoordinates = GlobalReferenceFrame.worldToPart(getXNominal(), getYNominal());
            double[] worldCoordinates = GlobalReferenceFrame.partToWorld(GlobalFormats.valueOfInchMM(itemValue), partCoordinates[1]);
            setXNominal(worldCoordinates[0]);
        }
        if(itemNo == 1) {
            double[] partCoordinates = GlobalReferenceFrame.worldToPart(getXNominal(), getYNominal());
            double[] worldCoordinates = GlobalReferenceFrame.partToWorld(partCoordinates[0], GlobalFormats.valueOfInchMM(itemValue));
            setYNominal(worldCoordinates[1]);
        }
        // The Z nominal is stored as parsed, in the same form that getNominalCoefficient formats
        // it back.
        if(itemNo == 2 && GlobalFactoryOptions.iszAxis())
        	featureSource.setZNominal(GlobalFormats.valueOfInchMM(itemValue));
	}
	private void setXNominal(double nominal) {
		// The whole nominal data is replaced, and the other nominal coordinate is read from the
		// old data while the new object is being built.
		featureSource.setNominalData(
				new BasicPointData(
						nominal,
						getYNominal())
		);
	}
	private void setYNominal(double nominal) {
		featureSource.setNominalData(
				new BasicPointData(
						getXNominal(),
						nominal)
		);
	}
	@Override
	public boolean canGoNegative(int itemNo) {
		return true;
	}

	@Override
	public double unitsFactor(int itemNo) {
		// In inch mode each index scales by 1/25.4, so 25.4 becomes 1.0; otherwise the factor is
		// 1.
		if ((itemNo == 0) && GlobalFormats.isInchMode())
			return (1/25.4);
		if ((itemNo == 1) && GlobalFormats.isInchMode())
			return (1/25.4);
		if ((itemNo == 2) && GlobalFormats.isInchMode())
			return (1/25.4);
		return 1;
	}
	@Override
	public double valueOfRoundable(int itemNo, String value) {
		// Indices outside 0 to 2 give 0.0.
		if(itemNo == 0)
			return GlobalFormats.valueOfInchMM(value);
		else if(itemNo == 1)
			return GlobalFormats.valueOfInchMM(value);
		else if(itemNo == 2)
			return GlobalFormats.valueOfInchMM(value);
		return 0.0;
	}
	@Override
	public int numPeriodsAllowed(int itemNo) {
		// The value of a coefficient may contain up to one radix point.
		return 1;
	}
	@Override
	public boolean canPreset() {
		return true;
	}

	@Override
	public String getPresetRoundableLabel(int itemNo) {
		if(itemNo == 0)
			return getCoefficientLabel(itemNo);
		if(itemNo == 1)
			return getCoefficientLabel(itemNo);
		if(itemNo == 2 && GlobalFactoryOptions.iszAxis())
			return getCoefficientLabel(itemNo);
		return "";
	}

	@Override
	public String getPresetRoundableValue(int itemNo) {
		// Preset values show the actual position in part coordinates, whereas the roundable values
		// show nominals.
		double[] partCoordinates = GlobalReferenceFrame.worldToPart(getX(), getY());
		if(itemNo == 0)
			return GlobalFormats.formatInchMM(partCoordinates[0]);
		if(itemNo == 1)
			return GlobalFormats.formatInchMM(partCoordinates[1]);
		if(itemNo == 2 && GlobalFactoryOptions.iszAxis())
			return GlobalFormats.formatInchMM(GlobalReferenceFrame.worldToPartZ(featureSource.getZ()));
		return "";
	}

	@Override
	public void setPresetRoundableValue(int itemNo, String value_du) {
		Log.i("setPresetRoundableValue", "worldToPart before");
		Log.i("setPresetRoundableValue", "getX() = " + Double.toString(getX()));
		Log.i("setPresetRoundableValue", "getY() = " + Double.toString(getY()));
		// This part-to-world round trip only feeds the log lines and does not affect the preset.
		double[] partCoordinates = GlobalReferenceFrame.worldToPart(getX(), getY());
		Log.i("setPresetRoundableValue", "partCoordinates[0] = " + Double.toString(partCoordinates[0]));
		Log.i("setPresetRoundableValue", "partCoordinates[1] = " + Double.toString(partCoordinates[1]));
		double[] worldCoordinates = GlobalReferenceFrame.partToWorld(partCoordinates[0], partCoordinates[1]);
		Log.i("setPresetRoundableValue", "worldCoordinates[0] = " + Double.toString(worldCoordinates[0]));
		Log.i("setPresetRoundableValue", "worldCoordinates[1] = " + Double.toString(worldCoordinates[1]));

		Log.i("setPresetRoundableValue", "coefNo = " + Integer.toString(itemNo));
		Log.i("setPresetRoundableValue", "value_du = " + value_du);

		double[] currentPartCoordinates = GlobalReferenceFrame.worldToPart(getX(), getY());
		Log.i("setPresetRoundableValue", "currentPartCoordinates[0] = " + Double.toString(currentPartCoordinates[0]));
		Log.i("setPresetRoundableValue", "currentPartCoordinates[1] = " + Double.toString(currentPartCoordinates[1]));

        if(itemNo == 0) {
			// Maps the desired part X, with the current part Y, to world without the datum; the
			// difference from the actual world position becomes the X and Y preset offsets. For
			// example, if actual is (10, 4) and the call returns (2, 4), the offsets are 8 and 0.
			double[] newPartCoordinates = GlobalReferenceFrame.partToWorldNoDatum(GlobalFormats.valueOfInchMM(value_du), currentPartCoordinates[1]);

			double presetParameterX = getX() - newPartCoordinates[0];
			double presetParameterY = getY() - newPartCoordinates[1];

			GlobalReferenceFrame.presetXFeature(presetParameterX);
			GlobalReferenceFrame.presetYFeature(presetParameterY);
        }
        if(itemNo == 1) {
			// Same as the X case, with the desired part Y and the current part X.
			double[] newPartCoordinates = GlobalReferenceFrame.partToWorldNoDatum(currentPartCoordinates[0], GlobalFormats.valueOfInchMM(value_du));

			double presetParameterX = getX() - newPartCoordinates[0];
			double presetParameterY = getY() - newPartCoordinates[1];

			GlobalReferenceFrame.presetXFeature(presetParameterX);
			GlobalReferenceFrame.presetYFeature(presetParameterY);
        }
		if (itemNo == 2 && GlobalFactoryOptions.iszAxis())
			GlobalReferenceFrame.presetZFeature(getZ(), GlobalFormats.valueOfInchMM(value_du));

		Log.i("setPresetRoundableValue", "worldToPart afterwards");
		Log.i("setPresetRoundableValue", "getX() = " + Double.toString(getX()));
		Log.i("setPresetRoundableValue", "getY() = " + Double.toString(getY()));
		// Recomputed after the presets so the log shows the new part coordinates.
		partCoordinates = GlobalReferenceFrame.worldToPart(getX(), getY());
		Log.i("setPresetRoundableValue", "partCoordinates[0] = " + Double.toString(partCoordinates[0]));
		Log.i("setPresetRoundableValue", "partCoordinates[1] = " + Double.toString(partCoordinates[1]));
	}

	@Override
	public boolean canPressCoefficient(int itemNo) {
		return true;
	}

	@Override
	public String getCsvColumnValue(CsvExportColumn column) {
		// Same coordinate choice as getCoefficient, except that the polar angle uses the export
		// degree format.
		double[] partCoordinates = GlobalReferenceFrame.worldToPart(getX(), getY());
		String coeff0String, coeff1String;
		if(GlobalFormats.isCartesianMode()) {
			coeff0String = GlobalFormats.formatInchMM(partCoordinates[0]);
			coeff1String = GlobalFormats.formatInchMM(partCoordinates[1]);
		}
		else {
			double []polarCoordinates = SimplestMathUtilities.cartToPolar(partCoordinates[0], partCoordinates[1]);
			coeff0String = GlobalFormats.formatInchMM(polarCoordinates[0]);
			coeff1String = GlobalFormats.formatDegreesForExport(polarCoordinates[1]);
		}

		// Columns that have no meaning for a point return an empty string.
		switch(column) {
			case A: return "";
			case D: return "";
			case F: return GlobalFormats.formatInchMM(getFeatureSource().getForm());
			case L: return "";
			// Joins the type name and the feature name with a single space.
			case Name: return GlobalText.get(R.string.type_point) + ' ' + getName(); 
			case No: return getName();
			case R: return "";
			case Type: return GlobalText.get(R.string.description_point);
			case W: return "";
			case X: return coeff0String;
			case Y: return coeff1String;
			case Z: 
				if (GlobalFactoryOptions.iszAxis()){
					return GlobalFormats.formatInchMM(GlobalReferenceFrame.worldToPartZ(getZ()));
				}else{
					return "";
				}

		}

		// Reached for any column that the switch does not return from.
		return "";
	}

	@Override
	public boolean changeType() {
		// The cast runs outside the try, so a source that is not a ConstructedPointFeatureSource
		// throws ClassCastException instead of returning false.
		ConstructedPointFeatureSource source = (ConstructedPointFeatureSource)featureSource;
		if (source != null) {
			try {
				// A null next type means there is no alternative; otherwise an undo entry holding
				// the old source is added before the swap so the change can be reverted.
				ConstructedPointFeatureSource next = source.nextType();
				if (next != null) {
					GlobalUndo.add(new ChangeTypeUndo(this, featureSource));
					featureSource = next;
					return true;
				}
			} catch (ConstructionException e) {
				return false;
			}
		}
		return false;
	}
	// ************

}
