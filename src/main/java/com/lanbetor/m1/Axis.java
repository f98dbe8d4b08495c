/*
 * Holds one encoder axis's configuration and live counts, and converts raw counts to world
 * positions. Settings are read by load and written by save under keys made of a field name plus a
 * per-axis delimiter, with the LEC and SLEC objects loading and saving their own parts after the
 * axis fields. Conversion subtracts the startup and machine offsets from a count, scales by the
 * encoder resolution and flips the sign when the direction is reversed. Latched counts go through
 * the same conversion as the current count.
 */
package com.lanbetor.m1;

import com.lanbetor.m1.globals.GlobalFormats;
import com.lanbetor.m1.globals.GlobalText;

import java.io.IOException;

public class Axis {
	
	/**
	 * Load and save store these enums by ordinal, so reordering or inserting constants changes how
	 * saved settings read back.
	 */
	public enum AxisUnits {
		Inch,
		MM,
		Degrees
	}
	
	public enum AxisType {
		TTL,
		Analog 
	}
	
	public enum AxisInterpolation {
		Multiplier1x,
		Multiplier5x,
		Multiplier10x,
		Multiplier16x
	}
	
	public enum AxisStartupZero {
		None,
		Stop,
		OneReferenceMark,
		TwoReferenceMarks
	}
	
	
	/**
	 * Empty until load sets it from settings or from the label passed in.
	 */
	private String label = ""; 
	
	private int rawCounts 					= 0;			// current raw position
	
	private int latchedCounts 				= 0;			// the raw position when the counters were last latched
	private int latchedCountsPrev10ms 		= 0;			// previous raw count 10ms before the latch
	private int latchedVelocity				= 0;			// latched velocity
	private int latchedTime					= 0;			// latched time
	private int latchedStatus				= 0;			// the latched bits at the time of capture
	
	private int machineOffsetInCounts				= 0;			// machine zero offset
	private int startupZeroOffsetInCounts			= 0;			// this value represents the offset from the raw count required to record the first reference mark encountered. 
	private boolean directionReversed		= false;		// set the display accordingly, based on user config
	/**
	 * The string and double forms are kept in step only by setEncoderResolution; the string is
	 * what gets saved, and the double is what conversions use.
	 */
	private String encoderResolutionAsString		= "0.001";		// string representation of the conversion from raw counts to world units
	private double encoderResolutionAsDouble 		= .001;			// double representation of the conversion from raw counts to world units
	private AxisUnits axisUnits				= AxisUnits.MM;
	private AxisType axisType				= AxisType.TTL;
	private AxisInterpolation axisInterpolation = AxisInterpolation.Multiplier1x;
	private AxisStartupZero axisStartupZero		= AxisStartupZero.None;
	
	private int referenceMarkDirection 			= 0;			// 0 == negative index, 1 == positive index.
	private int referenceMarkSource 			= 0;			// 0 == std, all others are special hardware	
	private boolean referenceMarkIsAngular 		= false;		// linear reference marks are typical
	/**
	 * The same string/double pairing as the resolution, kept in step by
	 * setReferenceMarkPitchAsString.
	 */
	private String referenceMarkPitchAsString	= "0.020";		// provide this value for linear RM sources
	private double referenceMarkPitchAsDouble	= 0.02;			// provide this value for linear RM sources
	private int referenceMarkFixedIncrement		= 20;			// provide this value for angular reference marks
	
	private boolean reportScaleErrors			= true;			// report encoder scale errors
	
	/**
	 * Created with the axis and saved under the same delimiter as the axis fields.
	 */
	private LEC lec = new LEC();
	private SLEC slec = new SLEC();

	public Axis() {
		
	}
	
