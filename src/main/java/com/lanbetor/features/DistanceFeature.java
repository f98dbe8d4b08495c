/*
 * Presents a distance between two positions, held by a DistanceFeatureSource, as three display
 * slots (orderId 0, 1 and 2) for the feature list, plus a drawn stamp and CSV columns. Slots 0 and
 * 1 show X and Y, or polar radius and angle, depending on GlobalFormats mode. Slot 2 shows either
 * length or Z, chosen by the showZ flag, which pressCoefficientLabel toggles when the Z axis
 * option is on. drawFeatureStamp sizes a bounding box with calcExtents and the source's parent
 * extents, then passes offsets and scale to drawFeatureOutline and drawParents. changeType
 * replaces the source with the next constructed variant and records an undo entry first.
 */
package com.lanbetor.features;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanbetor.core.Vector2d;
import com.lanbetor.features.sources.DistanceFeatureSource;
import com.lanbetor.features.sources.FeatureSource;
import com.lanbetor.features.sources.constructed.ConstructedDistanceFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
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

public class DistanceFeature extends Feature {
	private DistanceFeatureSource featureSource;
	
	/**
	 * Scratch vectors refilled on every outline draw to hold each arrow's tip and its direction
	 * along the line.
	 */
	private Vector2d tipPos1 = new Vector2d();
	private Vector2d lineDir1 = new Vector2d();
	private Vector2d tipPos2 = new Vector2d();
	private Vector2d lineDir2 = new Vector2d();
	
	/**
	 * When true and the Z axis option is enabled, slot 2 shows Z and its nominal instead of
	 * length; see displayZAsMajorCoef.
	 */
	private boolean showZ = false;
	
	//=========================================================
	// Public Methods
	//=========================================================
	public DistanceFeature(DistanceFeatureSource featureSource) {
		this.featureSource = featureSource;
		this.setIconId(R.drawable.ic_distance);
	}
	
	/**
	 * Slot 2 can be pressed whenever the Z axis option is on, because pressing toggles showZ; any
	 * slot can be pressed in send mode.
	 */
	public boolean canPressCoefficient(int orderId) {
		if (orderId == 2 && GlobalFactoryOptions.iszAxis())
    		return true;
    	else
    		return GlobalRS232.isSendMode();
    }

	public void drawFeatureStamp(Canvas canvas, Paint p, RectF rect, Vector2d minDraw, Vector2d maxDraw, int cx, int cy) {
		try {
			drawFeatureStampBorder(canvas, p, rect, cx, cy);
			
			// Seeds the box inverted so the first real coordinate replaces both bounds; this only
			// works for coordinates inside ±1e6.
			minDraw.set(1e6, 1e6);
			maxDraw.set(-1e6, -1e6);
			calcExtents(minDraw, maxDraw);
			// include the parent features in the extents
			featureSource.calcParentExtents(minDraw, maxDraw, false);
			
			double w = Math.abs(maxDraw.getX() - minDraw.getX());
			double h = Math.abs(maxDraw.getY() - minDraw.getY());

			final int kStampImageMargins = 80;
			// Takes the larger side as the square's size, falling back to 1.0 when it is near
			// zero, such as when both ends coincide, so the scale below stays finite.
			w = (SimplestMathUtilities.aboutZero(w > h ? w : h ) ? 1.0 : (w > h ? w : h));
			// Fits that side into the stamp width minus an 80 pixel margin, e.g. cx 400 and a 10
			// unit side give 32 pixels per unit.
			double outlineScale = (cx - kStampImageMargins)/w;
			double minx = minDraw.getX(), miny = minDraw.getY();
			double realw = (cx - kStampImageMargins)/outlineScale;
			// realw equals the larger side again, so this shift and the next centre the smaller
			// dimension: a 10 by 4 box moves miny down by (10 - 4) / 2 = 3.
			minx -= (realw - Math.abs(maxDraw.getX() - minDraw.getX()))/2.0;
			miny -= (realw - Math.abs(maxDraw.getY() - minDraw.getY()))/2.0;
			drawFeatureOutline(canvas, p, rect, minx, miny, cy, outlineScale, Color.BLACK);

			// Parents are drawn after the outline, with the same offsets and scale, so they line
			// up with it.
			if (featureSource.canDrawParents())
				featureSource.drawParents(canvas, minx, miny, p, rect, cy, outlineScale, false);
		}
		catch (Exception e) {}
	}
	
