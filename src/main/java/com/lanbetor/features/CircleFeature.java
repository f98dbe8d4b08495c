/*
 * Wraps a circle's actual and nominal centre and diameter, all read from and written back through
 * one CircleFeatureSource in world coordinates. For display, export, editing and drawing, centres
 * are converted to the part frame with GlobalReferenceFrame, and in polar mode they are further
 * converted to radius and angle. Coefficient indices 0 and 1 are the two centre coordinates and
 * index 2 is the size. Pressing a coefficient either sends its value over RS232 or, outside send
 * mode, zeroes the reference frame on the centre or toggles diameter/radius display. changeType
 * swaps a constructed source for its next type and records the old one for undo.
 */
package com.lanbetor.features;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanbetor.core.Position2d;
import com.lanbetor.core.Vector2d;
import com.lanbetor.features.fundamentals.BasicCircleData;
import com.lanbetor.features.sources.CircleFeatureSource;
import com.lanbetor.features.sources.FeatureSource;
import com.lanbetor.features.sources.constructed.ConstructedCircleFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.ICenterPoint;
import com.lanbetor.features.traits.ICircular;
import com.lanbetor.features.traits.IPositional;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalFeatureList;
import com.lanbetor.m1.globals.GlobalFormats;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalRS232;
import com.lanbetor.m1.globals.GlobalReferenceFrame;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.globals.GlobalUndo;
import com.lanbetor.math.SimplestMathUtilities;
import com.lanbetor.undo.ChangeTypeUndo;

public class CircleFeature extends Feature implements IPositional, ICenterPoint, ICircular
{
	/**
	 * Chooses whether coefficient 2 shows diameter or radius in getCoefficient,
	 * getCoefficientLabel and the RS232 send; nominal values, deviations and CSV columns ignore it
	 * and use diameter.
	 */
	private boolean showDiameter = true;
	/**
	 * Holds all geometry; getX, getY and getDiameter read its actual data, the private nominal
	 * accessors read its nominal data, and setFeatureSource and changeType replace it.
	 */
	private CircleFeatureSource featureSource;

	public CircleFeature(CircleFeatureSource fs)
	{
		super();
		featureSource = fs;
		this.setIconId(R.drawable.ic_circle);
	}
	
	@Override
	public void drawFeatureStamp(Canvas canvas, Paint paint, RectF outline,
			Vector2d min, Vector2d max, int width, int height) 
	{
		// Any exception is discarded, so a failure midway leaves the stamp partly drawn rather
		// than propagating.
		try
		{
			drawFeatureStampBorder(canvas, paint, outline, width, height);
		
			// Seeds min high and max low so the first extents call replaces both, letting this
			// circle and its parents accumulate into one box.
			min.set(1000000.0, 1000000.0);
			max.set(-1000000.0, -1000000.0);
		
			// calculate this feature's extents
			calcExtents(min, max);
		
			// calculate parents extents, so the entire frame fits
			featureSource.calcParentExtents(min, max, featureSource.shouldExcludeSome());
		
			double w = Math.abs(max.getX() - min.getX());
			double h = Math.abs(max.getY() - min.getY());
			double canvasWidth = width - 80;
			
			// The larger span is fitted to the canvas width less an 80 pixel margin, e.g. width
			// 400 gives 320, and with w 10 and h 4 the scale is 32.
			double scale = canvasWidth / (w > h ? w : h);
			
			double x0 = min.getX();
			double y0 = min.getY();
			// Since scale came from the larger span, fitW equals max(w, h); in the example it is
			// 10.
			double fitW = canvasWidth / scale;
			
			// margins
			x0 -= (fitW - w) / 2.0;
			// Shifts the origin back by half the unused span on each axis to centre the shorter
			// dimension; with w 10 and h 4, x0 is unchanged and y0 drops by 3.
			y0 -= (fitW - h) / 2.0;
			
			// draw the features scaled as appropriate
			drawFeatureOutline(canvas, paint, outline, x0, y0, height, scale, Color.BLACK);
		
			// draw parents, if any
			if (featureSource.canDrawParents())
				featureSource.drawParents(canvas, x0, y0, paint, outline, height, scale, featureSource.shouldExcludeSome());
			
			// draw any extra stuff
			featureSource.extraDraw(canvas, x0, y0, height, scale, paint, outline);
		}
		catch(Exception e)
		{
		}
	}
	
