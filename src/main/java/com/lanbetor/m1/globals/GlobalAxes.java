/*
 * Holds the four axis objects (X, Y, Z and Q in physical slots 0 to 3) and the squareness settings
 * as static state. Callers pass a logical axis number, which axisNoToRawAxisNo maps to a physical
 * slot according to which of the Y, Z and Q factory options are fitted. Values are formatted,
 * parsed and scaled from each axis's units together with the global format modes. The class also
 * pushes encoder and reference-mark configuration to the hardware service handler and runs the
 * startup-zero dialog: promptStartupZero starts the sequence, polling updateStartupZeroIfNecessary
 * advances it, and counts stored through setReferenceMarkCounts let the scale algorithm compute
 * each axis's offset. init must run before any accessor that indexes axes without calling init
 * itself.
 */
package com.lanbetor.m1.globals;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbetor.core.Vector2d;
import com.lanbetor.m1.Axis;
import com.lanbetor.m1.R;
import com.lanbetor.m1.SettingsSource;
import com.lanbetor.m1.Squareness;

import java.io.IOException;

public class GlobalAxes {

	/**
	 * Physical slots are 0 X, 1 Y, 2 Z and 3 Q, as labelled by init. Elements stay null until init
	 * runs, so an accessor reached before then throws NullPointerException.
	 */
	private static Axis[] axes = new Axis[4];
	private static Squareness squareness = new Squareness();
	/**
	 * Non-null only while the startup-zero dialog is showing; displayingStartupZeroPrompt and the
	 * polling in updateStartupZeroIfNecessary both key off this.
	 */
	private static AlertDialog alert;
	
	/**
	 * Per physical slot: the first and second latched reference-mark counts and the number of
	 * marks seen, as written by setReferenceMarkCounts. Every entry is reset to zero when a
	 * startup-zero sequence begins or is abandoned.
	 */
	private static int refMarkCount1[] = new int[4];
	private static int refMarkCount2[] = new int[4]; 
	private static int countOfRefMarks[] = new int[4];

	// Arrays containing encoder config data
	private static byte gain[] = new byte[4];
	/**
	 * configEncoders fills these by logical axis index and sends them as one set. Entries beyond
	 * getNumAxes keep their last values, which are zero at first.
	 */
	private static byte interp[] = new byte[4];
	private static byte ttl[] = new byte[4];
	
	/**
	 * The squareness accessors pass index straight to the Squareness object, without the
	 * logical-to-physical mapping used for axis settings.
	 */
	public static boolean isSquarenessEnabled(int index) {
		return squareness.isEnabled(index);
	}
	
	public static void setSquarenessEnabled(int index, boolean b) {
		squareness.setEnabled(index, b);
	}
	
	public static double getSquarenessTangentLength(int index) {
		return squareness.getTangentLength(index);
	}
	
	public static void setSquarenessTangentLength(int index, double value) {
		squareness.setTangentLength(index, value);
	}
	
	public static double getSquarenessRadialLength(int index) {
		return squareness.getRadialLength(index);
	}
	
	public static void setSquarenessRadialLength(int index, double value) {
		squareness.setRadialLength(index, value);
	}

	public static double getSquarenessAngle(int index) {
		return squareness.getSquarenessAngle(index);
	}

	public static void setSquarenessAngle(int index, double value) {
		squareness.setSquarenessAngle(index, value);
	}

	/**
	 * Moves a point along the (1,1) direction by the radial length and along the (1,-1) direction
	 * by the tangent length, then takes its angle with atan2. That angle is doubled to mirror it
	 * across the line, and π/2 is added before storing. For example, if the point ends on the
	 * (1,1) diagonal, atan2 gives π/4, doubling gives π/2, and the stored angle is π.
	 */
	public static void calcSquarenessAngle(int index) {
		final double angleRadianOffset = Math.PI / 2.0;
		final Vector2d tan_vector = new Vector2d(1.0, -1.0);
		final Vector2d radial_vector = new Vector2d(1.0, 1.0);
		Vector2d loc = new Vector2d();
		loc.moveMyPosition(radial_vector, getSquarenessRadialLength(index));
		loc.moveMyPosition(tan_vector, getSquarenessTangentLength(index));
		double new_angle = Math.atan2(loc.getY(), loc.getX());
		new_angle *= 2.0;  // mirror along line
		setSquarenessAngle(index, (angleRadianOffset + new_angle));
	}
	
	/**
	 * Creates the four axes only once, using axes[0] as the created flag, so repeated calls keep
	 * existing settings. Only Q is given degree units here.
	 */
	public static void init() {
		if(axes[0] == null) {
			// X axis
			axes[0] = new Axis();
			axes[0].setLabel("X");
			
			// Y axis
			axes[1] = new Axis();
			axes[1].setLabel("Y");
			
			// Z axis
			axes[2] = new Axis();
			axes[2].setLabel("Z");
			
			// Q axis
			axes[3] = new Axis();
			axes[3].setLabel("Q");
			axes[3].setAxisUnits(Axis.AxisUnits.Degrees);
		}
	}
	
	/**
	 * X always counts, plus one for each of the Y, Z and Q options that is fitted. With Y and Q
	 * fitted the result is 3; with all three fitted it is 4.
	 */
	public static int getNumAxes() {
		// The first axis is always available
		int num = 1;
		
		if(GlobalFactoryOptions.isyAxis()) {
			num++;
		}
		
		if(GlobalFactoryOptions.iszAxis()) {
			num++;
		}
		
		if(GlobalFactoryOptions.isqAxis()) {
			num++;
		}
		
		return num;
	}
	
	/**
	 * Returns the Raw Counts for an Axis including factory axis translation
	 * 
	 * Convenience method to map the axisNo up to 3 to the correct entry in the
	 * four element Axis array, taking into account the factor options present
	 * 
	 * @param axisNo
	 * @return the current raw counts
	 */
	public static int getRawCounts(int axisNo) {
		return axes[axisNoToRawAxisNo(axisNo)].getRawCounts();
	}
	
	/**
	 * Returns the Latched Counts for an Axis including factory axis 
	 * translations
	 * 
	 * See above
	 * 
	 * @param axisNo
	 * @return
	 */
	public static int getLatchedCounts(int axisNo) {
		return axes[axisNoToRawAxisNo(axisNo)].getLatchedCounts();
	}
	
	public static String getDiagnostics(int axisNo,int fields) {
		return axes[axisNoToRawAxisNo(axisNo)].getDiagnostics(fields);
	}
	
	/**
	 * Sets the Raw Counts for ALL axes
	 * 
	 * Always sets all axes, regardless of their usage status.
	 * 
	 * @param x
	 * @param y
	 * @param z
	 * @param q
	 */
	public static void setRawCounts(int x, int y, int z, int q) {
		// Arguments go to physical slots in order and bypass the logical mapping.
		axes[0].setRawCounts(x);
		axes[1].setRawCounts(y);
		axes[2].setRawCounts(z);
		axes[3].setRawCounts(q);
	}
	