	public double getX1() {
		return featureSource.actualData.getStartPosition().getX();
	}
	
	public double getY1() {
		return featureSource.actualData.getStartPosition().getY();
	}
	
	public double getX2() {
		return featureSource.actualData.getEndPosition().getX();
	}
	
	public double getY2() {
		return featureSource.actualData.getEndPosition().getY();
	}
	
	public void drawFeatureOutline(Canvas canvas, Paint p, RectF rect, double minx, double miny, double cy, double scadj, int color) {
		try {
			// Converts the world start position into the part frame before mapping it to pixels;
			// the y mapping is given cy and the x mapping 0.0.
			final double[] xy1 = GlobalReferenceFrame.worldToPart(featureSource.actualData.getStartPosition().getX(), featureSource.actualData.getStartPosition().getY()); 
			final double x1 = GlobalReferenceFrame.transformToDrawCoor(xy1[0], minx, scadj, 0.0);
			final double y1 = GlobalReferenceFrame.transformToDrawCoor(xy1[1], miny, scadj, cy);

			final double[] xy2 = GlobalReferenceFrame.worldToPart(featureSource.actualData.getEndPosition().getX(), featureSource.actualData.getEndPosition().getY()); 
			final double x2 = GlobalReferenceFrame.transformToDrawCoor(xy2[0], minx, scadj, 0.0);
			final double y2 = GlobalReferenceFrame.transformToDrawCoor(xy2[1], miny, scadj, cy);
			
			p.setColor(Color.BLACK);
			p.setStyle(Paint.Style.STROKE);
			p.setAntiAlias(true);
			
			canvas.drawLine((float)x1, (float)y1, 
					(float)x2, (float)y2, p);
			
			// Arrowheads go on both ends, each with its direction pointing from the tip toward the
			// other end and a size of cy/16.
			tipPos1.set(x2, y2);
			lineDir1.set(x1 - x2, y1 - y2);
			drawArrow(canvas, scadj, tipPos1, lineDir1, cy/16, p);
			
			tipPos2.set(x1, y1);
			lineDir2.set(x2 - x1, y2 - y1);
			drawArrow(canvas, scadj, tipPos2, lineDir2, cy/16, p);
		}
		catch (Exception e) {}
	}
	
	/**
	 * Grows the given bounds in place to include both end points in part coordinates; the caller
	 * must seed them first, as drawFeatureStamp does.
	 */
	public void calcExtents(Vector2d minDraw, Vector2d maxDraw) {
    	 final double[] xy1 = GlobalReferenceFrame.worldToPart(featureSource.actualData.getStartPosition().getX(), featureSource.actualData.getStartPosition().getY()); 
    	 final double x1 = xy1[0];
    	 final double y1 = xy1[1];
    	 final double[] xy2 = GlobalReferenceFrame.worldToPart(featureSource.actualData.getEndPosition().getX(), featureSource.actualData.getEndPosition().getY()); 
    	 final double x2 = xy2[0];
    	 final double y2 = xy2[1];
    	 
    	 if (x1 < minDraw.getX())
    		 minDraw.setX(x1);
    	 if (y1 < minDraw.getY())
    		 minDraw.setY(y1);
    	 if (x1 > maxDraw.getX())
    		 maxDraw.setX(x1);
    	 if (y1 > maxDraw.getY())
    		 maxDraw.setY(y1);
    	 
    	 if (x2 < minDraw.getX())
    		 minDraw.setX(x2);
    	 if (y2 < minDraw.getY())
    		 minDraw.setY(y2);
    	 if (x2 > maxDraw.getX())
    		 maxDraw.setX(x2);
    	 if (y2 > maxDraw.getY())
    		 maxDraw.setY(y2);
     }
	 