	/**
	 * Each key is a field name plus the delimiter, so different delimiters keep several axes apart
	 * in one settings store; a missing key falls back to the default given in each call.
	 */
	public void load(SettingsSource settings, String axisLabel, String delimiter, int detectedAxisCount) {
	
		label = settings.getString("label" + delimiter, axisLabel);
		directionReversed = settings.getBoolean("directionReversed" + delimiter, false);
		// This goes through the setter so that the double resolution is parsed too; a stored
		// string that does not parse makes Double.parseDouble throw NumberFormatException.
		setEncoderResolution(settings.getString("encoderResolutionAsString" + delimiter, "0.001"));
		// With exactly three detected axes, the default unit is degrees rather than mm; a stored
		// value overrides either default.
		if (detectedAxisCount == 3) {
			// A stored ordinal outside the enum's range throws ArrayIndexOutOfBoundsException from
			// values(), here and for the enums below.
			axisUnits = AxisUnits.values()[settings.getInt("axisUnits" + delimiter, AxisUnits.Degrees.ordinal())];
		} else {
			axisUnits = AxisUnits.values()[settings.getInt("axisUnits" + delimiter, AxisUnits.MM.ordinal())];
		}
		axisType = AxisType.values()[settings.getInt("axisType" + delimiter, AxisType.TTL.ordinal())];
		axisInterpolation = AxisInterpolation.values()[settings.getInt("axisInterpolation" + delimiter, AxisInterpolation.Multiplier1x.ordinal())];
		axisStartupZero = AxisStartupZero.values()[settings.getInt("axisStartupZero" + delimiter, AxisStartupZero.None.ordinal())];

		machineOffsetInCounts  = settings.getInt("machineOffsetInCounts" + delimiter, 0);
		// The default when loading is 1 (positive), unlike the field's initial 0, so an axis
		// loaded without this key ends up positive.
		referenceMarkDirection = settings.getInt("referenceMarkDirection" + delimiter, 1);
		referenceMarkSource = settings.getInt("referenceMarkSource" + delimiter, 0);
		referenceMarkIsAngular = settings.getBoolean("referenceMarkIsAngular" + delimiter, false);
		setReferenceMarkPitchAsString(settings.getString("referenceMarkPitchAsString" + delimiter, "0.020"));
		referenceMarkFixedIncrement = settings.getInt("referenceMarkFixedIncrement" + delimiter, 20);

		reportScaleErrors = settings.getBoolean("reportScaleErrors" + delimiter, true);

		lec.load(settings, delimiter);
		slec.load(settings, delimiter);
	}
	
	/**
	 * Writes the same keys that load reads, storing enums as ordinals and resolution and pitch as
	 * their strings. Raw and latched counts and the startup zero offset are not saved.
	 */
	public void save(SettingsSource settings, String delimiter) throws IOException {
		settings.putString("label" + delimiter, label);
		settings.putBoolean("directionReversed" + delimiter, directionReversed);
		settings.putString("encoderResolutionAsString" + delimiter, encoderResolutionAsString);
		settings.putInt("axisUnits" + delimiter, axisUnits.ordinal());
		settings.putInt("axisType" + delimiter, axisType.ordinal());
		settings.putInt("axisInterpolation" + delimiter, axisInterpolation.ordinal());
		settings.putInt("axisStartupZero" + delimiter, axisStartupZero.ordinal());
		settings.putInt("machineOffsetInCounts" + delimiter, machineOffsetInCounts);
		settings.putInt("referenceMarkDirection" + delimiter, referenceMarkDirection);
		settings.putInt("referenceMarkSource" + delimiter, referenceMarkSource); 
		settings.putBoolean("referenceMarkIsAngular" + delimiter, referenceMarkIsAngular);
		settings.putString("referenceMarkPitchAsString" + delimiter, referenceMarkPitchAsString);
		settings.putInt("referenceMarkFixedIncrement" + delimiter, referenceMarkFixedIncrement);
		settings.putBoolean("reportScaleErrors" + delimiter, reportScaleErrors);

		lec.save(settings, delimiter);
		slec.save(settings, delimiter);
	}
	
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	
	/**
	 * For example, resolution 0.001, counts 1500, startup offset 200 and machine offset 300 give
	 * 0.001 * (1500 - 200 - 300) = 1.0, or -1.0 when the direction is reversed.
	 */
	public double countToWorldPosition(int counts) {
		return encoderResolutionAsDouble * (counts - startupZeroOffsetInCounts - machineOffsetInCounts) * (directionReversed ? -1 : 1);
	}
	
	/**
	 * Builds HTML-marked debug text. Offsets are shown negated, matching their subtraction in
	 * countToWorldPosition, and zero offsets are left out; e.g. 1500 counts, startup offset 200,
	 * reversed, resolution "0.001" give "cnts: <b>1500</b>, ref: -200, reversed, res: 0.001".
	 */
	public String getDiagnostics(int counts) {
		String diagnostics = "cnts: <b>" + Integer.toString(counts) + "</b>";
		
		// put the startup reference offset and machine zero offset in the debug info
		if (startupZeroOffsetInCounts != 0) {
			diagnostics += ", ref: " + Integer.toString(-startupZeroOffsetInCounts);
		}
		
		if (machineOffsetInCounts != 0) {
			diagnostics += ", mzo: " + Integer.toString(-machineOffsetInCounts);
		}
		
		if (directionReversed) {
			diagnostics += ", reversed";
		}
		
		diagnostics += ", res: " + encoderResolutionAsString;
			
		return diagnostics;
	}
	