	/**
	 * Sets the Latched information for all axes
	 * 
	 * @param p1
	 * @param p2
	 * @param p3
	 * @param p4
	 * @param v1
	 * @param v2
	 * @param v3
	 * @param v4
	 * @param flags
	 * @param status
	 */
	public static void setLatchedInfo(int p1, int p2, int p3, int p4,
			int v1, int v2, int v3, int v4,
			int flags, int status) {
		
		// Each axis gets its own counts and velocity. The single flags word becomes every axis's
		// latched time, and all four axes share the same status.
		axes[0].setLatchedCounts(p1);
		axes[1].setLatchedCounts(p2);
		axes[2].setLatchedCounts(p3);
		axes[3].setLatchedCounts(p4);

		axes[0].setLatchedVelocity(v1);
		axes[1].setLatchedVelocity(v2);
		axes[2].setLatchedVelocity(v3);
		axes[3].setLatchedVelocity(v4);

		axes[0].setLatchedTime(flags);
		axes[1].setLatchedTime(flags);
		axes[2].setLatchedTime(flags);
		axes[3].setLatchedTime(flags);

		axes[0].setLatchedStatus(status);
		axes[1].setLatchedStatus(status);
		axes[2].setLatchedStatus(status);
		axes[3].setLatchedStatus(status);
	}

	/**
	 * Sets the Q Live Counts and velocity
	 * 
	 * @param counts
	 * @param velocity
	 */
	public static void setLiveQ(int counts,int velocity) {
		// Writes physical slot 3 directly, so it reaches Q whatever logical number Q has.
		axes[3].setLatchedCounts(counts);
		axes[3].setLatchedVelocity(velocity);
	}

	/**
	 * Returns if an axis is configured at all regardless of how it is used
	 * 
	 * @param axisNo
	 * @return
	 */
	public static boolean hasAxis(int axisNo) {
		// Logical 0 always exists and logical 1 exists when any of Y, Z or Q is fitted. Logical 2
		// exists only when Y and at least one of Z or Q are fitted, while 3 and out-of-range
		// numbers never do. With Y and Z fitted, 0 to 2 return true and 3 returns false, and next
		// relies on that false to end the startup-zero walk.
		if(axisNo == 0) {
			return true;
		}

		if(axisNo == 1) { // Y axis might be an actual Y axis, or Z, or Q axis
			if(GlobalFactoryOptions.isyAxis()) {
				return true;
			}
			else if(GlobalFactoryOptions.iszAxis()) {
				return true;
			} else if(GlobalFactoryOptions.isqAxis()) {
				return true;
			}
		}

		// Z axis might be an actual Z or Q axis; without Y, that one is already axis 1
		if(axisNo == 2 && GlobalFactoryOptions.isyAxis()) {
			if(GlobalFactoryOptions.iszAxis()) {
				return true;
			}
			else if(GlobalFactoryOptions.isqAxis()) {
				return true;
			}
		}

		if(axisNo == 3) { // The Q axis is only used as the third axis
			return false;
		}
		
		return false;
	}
	
	/**
	 * Translates axis usage to actual physical axis numbers
	 * 
	 * @param axisNo
	 * @return
	 */
	private static int axisNoToRawAxisNo(int axisNo) {
		// Logical 1 takes the first fitted of Y, Z and Q (raw 1, 2 or 3). Logical 2 takes raw 2 if
		// Z is fitted, else raw 3 if Q is, and logical 3 is always raw 3. Any number left
		// unmatched, including negatives and values above 3, falls back to raw 0, so the array is
		// never indexed out of range. Example: with only Q fitted, 1 maps to 3; with Y and Q
		// fitted, 1 maps to 1 and 2 maps to 3.
		if(axisNo == 0) {
			return 0;
		}

		if(axisNo == 1) { // Y axis might be an actual Y axis, or Z, or Q axis
			if(GlobalFactoryOptions.isyAxis()) {
				return 1;
			}
			else if(GlobalFactoryOptions.iszAxis()) {
				return 2;
			} else if(GlobalFactoryOptions.isqAxis()) {
				return 3;
			}
		}

		if(axisNo == 2) { // Z axis might be an actual Z or Q axis
			if(GlobalFactoryOptions.iszAxis()) {
				return 2;
			}
			else if(GlobalFactoryOptions.isqAxis()) {
				return 3;
			}
		}

		if(axisNo == 3) { // When the Q axis is present, it is always there
			return 3;
		}
		
		return 0;
	}

	/**
	 * Formats a value for a particular axis
	 * 
	 * This is just a generalization of the GlobalFormats methods where we 
	 * type of formatting according to the axis units.
	 * 
	 * @param axisNo
	 * @param value
	 * @return
	 */
	public static String formatForAxis(int axisNo, double value) {
		// Inch and MM axes are formatted identically through formatInchMM; any unit outside the
		// three cases gives "?".
		switch(axes[axisNoToRawAxisNo(axisNo)].getAxisUnits()) {
		case Degrees:
			return GlobalFormats.formatQDegrees(value);
		case Inch:
			return GlobalFormats.formatInchMM(value);
		case MM:
			return GlobalFormats.formatInchMM(value);
		default:
			return "?";
		}
		
	}
	
	/**
	 * Formats a value for a particular axis
	 * 
	 * This is just a generalization of the GlobalFormats methods where we 
	 * type of formatting according to the axis units.
	 * 
	 * @param axisNo
	 * @param value
	 * @return
	 */
	public static String formatForAxis(int axisNo, double value, boolean units) {
		// The unit suffix is appended only for linear axes, as a space plus GlobalFormats' linear
		// units string, and degree values keep the base text. An unknown unit returns "?" even
		// though the base string was already built.
		String s = formatForAxis(axisNo, value);
		
		if(units) {
			switch(axes[axisNoToRawAxisNo(axisNo)].getAxisUnits()) {
			case Degrees:
				break;
			case Inch:
				s = s + " " + GlobalFormats.getLinearUnitsString();
				break;
			case MM:
				s = s + " " + GlobalFormats.getLinearUnitsString();
				break;
			default:
				return "?";
			}
		}	
		return s;
	}

	/**
	 * Export data needs to be formatted WITHOUT degrees/minutes/seconds
	 * 
	 * @param axisNo
	 * @param value
	 * @param b
	 * @return
	 */
	public static String formatForAxisExport(int axisNo, double value, boolean b) {
		// Degrees use the export formatter instead of formatQDegrees, and b adds the linear unit
		// suffix only for Inch and MM.
		switch(axes[axisNoToRawAxisNo(axisNo)].getAxisUnits()) {
		case Degrees:
			return GlobalFormats.formatQDegreesForExport(value);
		case Inch:
			return GlobalFormats.formatInchMM(value) + (b ? " " + GlobalFormats.getLinearUnitsString() : "");
		case MM:
			return GlobalFormats.formatInchMM(value) + (b ? " " + GlobalFormats.getLinearUnitsString() : "");
		default:
			return "?";
		}
	}