	@Override
	public void drawFeatureOutline(Canvas canvas, Paint paint,
			RectF bounds, double x0, double y0, double height, double scale, int color) 
	{
		try
		{
			// Uses the same part-frame centre as calcExtents, so the outline lands inside the box
			// the scale was fitted to.
			double[] p = GlobalReferenceFrame.worldToPart(getX(), getY());
			
			double drawX = GlobalReferenceFrame.transformToDrawCoor(p[0], x0, scale, 0.0);
			// The y transform is given the canvas height while x gets 0.0, so both axes share the
			// scale but not the same offset rule.
			double drawY = GlobalReferenceFrame.transformToDrawCoor(p[1], y0, scale, height);
			// The radius is scaled by the same factor as the centre, giving pixels.
			double r = (getDiameter() / 2.0) * scale;
			
			paint.setColor(color);
			paint.setStyle(android.graphics.Paint.Style.STROKE);
			paint.setAntiAlias(true);
			canvas.drawCircle((float) drawX, (float) drawY, (float) r, paint);
		}
		catch(Exception e)
		{
		}
	}
	
	@Override
	public void calcExtents(Vector2d min, Vector2d max) 
	{
		// The extent is the axis-aligned square around the part-frame centre with side equal to
		// the actual diameter; centre (5, 2) and diameter 4 give (3, 0) to (7, 4).
		double radX = getDiameter() / 2.0;
		double radY = getDiameter() / 2.0;

		double[] p = GlobalReferenceFrame.worldToPart(getX(), getY());
		
		double x0 = p[0] - radX;
		double y0 = p[1] - radY;
		double x1 = p[0] + radX;
		double y1 = p[1] + radY;
		
		// Both corners are tested against both min and max, so the result does not depend on which
		// corner is smaller.
		if (x0 < min.getX()) min.setX(x0);
		if (y0 < min.getY()) min.setY(y0);
		if (x0 > max.getX()) max.setX(x0);
		if (y0 > max.getY()) max.setY(y0);
		if (x1 < min.getX()) min.setX(x1);
		if (y1 < min.getY()) min.setY(y1);
		if (x1 > max.getX()) max.setX(x1);
		if (y1 > max.getY()) max.setY(y1);		
	}

	@Override
	public String formatRoundable(int i, double d) 
	{
		// All three indices format as a linear length; any other index yields null.
		if (i == 0) return GlobalFormats.formatInchMM(d);
		if (i == 1) return GlobalFormats.formatInchMM(d);
		if (i == 2) return GlobalFormats.formatInchMM(d);
		return null;
	}

	@Override
	public String getCoefficient(int i) 
	{
		double[] p = GlobalReferenceFrame.worldToPart(getX(), getY());
		
		String coef1 = "";
		String coef2 = "";
		
		// In polar mode the part-frame centre goes through cartToPolar, whose first element is
		// formatted as a length and second as degrees.
		if (GlobalFormats.isCartesianMode())
		{
			coef1 = GlobalFormats.formatInchMM(p[0]);
			coef2 = GlobalFormats.formatInchMM(p[1]);
		}
		else
		{
			double[] p2 = SimplestMathUtilities.cartToPolar(p[0], p[1]);
			coef1 = GlobalFormats.formatInchMM(p2[0]);
			coef2 = GlobalFormats.formatDegrees(p2[1]);
		}
		
		if (i == 0) return coef1;
		if (i == 1) return coef2;
		// Index 2 follows showDiameter, so an actual diameter of 10 shows as 10 or, as a radius,
		// 5.
		if (i == 2) 
		{
			if (showDiameter)
				return GlobalFormats.formatInchMM(featureSource.getActualData().getDiameter());
			else
				return GlobalFormats.formatInchMM(featureSource.getActualData().getDiameter() / 2.0);
		}
		return "";
	}