	/**
	 * All three slots are formatted as lengths; any other orderId gives null.
	 */
	public String formatRoundable(int orderId, double value) {
		if (orderId == 0) { return GlobalFormats.formatInchMM(value); }
		else if (orderId == 1) { return GlobalFormats.formatInchMM(value); }
		else if (orderId == 2) { return GlobalFormats.formatInchMM(value); }
		else return null;
	}

	private boolean displayZAsMajorCoef() {
		return GlobalFactoryOptions.iszAxis() && showZ;
	}
	
	/**
	 * In Cartesian mode slots 0 and 1 show absolute X and Y, so (-3, 4) displays as 3 and 4. In
	 * polar mode the signed pair goes through cartToPolar, giving radius 5 and an angle. Slot 2
	 * follows displayZAsMajorCoef.
	 */
	public String getCoefficient(int orderId) {
		String valuea, valueb;
		double[] val = new double[2];
		val[0] = getX();
		val[1] = getY();
		if (GlobalFormats.isCartesianMode()) {
			valuea = GlobalFormats.formatInchMM(Math.abs(val[0]));
			valueb = GlobalFormats.formatInchMM(Math.abs(val[1]));
		}
		else {
			double[] vals = SimplestMathUtilities.cartToPolar(val[0], val[1]);
			valuea = GlobalFormats.formatInchMM(vals[0]);
			valueb = GlobalFormats.formatDegrees(vals[1]);
		}
		if (orderId == 0) { return valuea; } 
		else if (orderId == 1) { return valueb; } 
		else if (orderId == 2) { 
			if (displayZAsMajorCoef())
				return GlobalFormats.formatInchMM(featureSource.getZ());
			else
				return GlobalFormats.formatInchMM(featureSource.getLength()); 
		}
		return "";
	}
	
	public double getLength() {
		return featureSource.getLength();
	}
	
	public String getCoefficientLabel(int orderId) {
		String a, b;
		if (GlobalFormats.isCartesianMode()) {
			a = GlobalAxes.getLabel(0);
			b = GlobalAxes.getLabel(1);
		}
		else {
			a = GlobalText.get(R.string.label_polar_r);
			b = GlobalText.get(R.string.label_polar_a);
		}
		
		if (orderId == 0) { return a; }
		else if (orderId == 1) { return b; }
		else if (orderId == 2) { 
			if (displayZAsMajorCoef())
				return GlobalAxes.getLabel(2);
			else
				return GlobalText.get(R.string.label_length); 
		}
		return "";
	}

	/**
	 * Radial distance of the actual X,Y from the nominal, e.g. dx 3 and dy 4 give 5.
	 */
	public String getDeltaTruePositionCoefficient() {
		double dx = getX() - getXNominal();
		double dy = getY() - getYNominal();
		return GlobalFormats.formatInchMM(Math.sqrt(dx*dx + dy*dy));
	}

	/**
	 * In inch mode every slot uses 1/25.4, the millimetres-per-inch ratio, so 25.4 becomes 1;
	 * otherwise values pass unchanged.
	 */
	public double unitsFactor(int orderId) {
		if (orderId == 0 && GlobalFormats.isInchMode()) { return 1/25.4; }
		else if (orderId == 1 && GlobalFormats.isInchMode()) { return 1/25.4; }
		else if (orderId == 2 && GlobalFormats.isInchMode()) { return 1/25.4; }
		else { return 1.0; }
	}

	/**
	 * Slots 0 and 1 subtract the nominal from the absolute actual value, e.g. X -5 with nominal 4
	 * gives 1. For slot 2, Z gives the absolute difference and length the signed difference.
	 */
	public String getDeviationCoefficient_du(int orderId) {
		if (orderId == 0) { return GlobalFormats.formatInchMM(Math.abs(getX()) - getXNominal()); }
		else if (orderId == 1) { return GlobalFormats.formatInchMM(Math.abs(getY()) - getYNominal()); }
		else if (orderId == 2) { 
			if (displayZAsMajorCoef())
				return GlobalFormats.formatInchMM(Math.abs(featureSource.getZ() - featureSource.getZNominal()));
			else
				return GlobalFormats.formatInchMM(featureSource.getLength() - featureSource.getLengthNominal()); 
		}
		else { return ""; }
	}

	public FeatureSource getFeatureSource() {
		return featureSource;
	}