	/**
	 * Every known unit allows two periods in DMS mode and one otherwise; an unknown unit allows
	 * none.
	 */
	public static int numPeriodsAllowed(int axisNo) {
		switch(axes[axisNoToRawAxisNo(axisNo)].getAxisUnits()) {
		case Degrees:
			return GlobalFormats.isDMSMode() ? 2 : 1; 
			// Angle allows 2 depending on DMS
		case Inch:
			return GlobalFormats.isDMSMode() ? 2 : 1;
			// Linear allows 2 depending on DMS
		case MM:
			return GlobalFormats.isDMSMode() ? 2 : 1;
			// Linear allows 2 depending on DMS
		default:
			return 0;
		}
	}
	
	/**
	 * Degree strings go through valueOfDegree and linear ones through valueOfInchMM; an unknown
	 * unit yields 0 instead of throwing.
	 */
	public static double valueForAxis(int axisNo, String s) {
		switch(axes[axisNoToRawAxisNo(axisNo)].getAxisUnits()) {
		case Degrees:
			return GlobalFormats.valueOfDegree(s);
		case Inch:
			return GlobalFormats.valueOfInchMM(s);
		case MM:
			return GlobalFormats.valueOfInchMM(s);
		default:
			return 0;
		}
	}
	
	/**
	 * Is input valid based on units and formats
	 * 
	 * For example, a double number can be in angular units and ultimately
	 * not arrive in a usable value but it is in a valid format.  Likewise, 
	 * fully DMS input can be in a valid format but not in linear units.  If
	 * the format fails, surely input isn't valid for the axis...
	 * 
	 * @param axisNo
	 * @param s
	 * @return
	 */
	public static boolean isValidFormat(int axisNo, String s) {
		// Degree input is accepted here without any check. Linear input must parse as a double
		// once special characters are trimmed, and any exception, including one from the trim,
		// gives false.
		switch(axes[axisNoToRawAxisNo(axisNo)].getAxisUnits()) {
		case Degrees:
			return true;
		case Inch:
			try {
				Double.parseDouble(GlobalFormats.trimOfSpecialInputCharacters(s)); // Remove non-numeric noise
				return true;
			}
			catch(Exception ee) {
				return false;				
			}
		case MM:
			try {
				Double.parseDouble(GlobalFormats.trimOfSpecialInputCharacters(s)); // Remove non-numeric noise
				return true;
			}
			catch(Exception ee) {
				return false;				
			}
		default:
			return false;
		}
	}
	
	/**
	 * Linear axes are scaled by inches per mm only while GlobalFormats is in inch mode, whether
	 * the axis itself is Inch or MM. For example, 25.4 times the factor gives 1.0 in inch mode and
	 * stays 25.4 otherwise.
	 */
	public static double unitsFactor(int axisNo) {
		switch(axes[axisNoToRawAxisNo(axisNo)].getAxisUnits()) {
		case Degrees:
			return 57.29577951308231; // degrees per radian
		case Inch:
			if(GlobalFormats.isInchMode()) {
				return 0.03937007874015748; // inches per mm
			} else {
				return 1.0;
			}
		case MM:
			if(GlobalFormats.isInchMode()) {
				return 0.03937007874015748; // inches per mm
			} else {
				return 1.0;
			}
		default:
			return 1.0;
		}
		
	}
	
		
	/**
	 * This and the accessors that follow map the logical number first, so any number the mapping
	 * cannot place reads or writes the X axis in raw slot 0.
	 */
	public static String getLabel(int axisNo) {
		return axes[axisNoToRawAxisNo(axisNo)].getLabel();
	}
	
	public static void setLabel(int axisNo,String s) {
		axes[axisNoToRawAxisNo(axisNo)].setLabel(s);
	}
	
	public static double getEncoderResolutionAsDouble(int axisNo) {
		return axes[axisNoToRawAxisNo(axisNo)].getEncoderResolutionAsDouble();
	}

	public static String getEncoderResolutionAsString(int axisNo) {
		return axes[axisNoToRawAxisNo(axisNo)].getEncoderResolutionAsString();
	}
	
	public static void setEncoderResolution(int axisNo,String s) {
		axes[axisNoToRawAxisNo(axisNo)].setEncoderResolution(s);
	}
	
	public static boolean isDirectionReversed(int axisNo) {
		return axes[axisNoToRawAxisNo(axisNo)].isDirectionReversed();
	}
	
	public static void setDirectionReversed(int axisNo, boolean b) {
		axes[axisNoToRawAxisNo(axisNo)].setDirectionReversed(b);
	}
	
	public static boolean isReportScaleErrors(int axisNo) {
		return axes[axisNoToRawAxisNo(axisNo)].isReportScaleErrors();
	}
	
	public static void setReportScaleErrors(int axisNo, boolean b) {
		axes[axisNoToRawAxisNo(axisNo)].setReportScaleErrors(b);
	}
	
	public static int getMachineOffsetInCounts(int axisNo) {
		return axes[axisNoToRawAxisNo(axisNo)].getMachineOffsetInCounts();
	}
	
	public static void setMachineOffsetInCounts(int axisNo, int value) {
		axes[axisNoToRawAxisNo(axisNo)].setMachineOffsetInCounts(value);
	}
	
	public static Axis.AxisUnits getAxisUnits(int axisNo) {
		return axes[axisNoToRawAxisNo(axisNo)].getAxisUnits();
	}

	public static void setAxisUnits(int axisNo, Axis.AxisUnits value) {
		axes[axisNoToRawAxisNo(axisNo)].setAxisUnits(value);
	}

	public static String getAxisUnitsString(int axisNo) {
		return axes[axisNoToRawAxisNo(axisNo)].getAxisUnitsString();
	}

	public static Axis.AxisType getAxisType(int axisNo) {
		return axes[axisNoToRawAxisNo(axisNo)].getAxisType();
	}

	public static void setAxisType(int axisNo, Axis.AxisType value) {
		axes[axisNoToRawAxisNo(axisNo)].setAxisType(value);
	}

	public static Axis.AxisInterpolation getAxisInterpolation(int axisNo) {
		return axes[axisNoToRawAxisNo(axisNo)].getAxisInterpolation();
	}

	public static void setAxisInterpolation(int axisNo, Axis.AxisInterpolation value) {
		axes[axisNoToRawAxisNo(axisNo)].setAxisInterpolation(value);
	}

	public static Axis.AxisStartupZero getAxisStartupZero(int axisNo) {
		return axes[axisNoToRawAxisNo(axisNo)].getAxisStartupZero();
	}

	public static void setAxisStartupZero(int axisNo, Axis.AxisStartupZero value) {
		axes[axisNoToRawAxisNo(axisNo)].setAxisStartupZero(value);
	}