	@Override
	public String getCoefficientLabel(int i) 
	{
		String xLabel = "";
		String yLabel = "";
		
		// Labels switch on the same mode test as getCoefficient so each label matches its value.
		if (GlobalFormats.isCartesianMode())
		{
			xLabel = GlobalAxes.getLabel(0);
			yLabel = GlobalAxes.getLabel(1);
		}
		else
		{
			xLabel = GlobalText.get(R.string.label_polar_r);
			yLabel = GlobalText.get(R.string.label_polar_a);
		}
		
		if (i == 0) return xLabel;
		if (i == 1) return yLabel;
		if (i == 2) 
		{
			if (showDiameter)
				return GlobalText.get(R.string.label_diameter);
			else
				return GlobalText.get(R.string.label_radius);
		}
		return "";
	}

	@Override
	public String getDeltaTruePositionCoefficient()
	{
		// True position deviation is the straight distance between actual and nominal centres in
		// world coordinates; dx 3 and dy 4 give 5.
		double dx = getX() - getXNominal();
		double dy = getY() - getYNominal();
		return GlobalFormats.formatInchMM(Math.sqrt((dx * dx) + (dy * dy)));
	}

	@Override
	public String getDeviationCoefficient_du(int i)
	{
		// Signed actual minus nominal in world coordinates; index 2 always compares diameters.
		if (i == 0) return GlobalFormats.formatInchMM(getX() - getXNominal());
		if (i == 1) return GlobalFormats.formatInchMM(getY() - getYNominal());
		if (i == 2) return GlobalFormats.formatInchMM(featureSource.getActualData().getDiameter() - featureSource.getNominalData().getDiameter());
		return "";
	}

	@Override
	public FeatureSource getFeatureSource() 
	{
		return this.featureSource;
	}

	@Override
	public void setFeatureSource(FeatureSource fs) 
	{
		// Only a CircleFeatureSource can be stored; any other source makes the cast throw
		// ClassCastException.
		this.featureSource = (CircleFeatureSource)fs;
	}

	@Override
	public String getMinorCoefficient(int i) 
	{
		if (i==0) 
		{ 
			String s2 = "";
			String txtPoints = "";
         
			// The noun depends on whether the circle is constructed from features or measured from
			// points, and is singular only for a count of exactly one.
			if (getFeatureSource().isConstruction())
			{
				if (getFeatureSource().getSourceNum() != 1)
					txtPoints = GlobalText.get(R.string.minor_feats);
				else
					txtPoints = GlobalText.get(R.string.minor_feat);
			}
			else 
			{
				if (getFeatureSource().getSourceNum() != 1)
					txtPoints = GlobalText.get(R.string.minor_pts);
				else
					txtPoints = GlobalText.get(R.string.minor_pt);
			}
			
			// The count text appears only for a positive count, so zero sources give an empty
			// start.
			if (getFeatureSource().getSourceNum() > 0)
			{
				String s = Integer.toString(getFeatureSource().getSourceNum());
				if (getFeatureSource().getSourceNum() == 1)
					s2 = s + " " + txtPoints;          
				else
					s2 = s + " " + txtPoints;
			}
         
			// Form is appended after a comma when the count text is present, otherwise it stands
			// alone.
			if (getFeatureSource().hasForm())
			{
				if (s2.length()>0) s2 = s2 + ", ";
				s2 = s2 + GlobalText.get(R.string.label_form) + " " + GlobalFormats.formatInchMM(getFeatureSource().getForm());
			}
         
			return s2;
		}
		else if (i==1) 
		{ 
			return featureSource.getDescription(); 
		}
		return "";
	}

	@Override
	public String getNominalCoefficient(int i)
	{
		// The nominal centre is converted exactly like the actual one so both display in the same
		// frame and mode.
		double[] p = GlobalReferenceFrame.worldToPart(getXNominal(), getYNominal());
		
		String coef1 = "";
		String coef2 = "";
		
		if (GlobalFormats.isCartesianMode())
		{
			coef1 = GlobalFormats.formatInchMM(p[0]);
			coef2 = GlobalFormats.formatInchMM(p[1]);
		}
		else
		{
			double[] p2 = SimplestMathUtilities.cartToPolar(p[0], p[1]);
			coef1 = GlobalFormats.formatInchMM(p2[0]);
			coef2 = GlobalFormats.formatDegrees(p2[1]);
		}
		
		if (i == 0) return coef1;
		if (i == 1) return coef2;
		// Nominal index 2 is always the diameter.
		if (i == 2) return GlobalFormats.formatInchMM(featureSource.getNominalData().getDiameter());
		return "";
	}