	public void setFeatureSource(FeatureSource fs) {
		// The cast throws ClassCastException if fs is not a DistanceFeatureSource.
		featureSource = (DistanceFeatureSource)fs;
	}

	/**
	 * Slot 0 shows whichever of length and Z is not already in slot 2; with the Z axis option off
	 * and showZ irrelevant, it is empty. Slot 1 carries the source description.
	 */
	public String getMinorCoefficient(int orderId) {
		if (orderId == 0)  { 
			if (displayZAsMajorCoef()) {
				return GlobalText.get(R.string.label_length) + "  " + GlobalFormats.formatInchMM(Math.abs(featureSource.getLength())); 
			}
			if (GlobalFactoryOptions.iszAxis()) {
				return GlobalAxes.getLabel(2) + "  " + GlobalFormats.formatInchMM(Math.abs(featureSource.getZ())); 
			}
		} 
		else if (orderId == 1) {
			return featureSource.getDescription();
		}
		return "";
	}

	/**
	 * Unlike getCoefficient, nominal X and Y are shown with their sign.
	 */
	public String getNominalCoefficient(int orderId) {
		String valuea, valueb;
		double[] val = new double[2];
		val[0] = getXNominal();
		val[1] = getYNominal();
		if (GlobalFormats.isCartesianMode()) {
			valuea = GlobalFormats.formatInchMM(val[0]);
			valueb = GlobalFormats.formatInchMM(val[1]);
		}
		else {
			double[] vals = SimplestMathUtilities.cartToPolar(val[0], val[1]);
			valuea = GlobalFormats.formatInchMM(vals[0]);
			valueb = GlobalFormats.formatDegrees(vals[1]);
		}
		if (orderId == 0) { return valuea; }
		else if (orderId == 1) { return valueb; }
		else if (orderId == 2) { 
			if (displayZAsMajorCoef())
				return GlobalFormats.formatInchMM(featureSource.getZNominal());
			else
				return GlobalFormats.formatInchMM(featureSource.getLengthNominal()); 
		}
		return "";
	}

	public String getRoundableLabel(int orderId) { return getCoefficientLabel(orderId); }

	public String getRoundableValue(int orderId) { return getNominalCoefficient(orderId); }

	public String getTypeName() {
		return GlobalText.get(R.string.type_distance);
	}

	public double getX() {
		return featureSource.getX();
	}

	private double getXNominal() {
		return featureSource.getXNominal();
	}

	public double getY() {
		return featureSource.getY();
	}

	private double getYNominal() {
		return featureSource.getYNominal();
	}

	/**
	 * Slots 0 to 2 accept any text that parses as a double once special input characters are
	 * trimmed; other slots always fail.
	 */
	public boolean isValidFormat(int orderId, String text) {
		if (orderId == 0 || orderId == 1) {
			try {
				Double.parseDouble(GlobalFormats.trimOfSpecialInputCharacters(text));
				return true;
			}
			catch (Exception e) {}
			return false;
		}
		if (orderId == 2) {
			try {
				Double.parseDouble(GlobalFormats.trimOfSpecialInputCharacters(text));
				return true;
			}
			catch (Exception e) {}
		}
		return false;
	}

	public GlobalManager.MeasureMode measureMode() {
		return GlobalManager.MeasureMode.Distance;
	}