	public static boolean isReferenceMarkPositiveDirection(int axisNo) {
		return axes[axisNoToRawAxisNo(axisNo)].isReferenceMarkPositiveDirection();
	}

	public static void setReferenceMarkPositiveDirection(int axisNo, boolean value) {
		axes[axisNoToRawAxisNo(axisNo)].setReferenceMarkPositiveDirection(value);
	}

	public static boolean isReferenceMarkNegativeDirection(int axisNo) {
		return axes[axisNoToRawAxisNo(axisNo)].isReferenceMarkNegativeDirection();
	}

	public static void setReferenceMarkNegativeDirection(int axisNo, boolean value) {
		axes[axisNoToRawAxisNo(axisNo)].setReferenceMarkNegativeDirection(value);
	}

	public static boolean isReferenceMarkSourceStandard(int axisNo) {
		return axes[axisNoToRawAxisNo(axisNo)].isReferenceMarkSourceStandard();
	}

	public static boolean isReferenceMarkSourceAcuRite(int axisNo) {
		return axes[axisNoToRawAxisNo(axisNo)].isReferenceMarkSourceAcuRite();
	}

	public static int getReferenceMarkSource(int axisNo) {
		return axes[axisNoToRawAxisNo(axisNo)].getReferenceMarkSource();
	}

	public static void setReferenceMarkSource(int axisNo, int value) {
		axes[axisNoToRawAxisNo(axisNo)].setReferenceMarkSource(value);
	}

	public static int getReferenceMarkFixedIncrement(int axisNo) {
		return axes[axisNoToRawAxisNo(axisNo)].getReferenceMarkFixedIncrement();
	}

	public static void setReferenceMarkFixedIncrement(int axisNo, int value) {
		axes[axisNoToRawAxisNo(axisNo)].setReferenceMarkFixedIncrement(value);
	}

	public static double countToWorldPosition(int axisNo,int counts) {
		return axes[axisNoToRawAxisNo(axisNo)].countToWorldPosition(counts);
	}

	public static boolean getReferenceMarkIsAngular(int axisNo) {
		return axes[axisNoToRawAxisNo(axisNo)].getReferenceMarkIsAngular();
	}

	public static void setReferenceMarkIsAngular(int axisNo,boolean b) {
		axes[axisNoToRawAxisNo(axisNo)].setReferenceMarkIsAngular(b);
	}

	public static double getReferenceMarkPitchAsDouble(int axisNo) {
		return axes[axisNoToRawAxisNo(axisNo)].getReferenceMarkPitchAsDouble();
	}

	public static String getReferenceMarkPitchAsString(int axisNo) {
		return axes[axisNoToRawAxisNo(axisNo)].getReferenceMarkPitchAsString();
	}

	public static void setReferenceMarkPitch(int axisNo, String value) {
		axes[axisNoToRawAxisNo(axisNo)].setReferenceMarkPitchAsString(value);
	}

	public static double getWorldPosition(int axisNo) {
		// Calls init first, so unlike the plain accessors it works before any other setup.
		init();
		return axes[axisNoToRawAxisNo(axisNo)].getWorldPosition();
	}
	
	public static double getLatchedPosition(int axisNo) {
		init();
		return axes[axisNoToRawAxisNo(axisNo)].getLatchedPosition();
	}
	
	public static double getLatchedVelocity(int axisNo) {
		init();
		return axes[axisNoToRawAxisNo(axisNo)].getLatchedVelocity();
	}

	public static boolean isLecEnabled(int axisNo) {
		return axes[axisNoToRawAxisNo(axisNo)].isLecEnabled();
	}

	public static void setLecEnabled(int axisNo, boolean value) {
		axes[axisNoToRawAxisNo(axisNo)].setLecEnabled(value);
	}
	
	public static double getLecStandard(int axisNo) {
		return axes[axisNoToRawAxisNo(axisNo)].getLecStandard();
	}
	
	public static void setLecStandard(int axisNo, double value) {
		axes[axisNoToRawAxisNo(axisNo)].setLecStandard(value);
	}
	
	public static double getLecObserved(int axisNo) {
		return axes[axisNoToRawAxisNo(axisNo)].getLecObserved();
	}
	
	public static void setLecObserved(int axisNo, double value) {
		axes[axisNoToRawAxisNo(axisNo)].setLecObserved(value);
	}
	
	public static boolean isSlecEnabled(int axisNo) {
		return axes[axisNoToRawAxisNo(axisNo)].isSlecEnabled();
	}

	public static void setSlecEnabled(int axisNo, boolean value) {
		axes[axisNoToRawAxisNo(axisNo)].setSlecEnabled(value);
	}
	
	public static float getSlecMappingOffset(int axisNo) {
		return axes[axisNoToRawAxisNo(axisNo)].getSlecMappingOffset();
	}
	
	public static void setSlecMappingOffset(int axisNo,float offset) {
		axes[axisNoToRawAxisNo(axisNo)].setSlecMappingOffset(offset);
	}

	public static double getSlecStandard(int axisNo, int index) {
		return axes[axisNoToRawAxisNo(axisNo)].getSlecStandard(index);
	}
	
	public static void setSlecStandard(int axisNo, int index, double value) {
		axes[axisNoToRawAxisNo(axisNo)].setSlecStandard(index, value);
	}
	
	public static double getSlecObserved(int axisNo, int index) {
		return axes[axisNoToRawAxisNo(axisNo)].getSlecObserved(index);
	}
	
	public static void setSlecObserved(int axisNo, int index, double value) {
		axes[axisNoToRawAxisNo(axisNo)].setSlecObserved(index, value);
	}
	
	public static int getSlecNumSegments(int axisNo) {
		return 	axes[axisNoToRawAxisNo(axisNo)].getSlecNumSegments();
	}

	public static double slecCorrect(int axisNo, double world) {
		return axes[axisNoToRawAxisNo(axisNo)].slecCorrect(world);
	}

	/**
	 * Index of the last segment, or -1 when the axis has none.
	 */
	public static int lastSlecSegmentNo(int axisNo) {
		return axes[axisNoToRawAxisNo(axisNo)].getSlecNumSegments() - 1;
	}
	
	public static void addNewSlecSegmentAndEdit(int axisNo) {
		axes[axisNoToRawAxisNo(axisNo)].addNewSlecSegmentAndEdit();
	}

	public static boolean canDeleteSegment(int axisNo) {
		return 	axes[axisNoToRawAxisNo(axisNo)].canDeleteSegment();
	}
	
	public static void deleteSegment(int axisNo,int index) {
		axes[axisNoToRawAxisNo(axisNo)].deleteSegment(index);
	}
	
	public static void sortSegments(int axisNo) {
		axes[axisNoToRawAxisNo(axisNo)].sortSegments();
	}