	@Override
	public String getRoundableLabel(int i)
	{
		return getCoefficientLabel(i);
	}

	@Override
	public String getRoundableValue(int i)
	{
		// Roundable values are nominal ones, so rounding edits nominal data through
		// setRoundableValue.
		return getNominalCoefficient(i);
	}

	@Override
	public String getTypeName()
	{
		return GlobalText.get(R.string.type_circle);
	}

	@Override
	public double getX() 
	{
		return featureSource.getActualData().getCenter().getX();
	}
	
	private double getXNominal()
	{
		return featureSource.getNominalData().getCenter().getX();
	}

	@Override
	public double getY() 
	{
		return featureSource.getActualData().getCenter().getY();
	}
	
	private double getYNominal()
	{
		return featureSource.getNominalData().getCenter().getY();
	}

	@Override
	public boolean isValidFormat(int i, String s) 
	{
		// Indices 0 to 2 accept any text that parses as a double once special input characters are
		// trimmed; other indices are never valid.
		if (i == 0 || i == 1) try { Double.parseDouble(GlobalFormats.trimOfSpecialInputCharacters(s)); return true; } catch(Exception e) { return false; }
		if (i == 2) try { Double.parseDouble(GlobalFormats.trimOfSpecialInputCharacters(s)); return true; } catch(Exception e) { return false; }
		return false;
	}

	@Override
	public GlobalManager.MeasureMode measureMode() 
	{
		return GlobalManager.MeasureMode.Circle;
	}

	@Override
	public String pressCoefficientLabel(int i) 
	{
		String ret = "";
		String label = "";
		// The label prefix is built once and used by each send branch.
		if (GlobalRS232.isSendLabel()) label = getCoefficientLabel(i) + " ";
		
		if (i == 0)
		{
			if (GlobalRS232.isSendMode())
			{
				double[] p = GlobalReferenceFrame.worldToPart(getX(), getY());
				String s = label + GlobalAxes.formatForAxisExport(0, p[0], GlobalRS232.isSendUnits()) + GlobalRS232.eol();
				String txt = GlobalRS232.sendData(s);
				ret = GlobalText.get(R.string.toast_sent) + " " + txt;
			}
			else
			{
				// Passes zeroX and zeroY the world position of the point with the circle's
				// part-frame x and a part-frame y of zero.
				double[] p = GlobalReferenceFrame.worldToPart(getX(), getY());
				p[1] = 0.0;
				p = GlobalReferenceFrame.partToWorld(p[0], p[1]);
				GlobalReferenceFrame.zeroX(p[0]);
				GlobalReferenceFrame.zeroY(p[1]);
				// Existing X markers for the active frame are cleared before this feature is
				// marked.
				if (GlobalReferenceFrame.isReferenceFrame1())
				{
					GlobalFeatureList.clearReferenceFrameMarkers1X();
					setReferenceFrameFeature1X(true);									
				}
				else
				{
					GlobalFeatureList.clearReferenceFrameMarkers2X();
					setReferenceFrameFeature2X(true);									
				}
				ret = getCoefficientLabel(i) + " " + GlobalText.get(R.string.toast_zeroed);
			}
			
			// Views are invalidated after both sending and zeroing.
			GlobalFeatureList.invalidateViews();
		}
		else if (i == 1)
		{
			if (GlobalRS232.isSendMode())
			{
				double[] p = GlobalReferenceFrame.worldToPart(getX(), getY());
				String s = label + GlobalAxes.formatForAxisExport(1, p[1], GlobalRS232.isSendUnits()) + GlobalRS232.eol();
				String txt = GlobalRS232.sendData(s);
				ret = GlobalText.get(R.string.toast_sent) + " " + txt;

			}
			else
			{
				double[] p = GlobalReferenceFrame.worldToPart(getX(), getY());
				// Mirrors the X case, keeping the part-frame y and setting part-frame x to zero.
				p[0] = 0.0;
				p = GlobalReferenceFrame.partToWorld(p[0], p[1]);
				GlobalReferenceFrame.zeroX(p[0]);
				GlobalReferenceFrame.zeroY(p[1]);
				if (GlobalReferenceFrame.isReferenceFrame1())
				{
					GlobalFeatureList.clearReferenceFrameMarkers1Y();
					setReferenceFrameFeature1Y(true);
				}
				else
				{
					GlobalFeatureList.clearReferenceFrameMarkers2Y();
					setReferenceFrameFeature2Y(true);									
				}
				ret = getCoefficientLabel(i) + " " + GlobalText.get(R.string.toast_zeroed);
			}

			GlobalFeatureList.invalidateViews();
		}
		else if (i == 2)
		{
			if (GlobalRS232.isSendMode())
			{
				String txt2 = showDiameter ? GlobalFormats.formatInchMM(getDiameter()) : GlobalFormats.formatInchMM(getDiameter()/2.0);
				
				// The units suffix is added only when sending units is enabled.
				String s = label + txt2 + (GlobalRS232.isSendUnits() ? GlobalFormats.getLinearUnitsString() : "") + GlobalRS232.eol();
				String txt = GlobalRS232.sendData(s);
				ret = GlobalText.get(R.string.toast_sent) + " " + txt;
			}
			else
			{
				// Outside send mode, index 2 only toggles showDiameter, and the method returns an
				// empty string.
				showDiameter = !showDiameter;
				GlobalFeatureList.invalidateViews();
			}
		}
		
		return ret;
	}