	public String pressCoefficientLabel(int orderId) {
		String text = "";
		String prefSend = "";
		
		// When labels are enabled, every sent value is prefixed with the slot's current label and
		// a space.
		if (GlobalRS232.isSendLabel())
			prefSend = getCoefficientLabel(orderId) + " ";
		
		if (orderId == 0) {
			if (GlobalRS232.isSendMode()) {
				// In send mode the value is formatted for axis export and sent with an end-of-line
				// marker, and the returned text becomes a "sent" toast message.
				text = GlobalRS232.sendData(prefSend + GlobalAxes.formatForAxisExport(0, getX(), GlobalRS232.isSendUnits()) + GlobalRS232.eol());
				text = GlobalText.get(R.string.toast_sent) + " " + text;
			}
			GlobalFeatureList.invalidateViews();
		}
		else if (orderId == 1) {
			if (GlobalRS232.isSendMode()) {
				text = GlobalRS232.sendData(prefSend + GlobalAxes.formatForAxisExport(1, getY(), GlobalRS232.isSendUnits()) + GlobalRS232.eol() );
				text = GlobalText.get(R.string.toast_sent) + " " + text;
			}
			GlobalFeatureList.invalidateViews();
		}		
		else if (orderId == 2) {
			if (GlobalRS232.isSendMode()) {
				// Slot 2 returns straight after sending, so the feature list is not invalidated on
				// this path.
				text = GlobalRS232.sendData(prefSend + getCoefficientExport(orderId) + (GlobalRS232.isSendUnits() ? GlobalFormats.getLinearUnitsString() : "") + GlobalRS232.eol() );
				return GlobalText.get(R.string.toast_sent) + " " + text;
			}
			else if (GlobalFactoryOptions.iszAxis()) {
				// Outside send mode, pressing slot 2 flips between length and Z, and the
				// invalidate below redraws the list with the new slot.
				showZ = !showZ;
			}
			GlobalFeatureList.invalidateViews();
		}

		return text;
	}

	/**
	 * Slot 2 writes to the Z or the length nominal, following the same showZ choice as the
	 * display. Any exception from parsing is swallowed, which leaves the nominal unchanged.
	 */
	public void setRoundableValue(int orderId, String text) {
		try {
			if (orderId == 0) { setXNominal(GlobalFormats.valueOfInchMM(text)); }
			if (orderId == 1) { setYNominal(GlobalFormats.valueOfInchMM(text)); }
			if (orderId == 2) { 
				if (displayZAsMajorCoef())
					featureSource.setZNominal(GlobalFormats.valueOfInchMM(text));
				else
					featureSource.setLengthNominal(GlobalFormats.valueOfInchMM(text));
			}
		}
		catch (Exception e) {}

	}

	private void setXNominal(double x) {
		featureSource.setXNominal(x);
	}

	private void setYNominal(double y) {
		featureSource.setYNominal(y);
	}

	/**
	 * Every slot allows one decimal point, and the next method rejects negative input for all
	 * slots.
	 */
	public int numPeriodsAllowed(int orderId) {
		return 1;
	}

	public boolean canGoNegative(int orderId) {
		return false;
	}

	public double valueOfRoundable(int index, String text) {
		if (index == 0) {
			return GlobalFormats.valueOfInchMM(text);
		}
		if (index == 1) {
			return GlobalFormats.valueOfInchMM(text);
		}
		if (index == 2) {
			return GlobalFormats.valueOfInchMM(text);
		}
		return 0.0;
	}

	/**
	 * X and Y reuse getCoefficient, so they follow the Cartesian or polar mode and its absolute
	 * values; Z and L are always the raw source values, regardless of showZ.
	 */
	public String getCsvColumnValue(CsvExportColumn column) {
		switch (column) {
			case No:
				return getName();
			case Type:
				return GlobalText.get(R.string.description_distance);
			case Name:
				return GlobalText.get(R.string.type_distance) + " " + getName();
			case X:
				return getCoefficient(0);
			case Y:
				return getCoefficient(1);
			case Z:
				return GlobalFormats.formatInchMM(featureSource.getZ());
			case W:
				return "";
			case A:
				return "";
			case L:
				return GlobalFormats.formatInchMM(featureSource.getLength());
			case D:
				return "";
			case R:
				return "";
			case F:
				return "";
		}
		return "";
	}

	public boolean changeType() {
		// The cast throws ClassCastException if the source is not a constructed distance; a null
		// source returns false.
		ConstructedDistanceFeatureSource currSource = (ConstructedDistanceFeatureSource)featureSource;
		if (currSource != null) {
			try {
				ConstructedDistanceFeatureSource source = currSource.nextType();
				if (source != null) {
					// The undo entry captures the current source before it is replaced, so undoing
					// can restore it.
					GlobalUndo.add(new ChangeTypeUndo(this, featureSource));
					this.featureSource = source;
					return true;
				}
			}
			catch (ConstructionException e) {
			}
		}
		// Reached when there is no next type or construction fails; the feature keeps its source.
		return false;
	}
}