	public static boolean hasAtLeastOneLinearUnits() {
		// Only the first getNumAxes logical numbers are checked, each through the mapping.
		for(int i = 0; i < getNumAxes(); i++) {
			if(axes[axisNoToRawAxisNo(i)].getAxisUnits() == Axis.AxisUnits.Inch || 
					axes[axisNoToRawAxisNo(i)].getAxisUnits() == Axis.AxisUnits.MM) {
				return true;
			}
		}
		
		return false;
	}
	
	public static boolean hasAtLeastOneAngularUnits() {
		for(int i = 0; i < getNumAxes(); i++) {
			if(axes[axisNoToRawAxisNo(i)].getAxisUnits() == Axis.AxisUnits.Degrees) {
				return true;
			}			
		}
		
		// Also true when the features or Y-axis factory option is set, even if no fitted axis uses
		// degrees.
		if(GlobalFactoryOptions.isFeatures()) {
			return true;
		}

		if(GlobalFactoryOptions.isyAxis()) {
			return true;
		}

		return false;
	}
	
	
	public static boolean needsStartupZeroPrompt() {
		// True as soon as any fitted logical axis has a startup-zero mode other than None.
		for(int i = 0; i < getNumAxes(); i++) {
			if(axes[axisNoToRawAxisNo(i)].getAxisStartupZero() != Axis.AxisStartupZero.None) {
				return true;
			}
		}
		
		return false;
	}
	


	/**
	 * Logical number of the axis being zeroed. next advances it, and the sequence ends once it
	 * passes 2 or has no message.
	 */
	private static int startupZeroAxisNo;
	/**
	 * Marks seen on the current axis. Reference-mark modes overwrite it from the hardware count,
	 * and the use-position button increments it in Stop mode. A failed two-mark attempt forces it
	 * to 1 so that the second-mark prompt shows.
	 */
	private static int startupZeroNumRefMarks;
	/**
	 * Created by promptStartupZero and updated by next. next runs only while alert is set, so
	 * these views exist by then.
	 */
	private static Activity activity;
	private static TextView startMessageView;
	private static Button quitButton;
	private static Button usePositionButton;

	public static boolean displayingStartupZeroPrompt() {
		return alert != null;
	}

	// These variables are just here for debugging
	private static int g_last_axis = -1;
	/**
	 * The last logged axis and counts, so that next and setReferenceMarkCounts write a log line
	 * only when a value changes.
	 */
	private static int g_last_count_[] = new int[4];
	private static int count_last = -1;

	/**
	 * Analog axes get gain 3 with TTL off, and TTL axes get gain 0 with TTL on. Interpolation 1x,
	 * 5x, 10x and 16x become codes 0, 4, 6 and 8. Settings are read through the logical mapping
	 * but written to the logical slot, so with only Q fitted, slot 1 carries Q's settings. Enum
	 * values outside these cases leave the slot's previous bytes.
	 */
	public static void configEncoders()
	{
		for( int index = 0; index < getNumAxes(); index++)
		{	
			switch (getAxisType(index))
			{
			case Analog:
				ttl[index] = 0;
				gain[index] = 3;
				break;

			case TTL:
				ttl[index] = 1;
				gain[index] = 0;
				break;
			}

			switch (getAxisInterpolation(index))
			{
			case Multiplier1x:
				interp[index] = 0;
				break;

			case Multiplier5x:
				interp[index] = 4;
				break;

			case Multiplier10x:
				interp[index] = 6;
				break;

			case Multiplier16x:
				interp[index] = 8;
				break;
			}
		}
		// All four slots are logged, including ones the loop above did not refresh.
		for( int index = 0; index < 4; index ++ )
		{
			Log.d("GlobalAxes", "configEncoders: " + gain[index] + " " +interp[index]);
		}
		GlobalHardwareLayer.getServiceHandler().setEncoderConfig( gain, interp, ttl );
	}

	/**
	 * Builds two bit masks, one of positive-direction reference calibration and one of enables,
	 * using bit value 1 for X, 2 for Y when fitted, and 4 for Z or Q. Q shares bit 4 and enable
	 * slot 2 with Z, so when both are fitted, Q can only add to Z's bits. Example: X enabled in
	 * the positive direction, plus Y fitted in the positive direction but disabled, gives types 3
	 * and enables 1.
	 */
	private static void updateReferenceMarkTypeAndEnable(int axis)
	{
		byte refCalTypes = (byte)(isReferenceMarkPositiveDirection(0) ? 1: 0);
		byte refsEnabled = (byte)(referenceMarkEnables_[0] ? 1:0);
		if( GlobalFactoryOptions.isyAxis())
		{
			refCalTypes |= (isReferenceMarkPositiveDirection(1) ? 2: 0);
			refsEnabled |= (referenceMarkEnables_[1] ? 2:0);
		}

		if( GlobalFactoryOptions.iszAxis())
		{
			refCalTypes |= (isReferenceMarkPositiveDirection(2) ? 4: 0);
			refsEnabled |= (referenceMarkEnables_[2] ? 4:0);
		}

		if( GlobalFactoryOptions.isqAxis())
		{
			refCalTypes |= (isReferenceMarkPositiveDirection(3) ? 4: 0);
			refsEnabled |= (referenceMarkEnables_[2] ? 4:0);
		}

		// Both masks are resent in full on every call, so each change rewrites the state of every
		// axis.
		GlobalHardwareLayer.getServiceHandler().enableRefrenceMarks(refsEnabled);
		GlobalHardwareLayer.getServiceHandler().configureRefrenceMarks(refCalTypes);
	}

	/**
	 * Indexed 0 to 2; Q shares slot 2 with Z.
	 */
	private static boolean referenceMarkEnables_[] = new boolean[4];
	public static void enableAxisReferenceMark(int axis, boolean enable)
	{
		// Any axis number of 3 or above uses slot 2. A negative number would throw
		// ArrayIndexOutOfBoundsException.
		if( axis < 3)
		{
			referenceMarkEnables_[axis] = enable;
		}
		else
		{
			referenceMarkEnables_[2] = enable;
		}

		updateReferenceMarkTypeAndEnable(axis);	
	}

	public static void setReferenceMarkCounts(int axis,int count1, int count2, int count) {
		// Axes 0 and 1 store in their own slots. Any other number goes to slot 2 if Z is fitted,
		// else slot 3, so with Z fitted, Q's counts land in Z's slot.
		if( axis < 2)
		{
			refMarkCount1[axis] = count1;
			refMarkCount2[axis] = count2; 
			countOfRefMarks[axis] = count;
		}
		else if( GlobalFactoryOptions.iszAxis())
		{
			refMarkCount1[2] = count1;
			refMarkCount2[2] = count2; 
			countOfRefMarks[2] = count;
		}
		else
		{
			refMarkCount1[3] = count1;
			refMarkCount2[3] = count2; 
			countOfRefMarks[3] = count;
		}
			
		// Logs the mark count only when it differs from the last value logged, which is shared
		// across all axes.
		if( count != count_last )
	    {
	    	GlobalLog.add("count "+count);
	    	count_last = count;
	    }
	}