	/**
	 * Current and latched positions share countToWorldPosition, so offsets, resolution and
	 * direction apply the same to both.
	 */
	public double getWorldPosition() {
		return countToWorldPosition(rawCounts);
	}

	public double getLatchedPosition() {
		return countToWorldPosition(latchedCounts);
	}
	

	public int getRawCounts() {
		return rawCounts;
	}

	public void setRawCounts(int rawCounts) {
		this.rawCounts = rawCounts;
	}
	
	/**
	 * Removes only the startup offset; the machine offset, resolution and direction are not
	 * applied.
	 */
	public int getRawCountsAfterStartupOffset() {
		return rawCounts - startupZeroOffsetInCounts;
	}
	
	public int getLatchedCounts() {
		return latchedCounts;
	}

	public void setLatchedCounts(int latchedCounts) {
		this.latchedCounts = latchedCounts;
	}

	public int getLatchedCountsPrev10ms() {
		return latchedCountsPrev10ms;
	}

	public void setLatchedCountsPrev10ms(int latchedCountsPrev10ms) {
		this.latchedCountsPrev10ms = latchedCountsPrev10ms;
	}
	
	public int getMachineOffsetInCounts() {
		return machineOffsetInCounts;
	}

	public void setMachineOffsetInCounts(int machineZeroOffsetInCounts) {
		this.machineOffsetInCounts = machineZeroOffsetInCounts;
	}

	public int getStartupZeroOffsetInCounts() {
		return startupZeroOffsetInCounts;
	}

	public void setStartupZeroOffsetInCounts(int startupZeroOffsetInCounts) {
		this.startupZeroOffsetInCounts = startupZeroOffsetInCounts;
	}

	public boolean isDirectionReversed() {
		return directionReversed;
	}

	public void setDirectionReversed(boolean directionReversed) {
		this.directionReversed = directionReversed;
	}

	public double getEncoderResolutionAsDouble() {
		return encoderResolutionAsDouble;
	}

	public String getEncoderResolutionAsString() {
		return encoderResolutionAsString;
	}
	
	/**
	 * The string is stored as given, but a trimmed copy is parsed; if parsing throws, the string
	 * field has already changed while the double keeps its previous value.
	 */
	public void setEncoderResolution(String resolutionAsString) {
		encoderResolutionAsString = resolutionAsString;
		
		// convert the string to a double for rendering
		encoderResolutionAsDouble = Double.parseDouble(GlobalFormats.trimOfSpecialInputCharacters(resolutionAsString));
	}

	public AxisUnits getAxisUnits() {
		return axisUnits;
	}
	
	public void setAxisUnits(AxisUnits units) {
		axisUnits = units;
	}
	
	/**
	 * Each of the three units maps to a short localized string; the "?" start value would remain
	 * only for a constant that has no case.
	 */
	public String getAxisUnitsString() {
		
		String unitString = "?";
		
		switch (axisUnits) {
		case Degrees:
			unitString = GlobalText.get(R.string.degrees_short);
			break;
		case Inch:
			unitString = GlobalText.get(R.string.inch_short);
			break;
		case MM:
			unitString = GlobalText.get(R.string.mm_short);
			break;
		}
				
		return unitString;
	}
	
	public AxisType getAxisType() {
		return axisType;
	}
	
	public void setAxisType(AxisType type) {
		axisType = type;
	}
	
	public AxisInterpolation getAxisInterpolation() {
		return axisInterpolation;
	}
	
	public void setAxisInterpolation(AxisInterpolation interpolation) {
		axisInterpolation = interpolation;
	}
	
	public AxisStartupZero getAxisStartupZero() {
		return axisStartupZero;
	}
	
	public void setAxisStartupZero(AxisStartupZero axisZeroBehavior) {
		axisStartupZero = axisZeroBehavior;
	}

	/**
	 * Stored as an int, where 1 is positive and 0 negative; any other value loaded from settings
	 * makes both direction checks return false.
	 */
	public boolean isReferenceMarkPositiveDirection() {
		return referenceMarkDirection == 1;
	}

	/**
	 * Passing false selects negative; the negative setter below is its mirror image.
	 */
	public void setReferenceMarkPositiveDirection(boolean direction) {
		referenceMarkDirection = direction ? 1 : 0;
	}
	
	public boolean isReferenceMarkNegativeDirection() {
		return referenceMarkDirection == 0;
	}

	public void setReferenceMarkNegativeDirection(boolean direction) {
		referenceMarkDirection = direction ? 0 : 1;
	}

	/**
	 * Source 0 and source 1 each have their own check; any other value fails both.
	 */
	public boolean isReferenceMarkSourceStandard() {
		return referenceMarkSource == 0;
	}
	
	public boolean isReferenceMarkSourceAcuRite() {
		return referenceMarkSource == 1;
	}