	@Override
	public void setRoundableValue(int i, String s) 
	{
		if (i == 0)
		{
			// The new part-frame x is joined with the current nominal part-frame y and converted
			// back, but only the resulting world X is stored; the nominal world Y keeps its value.
			double[] p = GlobalReferenceFrame.worldToPart(this.getXNominal(), this.getYNominal());
			double[] p2 = GlobalReferenceFrame.partToWorld(GlobalFormats.valueOfInchMM(s), p[1]);
			setXNominal(p2[0]);
		}
		if (i == 1)
		{
			double[] p = GlobalReferenceFrame.worldToPart(this.getXNominal(), this.getYNominal());
			double[] p2 = GlobalReferenceFrame.partToWorld(p[0], GlobalFormats.valueOfInchMM(s));
			setYNominal(p2[1]);
		}
		if (i == 2)
		{
			// Keeps the nominal centre and replaces only the diameter with the parsed value.
			BasicCircleData basicCircle = new BasicCircleData(this.getXNominal(), this.getYNominal(), GlobalFormats.valueOfInchMM(s));
			featureSource.setNominalData(basicCircle);
		}
	}

	private void setXNominal(double nominalX)
	{
		// A new BasicCircleData replaces the nominal data as a whole; actual data is untouched.
		BasicCircleData basicCircle = new BasicCircleData(nominalX, this.getYNominal(), featureSource.getNominalData().getDiameter());
		featureSource.setNominalData(basicCircle);
	}
	
	private void setYNominal(double nominalY)
	{
		BasicCircleData basicCircle = new BasicCircleData(this.getXNominal(), nominalY, featureSource.getNominalData().getDiameter());
		featureSource.setNominalData(basicCircle);
	}
	
	@Override
	public double unitsFactor(int i) 
	{
		// 0.03937007874015748 is 1/25.4, converting millimetres to inches for all three
		// coefficients in inch mode; otherwise the factor is 1.0.
		if (i == 0 && GlobalFormats.isInchMode()) { return 0.03937007874015748; }
		if (i == 1 && GlobalFormats.isInchMode()) { return 0.03937007874015748; }
		if (i == 2 && GlobalFormats.isInchMode()) { return 0.03937007874015748; }
		return 1.0;
	}

	@Override
	public double valueOfRoundable(int i, String s) 
	{
		if (i == 0) return GlobalFormats.valueOfInchMM(s);
		if (i == 1) return GlobalFormats.valueOfInchMM(s);
		if (i == 2) return GlobalFormats.valueOfInchMM(s);
		return 0.0;
	}

	@Override
	public double getZ() { return 0; } // no Z for circle

	@Override
	public boolean canGoNegative(int coefficient) 
	{
		return true;
	}

	@Override
	public int numPeriodsAllowed(int index) 
	{
		return 1;
	}

	@Override
	public String getPresetRoundableLabel(int i) 
	{
		// Presetting covers only the two centre coordinates; the size has no preset label or
		// value.
		if (i == 0) return getCoefficientLabel(i);
		if (i == 1) return getCoefficientLabel(i);
		return "";
	}