	public static int referenceMarkCounts(int axis) {
		// Issues a reference-mark request for the slot, then returns the count currently stored
		// there, which is what setReferenceMarkCounts last wrote.
		GlobalHardwareLayer.getServiceHandler().getReferenceMarks(axis);
		return countOfRefMarks[axis];
	}

	public static void updateStartupZeroIfNecessary() {
		// Polled continuously to advance the startup zero prompt
		if(displayingStartupZeroPrompt()) {
			next();
		}
	}
	
	/**
	 * Returns false, and stores no offset, when the algorithm rejects the counts.
	 */
	public static boolean machineZeroEstablishedOnAxis(int axisNo, int counts1, int counts2, int refs) {
		// Mark source, angular flag, pitch and fixed increment come from the axis currently being
		// zeroed. Encoder resolution is looked up through the axisNo argument instead.
		int raxisNo = axisNoToRawAxisNo(startupZeroAxisNo);
		boolean acu = isReferenceMarkSourceAcuRite(raxisNo);
		boolean ang = getReferenceMarkIsAngular(raxisNo);
		double enc_res = getEncoderResolutionAsDouble(axisNo);
		double ref_pitch = getReferenceMarkPitchAsDouble(raxisNo);
		double fixed_inc = getReferenceMarkFixedIncrement(raxisNo);
		
        double[] answer = new double[1];
		// Only index 0 of answer is filled, and the offset is truncated to int before being
		// stored.
		if(!UtilityCScaleAlgorithm(false,counts1,counts2,acu, ang, enc_res, ref_pitch,fixed_inc,answer)) {
			return false;
		}
        axes[raxisNo].setStartupZeroOffsetInCounts((int)answer[0]);
        
        return true;
    }
	
	/* Cscale algorithm */
	private static boolean UtilityCScaleAlgorithm(boolean negateAnswer, int count1, int count2, boolean acuriteMode, boolean isRadians, double encoderResolution, double ref_marks_pitch, double fixed_reference_distance, double[] answerInCounts)
	{
	    // Works in counts. The tape has number_of_references_on_tape marks spaced
	    // counts_per_reference apart, and i is the full tape length in counts. The gap between the
	    // two counts shows which segment they lie in relative to the middle of the tape. The
	    // result is the smaller of the two counts minus the counts to the zero point. The method
	    // returns false, leaving answerInCounts untouched, if the resolution rounds to zero, if
	    // the pitch does not exceed the resolution, or if the counts are no more than two segments
	    // apart.
	    int i;
	    int segment, segments, remainder;		/* Segmenting the tape into groups of counts */
	    int half_tape_point;					/* What Segment contains the zero point */
	    double resolution;						/* The pitch defined by the encoder resolution */
	    int number_of_references_on_tape;		/* The total number of reference marks on the tape */
	    int counts_per_reference;				/* The number of counts per reference mark */
	    int to_be_zero, zero;
	    boolean boolpositive;

        // Rounds the resolution to 8 decimals, so 0.004999999999 becomes 0.005. The int cast can
        // only hold resolutions below about 21.47.
        resolution = (int) Math.floor( (encoderResolution * 100000000) + 0.5);
        resolution = resolution/100000000;
		
        // Rounds the pitch to 7 decimals; the int cast can only hold pitches below about 214.7.
        ref_marks_pitch = (int) Math.floor( (ref_marks_pitch * 10000000) + 0.5);
		ref_marks_pitch = ref_marks_pitch/10000000;

		if (resolution == 0)
		{
			return false;
		}

		if (ref_marks_pitch <= resolution)
		{
			return false;
		}

		// Worked example: resolution 0.5, pitch 10 and fixed distance 1000 give 20 counts per
		// reference, floor(1000.5 / 10) = 100 marks, and i = 2000.
		counts_per_reference = (int) (ref_marks_pitch/resolution);
		/* Determine the number of reference marks on the MCT */
		number_of_references_on_tape = (int) Math.floor((fixed_reference_distance + resolution)/ref_marks_pitch);
		i = number_of_references_on_tape * counts_per_reference;

		// segment is the gap between the counts. boolpositive records that count1 is the larger or
		// equal one, so the smaller count becomes the base below.
		if (count1-count2 < 0)
		{
			segment = count2 - count1;
			boolpositive = false;
		}
		else
		{
			segment = count1 - count2;
			boolpositive = true;
		}
		segment = Math.abs(segment);

		// Both operands are int, so this is integer division. With counts 200 and 100 in the
		// example, (100 + 1) / 20 = 5 segments.
		segments = (int) Math.floor((segment+1)/counts_per_reference);

		// Three or more whole segments must lie between the counts.
		if (segments <= 2)
		{
			//Error
			return false;
		}

		half_tape_point = number_of_references_on_tape / 2;

		remainder = 0;
		// In the example, 5 is not above half_tape_point 50, so remainder stays 100 and segment
		// becomes 2000 - 100 = 1900.
		if (segments > half_tape_point)
		{
			/* Count the segments from the high end */
			remainder = i - segment;
		}
		else
		{
			remainder = segment;
			segment = i - segment;
		}

		zero = 0;

		if (acuriteMode == false)
		{
			// Standard-mode example: (|5 - 50| - 1) * 2000 = 88000, and the left-side branch gives
			// 100 - (88000 + 1900) = -89800.
			to_be_zero = Math.abs(segments - half_tape_point) - 1;
			to_be_zero = to_be_zero * i;

			if (segments > half_tape_point)
			{
				/* They are on the right so its plus the edge */
				if (boolpositive == true)
				{
					zero = count2 - to_be_zero;
				}
				else
				{
					zero = count1 - to_be_zero;
				}
			}
			else
			{
				/* They are on the left side so count as negative */
				if (boolpositive == true)
				{
					zero = count2 - (to_be_zero + segment);
				}
				else
				{
					zero = count1 - (to_be_zero + segment);
				}
			}
		}

		// AcuRite-mode example, left side: (5 - 1) * 2000 = 8000, so zero = 100 - 8000 = -7900.
		// The right side instead subtracts (marks - segments - 1) * i plus the remainder.
		if (acuriteMode == true)
		{
			if (segments > half_tape_point)
			{
				/* They are on the right so its plus the edge */
				to_be_zero = number_of_references_on_tape - segments - 1;
				to_be_zero = to_be_zero * i;

				if (boolpositive == true)
				{
					zero = count2 - (to_be_zero + remainder);
				}
				else
				{
					zero = count1 - (to_be_zero + remainder);
				}
			}
			else
			{
				/* They are on the left side so count as negative */
				to_be_zero = segments - 1;
				to_be_zero = to_be_zero *i;

				if (boolpositive == true)
				{
					zero = count2 - (to_be_zero);
				}
				else
				{
					zero = count1 - (to_be_zero);
				}
			}
		}

		if (negateAnswer == true)
		{
			zero = -zero;
		}

		answerInCounts[0] = zero;

		return true;
	}