	public int getReferenceMarkSource() {
		return referenceMarkSource;
	}

	public void setReferenceMarkSource(int source) {
		this.referenceMarkSource = source;
	}

	public boolean getReferenceMarkIsAngular() {
		return referenceMarkIsAngular;
	}

	public void setReferenceMarkIsAngular(boolean isAngular) {
		this.referenceMarkIsAngular = isAngular;
	}

	public String getReferenceMarkPitchAsString() {
		return referenceMarkPitchAsString;
	}

	public double getReferenceMarkPitchAsDouble() {
		return referenceMarkPitchAsDouble;
	}
	
	/**
	 * Same pattern as setEncoderResolution: the string is stored first, then a trimmed copy is
	 * parsed.
	 */
	public void setReferenceMarkPitchAsString(String markPitchAsString) {
		this.referenceMarkPitchAsString = markPitchAsString;
		
		// convert the string to a double for rendering
		this.referenceMarkPitchAsDouble = Double.parseDouble(GlobalFormats.trimOfSpecialInputCharacters(markPitchAsString));		
	}
	
	public int getReferenceMarkFixedIncrement() {
		return referenceMarkFixedIncrement;
	}

	public void setReferenceMarkFixedIncrement(int referenceMarkFixedIncrement) {
		this.referenceMarkFixedIncrement = referenceMarkFixedIncrement;
	}

	// function to enable or disable LEC for the axis.
	public boolean isLecEnabled() {
		// The LEC accessors only forward to lec, so this state lives there and is persisted by
		// lec.save.
		return lec.isEnabled();
	}

	public void setLecEnabled(boolean lecEnabled) {
		lec.setEnabled(lecEnabled);
	}

	// LEC standard
	public double getLecStandard() {
		return lec.getStandard();
	}

	public void setLecStandard(double lecStandard) {
		lec.setStandard(lecStandard);
	}

	// LEC observed
	public double getLecObserved() {
		return lec.getObserved();
	}

	public void setLecObserved(double lecObserved) {
		lec.setObserved(lecObserved);
	}

	// access functions for SLEC
	public boolean isSlecEnabled() {
		// The SLEC accessors forward to slec; segment indices are passed through here without any
		// check.
		return slec.isEnabled();
	}

	public void setSlecEnabled(boolean slecEnabled) {
		slec.setEnabled(slecEnabled);
	}

	public float getSlecMappingOffset() {
		return slec.getMappingOffset();
	}

	public void setSlecMappingOffset(float slecMappingOffset) {
		slec.setMappingOffset(slecMappingOffset);
	}

	public double getSlecStandard(int segment) {
		return slec.getStandard(segment);
	}

	public void setSlecStandard(int segment, double slecStandard) {
		slec.setStandard(segment, slecStandard);
	}

	public double getSlecObserved(int segment) {
		return slec.getObserved(segment);
	}

	public void setSlecObserved(int segment, double slecObserved) {
		slec.setObserved(segment, slecObserved);
	}

	public int getSlecNumSegments() {
		return slec.getNumSegments();
	}

	public void addNewSlecSegmentAndEdit() {
		slec.addNewSlecSegmentAndEdit();
	}

	public boolean canDeleteSegment() {
		return slec.canDeleteSegment();
	}

	public void deleteSegment(int segment) {
		slec.deleteSegment(segment);
	}

	public void sortSegments() {
		slec.sortSegments();
	}
	
	public double slecCorrect(double reportedPositionInInches) {
		// adjust for machine zero here, so that SLEC is applied at correct locations.

		return slec.correct(reportedPositionInInches, encoderResolutionAsDouble * machineOffsetInCounts  * (this.directionReversed ? -1 : 1));
	}

	/**
	 * Latched velocity, time and status are stored as given and take no part in any conversion
	 * here.
	 */
	public int getLatchedVelocity() {
		return latchedVelocity;
	}

	public void setLatchedVelocity(int latchedVelocity) {
		this.latchedVelocity = latchedVelocity;
	}

	public int getLatchedTime() {
		return latchedTime;
	}

	public void setLatchedTime(int latchedTime) {
		this.latchedTime = latchedTime;
	}

	public int getLatchedStatus() {
		return latchedStatus;
	}

	public void setLatchedStatus(int latchedStatus) {
		this.latchedStatus = latchedStatus;
	}	
	
	/**
	 * Loaded and saved with the other settings, defaulting to true.
	 */
	public boolean isReportScaleErrors() {
		return reportScaleErrors;
	}

	public void setReportScaleErrors(boolean reportScaleErrors) {
		this.reportScaleErrors = reportScaleErrors;
	}
	
}