	@Override
	public String getPresetRoundableValue(int i)
	{
		// Preset values come from the actual centre, not the nominal one.
		double[] p = GlobalReferenceFrame.worldToPart(getX(), getY());
		if (i == 0) return GlobalFormats.formatInchMM(p[0]);
		if (i == 1) return GlobalFormats.formatInchMM(p[1]);
		return "";
	}

	@Override
	public void setPresetRoundableValue(int i, String s) 
	{
		double[] p = GlobalReferenceFrame.worldToPart(getX(), getY());
		if (i == 0) 
		{
			// The typed part-frame x and current part-frame y are converted without the datum, and
			// the difference from the actual world centre is passed as both preset offsets; an
			// actual world x of 12 mapping to a target of 10 presets X by 2.
			double[] p2 = GlobalReferenceFrame.partToWorldNoDatum(GlobalFormats.valueOfInchMM(s), p[1]);
			GlobalReferenceFrame.presetXFeature(getX() - p2[0]);
			GlobalReferenceFrame.presetYFeature(getY() - p2[1]);
		}
		if (i == 1)
		{
			double[] p2 = GlobalReferenceFrame.partToWorldNoDatum(p[0], GlobalFormats.valueOfInchMM(s));
			GlobalReferenceFrame.presetXFeature(getX() - p2[0]);
			GlobalReferenceFrame.presetYFeature(getY() - p2[1]);
		}
	}

	@Override
	public boolean canPreset() 
	{
		return true;
	}

	@Override
	public boolean canPressCoefficient(int i) 
	{
		return true;
	}

	@Override
	public double getDiameter()
	{
		return featureSource.getActualData().getDiameter();
	}

	@Override
	public Position2d getCenterPosition()
	{
		return featureSource.getActualData().getCenter();
	}

	@Override
	public Position2d getPosition()
	{
		return featureSource.getActualData().getCenter();
	}

	@Override
	public String getCsvColumnValue(CsvExportColumn column)
	{
		// In polar mode the X and Y columns carry radius and export-formatted angle; the D and R
		// columns both derive from the actual diameter.
		double[] p = GlobalReferenceFrame.worldToPart(getX(), getY());
		
		String coef1 = "";
		String coef2 = "";
		
		if (GlobalFormats.isCartesianMode())
		{
			coef1 = GlobalFormats.formatInchMM(p[0]);
			coef2 = GlobalFormats.formatInchMM(p[1]);
		}
		else
		{
			double[] p2 = SimplestMathUtilities.cartToPolar(p[0], p[1]);
			coef1 = GlobalFormats.formatInchMM(p2[0]);
			coef2 = GlobalFormats.formatDegreesForExport(p2[1]);
		}
		
		switch(column)
		{
			case A: return "";
			case D: return GlobalFormats.formatInchMM(featureSource.getActualData().getDiameter());
			case F: return GlobalFormats.formatInchMM(getFeatureSource().getForm());
			case L: return "";
			case Name: return GlobalText.get(R.string.type_circle) + " " + getName();
			case No: return getName();
			case Type: return GlobalText.get(R.string.description_circle);
			case R: return GlobalFormats.formatInchMM(featureSource.getActualData().getDiameter() / 2.0);
			case W: return "";
			case X: return coef1;
			case Y: return coef2;
			case Z: return "";
			default: return "";
		}
	}

	@Override
	public boolean changeType()
	{
		try
		{
			// A null source passes the cast and the null check then returns false.
			ConstructedCircleFeatureSource ccfs = (ConstructedCircleFeatureSource)featureSource;
			if (ccfs != null)
			{
				// nextType returning null, or throwing ConstructionException, leaves the source
				// unchanged and returns false.
				ConstructedCircleFeatureSource newCcfs = ccfs.nextType();
				if (newCcfs != null)
				{
					// The undo entry captures the current source before it is replaced, so undo
					// can restore it.
					GlobalUndo.add(new ChangeTypeUndo(this, featureSource));
					featureSource = newCcfs;
					return true;
				}
			}
			return false;
		}
		catch(ConstructionException e)
		{
			return false;
		}
	}

	@Override
	public double getRadius()
	{
		// Derived from the actual diameter, so it always agrees with getDiameter.
		return getDiameter() / 2.0;
	}
}