	// **************************************************************
	// Startup Zero
	public static void beginStartupZero() {
		// Resets the axis pointer and every per-slot mark count, and turns off reference marks on
		// slots 0 to 2, with each call resending both masks. It then enables marks on the first
		// logical axis whose startup mode is not None, passing that axis's raw number. If no axis
		// needs zeroing, startupZeroAxisNo stays 0 and no marks are enabled.
		startupZeroAxisNo = 0;
		startupZeroNumRefMarks = 0;
		refMarkCount1[0] = 0;
		refMarkCount2[0] = 0; 
		countOfRefMarks[0] = 0;
		refMarkCount1[1] = 0;
		refMarkCount2[1] = 0; 
		countOfRefMarks[1] = 0;
		refMarkCount1[2] = 0;
		refMarkCount2[2] = 0; 
		countOfRefMarks[2] = 0;
		refMarkCount1[3] = 0;
		refMarkCount2[3] = 0; 
		countOfRefMarks[3] = 0;
		enableAxisReferenceMark(0, false);
		enableAxisReferenceMark(1, false);
		enableAxisReferenceMark(2, false);
		GlobalLog.add("beginStartupZero");
        for( int index = 0; index < getNumAxes(); index ++)
        {
        	if(axes[axisNoToRawAxisNo(index)].getAxisStartupZero() != Axis.AxisStartupZero.None) {
        		startupZeroAxisNo = index;
        		enableAxisReferenceMark(axisNoToRawAxisNo(startupZeroAxisNo) , true);
        		break;
        	}
        }
	}

	public static void abandonStartupZero() {
		// Performs the same reset as beginStartupZero without selecting an axis. It leaves the
		// dialog open, so Quit calls dismissStartupZero after it.
		startupZeroAxisNo = 0;
		startupZeroNumRefMarks = 0;
		refMarkCount1[0] = 0;
		refMarkCount2[0] = 0; 
		countOfRefMarks[0] = 0;
		refMarkCount1[1] = 0;
		refMarkCount2[1] = 0; 
		countOfRefMarks[1] = 0;
		refMarkCount1[2] = 0;
		refMarkCount2[2] = 0; 
		countOfRefMarks[2] = 0;
		refMarkCount1[3] = 0;
		refMarkCount2[3] = 0; 
		countOfRefMarks[3] = 0;
		enableAxisReferenceMark(0, false);
		enableAxisReferenceMark(1, false);
		enableAxisReferenceMark(2, false);
		GlobalLog.add("abandonStartupZero");
	}
	
	/**
	 * One polling step of the startup-zero sequence, driven by the current axis's mode. It ends by
	 * either marking startup zero as established and closing the dialog, or refreshing the message
	 * and the use-position button.
	 */
	private static void next() {
		int raxisNo = axisNoToRawAxisNo(startupZeroAxisNo);
		// When the current axis changes, its reference marks are enabled once; later polls on the
		// same axis do not resend the enable.
		if( g_last_axis != raxisNo )
		{
			GlobalLog.add("ref-type "+axes[raxisNo].getAxisStartupZero());
	    	GlobalLog.add("axis changed to"+raxisNo);
			g_last_axis = raxisNo;
			enableAxisReferenceMark(raxisNo, true);		
		}

		for( int index = 0; index < 4; index++ )
		{
			if( g_last_count_[index] != countOfRefMarks[index] )
			{
				GlobalLog.add("countOfRefMarks["+index+"] changed to"+countOfRefMarks[index]);
				g_last_count_[index]= countOfRefMarks[index];
			}	        
		}

		switch(axes[raxisNo].getAxisStartupZero()) {
		case None:
			enableAxisReferenceMark(raxisNo, false);
			startupZeroAxisNo++;
			startupZeroNumRefMarks = 0;
			break;
		// One-mark mode uses the larger of the two stored counts when two marks have been seen,
		// else the first. It passes 0 as the second count, so the algorithm measures from count
		// zero. On failure the axis stays current and the next poll tries again.
		case OneReferenceMark:
			startupZeroNumRefMarks = referenceMarkCounts(raxisNo);
			if(startupZeroNumRefMarks >= 2) {
				int counts = refMarkCount2[raxisNo];
				if(counts < refMarkCount1[raxisNo]) {
					counts = refMarkCount1[raxisNo];
				}
				if(machineZeroEstablishedOnAxis(raxisNo, counts,0,1)) {
					enableAxisReferenceMark(raxisNo, false);
					startupZeroAxisNo++;
				}				
			} else if(startupZeroNumRefMarks == 1) {
				if(machineZeroEstablishedOnAxis(raxisNo, refMarkCount1[raxisNo], 0 , 1)) {
					enableAxisReferenceMark(raxisNo, false);
					startupZeroAxisNo++;					
				}
			}
			// Cleared after each attempt; the next poll reloads the counter from the hardware
			// slot.
			startupZeroNumRefMarks = 0;
			break;
		case Stop:
			// Stop mode waits for the use-position button to increment the counter, then stores
			// the current raw counts as the startup offset.
			if(startupZeroNumRefMarks >= 1) {
				axes[raxisNo].setStartupZeroOffsetInCounts(getRawCounts(raxisNo));
				enableAxisReferenceMark(raxisNo, false);
				startupZeroAxisNo++;
				startupZeroNumRefMarks = 0;
			}
			break;

		case TwoReferenceMarks:
			// Two-mark mode needs both marks. A failed computation holds the counter at 1 so the
			// second-mark message shows, and the next poll reloads the count.
			startupZeroNumRefMarks = referenceMarkCounts(raxisNo);
			if(startupZeroNumRefMarks >= 2) {
				if(machineZeroEstablishedOnAxis(raxisNo,refMarkCount1[raxisNo],refMarkCount2[raxisNo],2)) {
					enableAxisReferenceMark(raxisNo, false);
					startupZeroAxisNo++;
					startupZeroNumRefMarks = 0;
				} else {
					startupZeroNumRefMarks = 1; //still working on first reference marks						
				}
			}
			break;
		}

		// Axes set to None are passed over. The sequence finishes once the axis index passes 2, or
		// when the current axis has no message, as an axis that is not fitted has none.
		while(hasAxis(startupZeroAxisNo) && axes[axisNoToRawAxisNo(startupZeroAxisNo)].getAxisStartupZero() == Axis.AxisStartupZero.None) {
			startupZeroAxisNo++;
		}
		// Example: with X and Y done and Z set to None, the loop moves the index to 3. hasAxis(3)
		// is false and 3 exceeds 2, so the sequence ends.
		if(startupZeroAxisNo > 2 || currentStartupZeroMessageId() == 0) {
			// Startup zero is flagged as established before the dialog closes; the Quit path never
			// sets this flag.
			GlobalRequirements.setStartupZeroEstablished(true);
			dismissStartupZero();
		} else {
			startMessageView.setText(GlobalText.get(currentStartupZeroMessageId()));
			if(currentIsHardStop()) {
				usePositionButton.setVisibility(View.VISIBLE);
			} else {
				usePositionButton.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * True only in Stop mode; this decides whether the use-position button is visible.
	 */
	private static boolean currentIsHardStop() {
		switch(axes[axisNoToRawAxisNo(startupZeroAxisNo)].getAxisStartupZero()) {
		case None:
			break;
		case OneReferenceMark:
			break;
		case Stop:
			return true;
		case TwoReferenceMarks:
		}
		return false;
	}
	
	private static int currentStartupZeroMessageId() {
		// Returns 0 for an axis that is not fitted, for None, and for TwoReferenceMarks once two
		// or more marks are counted; next treats 0 as the end of the sequence. Messages are chosen
		// by raw slot, so Z and Q get their own texts whatever logical number they hold.
		if(!hasAxis(startupZeroAxisNo)) {
			return 0;
		}
		
		switch(axes[axisNoToRawAxisNo(startupZeroAxisNo)].getAxisStartupZero()) {
		case None:
			break;
		case OneReferenceMark:
			switch(axisNoToRawAxisNo(startupZeroAxisNo)) {
			case 0:
				return R.string.startup_zero_x_ref1;
			case 1:
				return R.string.startup_zero_y_ref1;
			case 2:
				return R.string.startup_zero_z_ref1;
			case 3:
				return R.string.startup_zero_q_ref1;
			}
			break;
		case Stop:
			switch(axisNoToRawAxisNo(startupZeroAxisNo)) {
			case 0:
				return R.string.startup_zero_x_hard_stop;
			case 1:
				return R.string.startup_zero_y_hard_stop;
			case 2:
				return R.string.startup_zero_z_hard_stop;
			case 3:
				return R.string.startup_zero_q_hard_stop;
			}
			break;
		case TwoReferenceMarks:
			if(startupZeroNumRefMarks == 0) {
				switch(axisNoToRawAxisNo(startupZeroAxisNo)) {
				case 0:
					return R.string.startup_zero_x_ref1;
				case 1:
					return R.string.startup_zero_y_ref1;
				case 2:
					return R.string.startup_zero_z_ref1;
				case 3:
					return R.string.startup_zero_q_ref1;
				}
			} else if(startupZeroNumRefMarks == 1) {
				switch(axisNoToRawAxisNo(startupZeroAxisNo)) {
				case 0:
					return R.string.startup_zero_x_ref2;
				case 1:
					return R.string.startup_zero_y_ref2;
				case 2:
					return R.string.startup_zero_z_ref2;
				case 3:
					return R.string.startup_zero_q_ref2;
				}
			}
			break;
		}
		
		return 0;
	}
	
	public static void dismissStartupZero() {
		// Does nothing when no dialog is open. Clearing alert stops the polling in
		// updateStartupZeroIfNecessary.
		if(alert != null) {
			alert.dismiss();
			alert = null;
		}
	}

	public static void promptStartupZero(Activity a) {
		// The use-position button shares the Quit button's size: twice the toolbar height wide and
		// one toolbar height tall.
		final int quitWidth = 2 * GlobalWindows.getBottomToolbarHeight();
		final int quitHeight = GlobalWindows.getBottomToolbarHeight();		
		final int W1 = quitWidth;

		activity = a;
		// Must run before the message text is read below, so the dialog opens with the first axis
		// that needs zeroing.
		beginStartupZero();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(GlobalText.get(R.string.startup_zero));
		// Closed only through Quit or the finished sequence, which also clear alert.
		builder.setCancelable(false);

		LinearLayout layout = new LinearLayout(activity);
		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(llp);
		layout.setOrientation(LinearLayout.VERTICAL);

		startMessageView = new TextView(activity);
		startMessageView.setId(10012365);
		startMessageView.setText(GlobalText.get(currentStartupZeroMessageId()));
		startMessageView.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		startMessageView.setTextColor(Color.BLACK);
		startMessageView.setPadding(20,10,20,10);
		layout.addView(startMessageView);

		RelativeLayout b = new RelativeLayout(activity);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, quitHeight);

		// Button row sits below the message view
		lp.addRule(RelativeLayout.BELOW, 10012365);
		b.setLayoutParams(lp);

		quitButton = new Button(activity);
		quitButton.setId(10012366);
		quitButton.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		quitButton.setTextColor(Color.BLACK);
		quitButton.setText(GlobalText.get(R.string.startup_zero_quit));
		lp = new RelativeLayout.LayoutParams(W1 ,quitHeight);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		quitButton.setLayoutParams(lp);
		quitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GlobalSounds.makeNormalClick();
				// Resets counts and mark enables before closing, so polling stops with every
				// reference mark disabled.
				abandonStartupZero();
				dismissStartupZero();
			}
		});

		b.addView(quitButton);

		usePositionButton = new Button(activity);
		usePositionButton.setId(10012368);
		usePositionButton.setTextSize(GlobalConstants.FONT_SIZE_NORMAL);
		usePositionButton.setTextColor(Color.BLACK);
		usePositionButton.setText(GlobalText.get(R.string.startup_use_current));

		lp = new RelativeLayout.LayoutParams(W1,quitHeight);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		usePositionButton.setLayoutParams(lp);
		usePositionButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GlobalSounds.makeNormalClick();
				// Only counts the press; next acts on it on its following poll, and only in Stop
				// mode.
				startupZeroNumRefMarks++;
			}
		});

		// Sets the initial visibility from the first axis; next updates it as the sequence moves
		// between axes.
		if(currentIsHardStop()) {
			usePositionButton.setVisibility(View.VISIBLE);
		} else {
			usePositionButton.setVisibility(View.INVISIBLE);
		}
		b.addView(usePositionButton);
		
		layout.addView(b);

		builder.setView(layout);
		// Assigning alert is what makes updateStartupZeroIfNecessary start calling next.
		alert = builder.create();
		alert.show();
	}
	
	public static void load(SettingsSource src) {
		// Creates the axes if needed. Each physical slot is then loaded with its label and index,
		// so settings are keyed by physical slot, not by logical number.
		init();
		
		axes[0].load(src, "X", Integer.toString(0), 0);
		axes[1].load(src, "Y", Integer.toString(1), 1);
		axes[2].load(src, "Z", Integer.toString(2), 2);
		axes[3].load(src, "Q", Integer.toString(3), 3);

		squareness.load(src);
	};
	
	public static void save(SettingsSource src) throws IOException {
		init();
		
		// Saves all four physical slots whether or not their axes are fitted.
		for(int i = 0; i < 4; i++) {
			axes[i].save(src, Integer.toString(i));
		}

		squareness.save(src);		
	}

	public static int getRawCountsAfterStartupOffset(int axisNo) {
		return axes[axisNoToRawAxisNo(axisNo)].getRawCountsAfterStartupOffset();
	}

	
}
