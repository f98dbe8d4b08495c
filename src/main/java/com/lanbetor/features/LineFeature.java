/*
 * Presents a two-dimensional line feature whose geometry is held by a LineFeatureSource: the
 * center point, angle theta, endpoints, nominal values, form and source count. Every value is read
 * from the source, converted from world to part coordinates through GlobalReferenceFrame, and
 * formatted through GlobalFormats. Three coefficient ordinals are used throughout: 0 is part X (or
 * radius in polar mode), 1 is part Y (or polar angle), and 2 is the line angle. Pressing a
 * coefficient either sends its text over the serial link or moves the reference frame so the
 * feature becomes the zero or skew reference. Preset methods shift the frame so the feature reads
 * a chosen value, and changeType swaps in the next constructed source type behind an undo entry.
 */
package com.lanbetor.features;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanbetor.core.Direction2d;
import com.lanbetor.core.Position2d;
import com.lanbetor.core.Vector2d;
import com.lanbetor.features.sources.FeatureSource;
import com.lanbetor.features.sources.LineFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructedLineFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.ILine;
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

public class LineFeature extends Feature implements ILine 
{
	/**
	 * All geometry is delegated to this source, so it must be non-null before any getter, drawing
	 * or formatting call. It is replaced by setFeatureSource and by changeType.
	 */
	private LineFeatureSource featureSource;
	
	
	public LineFeature(LineFeatureSource featureSource) 
	{
		this.featureSource = featureSource;
		setIconId(R.drawable.ic_line);
	}

	@Override
	public boolean canPressCoefficient(int ordinal)
	{
		// X and Y can only be pressed in Cartesian mode, where they are zeroed or sent as axis
		// values. Ordinal 2 and any higher ordinal are always pressable.
		if (ordinal < 2) 
		{
			return GlobalFormats.isCartesianMode();
		}
		else return true;
	}

	@Override
	public void drawFeatureStamp(Canvas canvas, Paint paint, RectF destRect, Vector2d clipExtentsMin, Vector2d clipExtentsMax, int destWidth, int destHeight)
	{
		try 
		{
			// Any exception raised while drawing is caught below, so the stamp may be left partly
			// drawn and the caller sees no error.
			drawFeatureStampBorder(canvas, paint, destRect, destWidth, destHeight);
			
		    // The extents are seeded with inverted sentinels, so the first point inside ±1e6
		    // replaces both the minimum and the maximum.
		    clipExtentsMin.set( 1e6,  1e6);
		    clipExtentsMax.set(-1e6, -1e6);
			// The line's own endpoints are added first and the parent features second, so the
			// stamp frames both.
			calcExtents(clipExtentsMin, clipExtentsMax);
		    featureSource.calcParentExtents(clipExtentsMin, clipExtentsMax, false);

			double extentsWidth  = Math.abs(clipExtentsMax.getX()-clipExtentsMin.getX());
			double extentsHeight = Math.abs(clipExtentsMax.getY()-clipExtentsMin.getY());
			// 40 pixels of margin on each side, 80 in total.
			double pad           = 40+40;
		    double largestDim    = (extentsWidth > extentsHeight) ? extentsWidth : extentsHeight;
		    // The larger extent is fitted into destWidth minus the padding. For example, destWidth
		    // 280 and a largest extent of 20 give 200/20 = 10 pixels per part unit.
		    double redScaleFactor= (destWidth-pad)/largestDim;
		    // (destWidth-pad)/redScaleFactor is the visible span in part units. Half of what the
		    // extent leaves unused is moved before the minimum, so the shape is centered. With
		    // spans of 20 by 10 and a visible span of 20, xOrigin is minX and yOrigin is minY-5.
		    // Both axes use destWidth.
		    double xOrigin       = clipExtentsMin.getX()-(((destWidth-pad)/redScaleFactor)-extentsWidth)/2.0;
		    double yOrigin       = clipExtentsMin.getY()-(((destWidth-pad)/redScaleFactor)-extentsHeight)/2.0;
			
			drawFeatureOutline(canvas, paint, destRect, 
								xOrigin, yOrigin, 
								destHeight, redScaleFactor, Color.BLACK);
			
			if (featureSource.canDrawParents())
			{
				featureSource.drawParents(canvas, xOrigin, yOrigin, paint, destRect, destHeight, redScaleFactor, false);
			}
			
			featureSource.extraDraw(canvas, xOrigin, yOrigin, destHeight, redScaleFactor, paint, destRect);
		} 
		catch (Exception e)
		{
		}
	}

	@Override
	public void drawFeatureOutline(Canvas c, Paint paint, RectF rect, double xOrigin, double yOrigin, double height, double redScaleFactor, int color)
	{
		try 
		{
			// Each endpoint is converted from world to part coordinates before being mapped to
			// pixels. X is passed 0.0 as its height argument and Y is passed the drawing height.
			double [] part = GlobalReferenceFrame.worldToPart(getStartPosition().getX(), getStartPosition().getY());
			
			double startX = GlobalReferenceFrame.transformToDrawCoor(part[0], xOrigin, redScaleFactor, 0.0);
			double startY = GlobalReferenceFrame.transformToDrawCoor(part[1], yOrigin, redScaleFactor, height);
			
			part = GlobalReferenceFrame.worldToPart(getEndPosition().getX(), getEndPosition().getY());
			
			double endX = GlobalReferenceFrame.transformToDrawCoor(part[0], xOrigin, redScaleFactor, 0.0);
			double endY = GlobalReferenceFrame.transformToDrawCoor(part[1], yOrigin, redScaleFactor, height);
			
			paint.setColor(color);
			paint.setStyle(Paint.Style.STROKE);
			paint.setAntiAlias(true);
			
			c.drawLine((float)startX, (float)startY, (float)endX, (float)endY, paint);
		} 
		catch (Exception e)
		{
		}
	}

	@Override
	public void calcExtents(Vector2d clipExtentsMin, Vector2d clipExtentsMax)
	{
		// Only widens the boxes in part coordinates and never shrinks them, so the caller must
		// seed them first, as drawFeatureStamp does.
		double [] part = GlobalReferenceFrame.worldToPart(getStartPosition().getX(), getStartPosition().getY());
		
		double startX = part[0]; 
		double startY = part[1];
		
		part = GlobalReferenceFrame.worldToPart(getEndPosition().getX(), getEndPosition().getY());
		
		double endX = part[0];
		double endY = part[1];
		
		if (startX < clipExtentsMin.getX()) { clipExtentsMin.setX(startX); }
	    if (startY < clipExtentsMin.getY()) { clipExtentsMin.setY(startY); }
	    if (startX > clipExtentsMax.getX()) { clipExtentsMax.setX(startX); }
	    if (startY > clipExtentsMax.getY()) { clipExtentsMax.setY(startY); }

	    if (endX   < clipExtentsMin.getX()) { clipExtentsMin.setX(endX); }
	    if (endY   < clipExtentsMin.getY()) { clipExtentsMin.setY(endY); }
	    if (endX   > clipExtentsMax.getX()) { clipExtentsMax.setX(endX); }
	    if (endY   > clipExtentsMax.getY()) { clipExtentsMax.setY(endY); }
	}

	@Override
	public String formatRoundable(int ordinal, double value) {
		
		// Ordinals 0 and 1 are lengths and ordinal 2 is an angle. Any other ordinal returns null
		// here, while the other formatters return an empty string.
		if (ordinal == 0) { return GlobalFormats.formatInchMM(value);  }
		if (ordinal == 1) { return GlobalFormats.formatInchMM(value);  }
		if (ordinal == 2) { return GlobalFormats.formatDegrees(value); }
		
		return null;
	}

	// folds the angle into (-90, 90] degrees
	double clipLineAngle(double radians) 
	{
		// Each pair of steps can subtract, or add, about half a turn twice. For example, 200°
		// (3.49 rad) becomes 3.49-3.14 = 0.35 rad, which is 20°. An input of exactly -90° is
		// caught by the <= test and lifted to +90°.
		if (radians >  1.5707963267948966) radians -= 3.141592654589793;
		if (radians >  1.5707963267948966) radians -= 3.141592654589793;
		if (radians <= -1.5707963267948966) radians += 3.141592654589793;
		if (radians <= -1.5707963267948966) radians += 3.141592654589793;
		// A value just above -90° can still format as "-90". It is forced to +90°, so the
		// displayed angle never begins with -90.
		if (GlobalFormats.formatDegrees(radians).indexOf("-90") == 0) radians = 1.5707963267948966;
		return radians;
	}

	@Override
	public String getCoefficient(int ordinal)
	{
		// The line's center point is shown in part coordinates. Cartesian mode gives X and Y.
		// Polar mode gives radius and angle from cartToPolar. The line angle is converted to the
		// part frame and then folded.
		double [] p = GlobalReferenceFrame.worldToPart(getX(), getY());
		
		String partX = "";
		String partY = "";
        if (GlobalFormats.isCartesianMode()) 
        {
        	partX = GlobalFormats.formatInchMM(p[0]);
			partY = GlobalFormats.formatInchMM(p[1]);
        }
        else 
        {
        	double[] ra = SimplestMathUtilities.cartToPolar(p[0], p[1]);
			partX = GlobalFormats.formatInchMM(ra[0]);
			partY = GlobalFormats.formatDegrees(ra[1]);
		}
        
		if (ordinal == 0) { return partX; }
		if (ordinal == 1) { return partY; }
		if (ordinal == 2) { return GlobalFormats.formatDegrees(clipLineAngle(GlobalReferenceFrame.worldToPartAngle(featureSource.getTheta()))); }

		return "";
	}

	@Override
	public String getCoefficientExport(int ordinal)
	{
		// X and Y reuse the display strings. Only the angle switches to the export degree format.
		if (ordinal == 0 || ordinal == 1) 
			return getCoefficient(ordinal);
		
		if (ordinal == 2) 
			return GlobalFormats.formatDegreesForExport(clipLineAngle(GlobalReferenceFrame.worldToPartAngle(featureSource.getTheta())));
		
		return "";
	}
	
	@Override
	public String getCoefficientLabel(int ordinal) 
	{
		String x;
		String y;
        // Labels follow the same mode switch as the values: axis names in Cartesian mode, r and
        // angle labels in polar mode.
        if (GlobalFormats.isCartesianMode()) 
        {
            x = GlobalAxes.getLabel(0);
            y = GlobalAxes.getLabel(1);
        }
        else 
        {
			x = GlobalText.get(R.string.label_polar_r);
			y = GlobalText.get(R.string.label_polar_a);
		}
		
		if (ordinal == 0) { return x; }
		if (ordinal == 1) { return y; }
		if (ordinal == 2) { return GlobalText.get(R.string.label_theta); }

		return "";
	}

	@Override
	public String getDeltaTruePositionCoefficient() 
	{
		// True-position delta is the Euclidean distance between the actual and nominal centers in
		// world coordinates. For example, deviations of 3 and 4 give 5.
		double xdev = getX() - getXNominal();
		double ydev = getY() - getYNominal();
		double dv = Math.sqrt(xdev*xdev+ydev*ydev);
		return GlobalFormats.formatInchMM(dv);
	}

	@Override
	public String getDeviationCoefficient_du(int ordinal)
	{
		// Deviations are world-coordinate differences with no part-frame conversion. Ordinal 2 is
		// the raw theta difference, with no folding applied.
		if (ordinal == 0) { return GlobalFormats.formatInchMM(getX() - getXNominal());  }
		if (ordinal == 1) { return GlobalFormats.formatInchMM(getY() - getYNominal());  }
		if (ordinal == 2) { return GlobalFormats.formatDegrees(featureSource.getTheta() - featureSource.getThetaNominal()); }

		return "";
	}

	@Override
	public FeatureSource getFeatureSource()
	{
		return featureSource;
	}

	@Override
	public void setFeatureSource(FeatureSource featureSource)
	{
		// Passing any source that is not a LineFeatureSource throws a ClassCastException here.
		this.featureSource = (LineFeatureSource) featureSource;
	}

	@Override
	public String getMinorCoefficient(int ordinal)
	{
		String result = "";
		
        String word;
        
        // Ordinal 0 builds "<count> <word>": the feature words are used for construction sources
        // and the point words for measured ones, chosen by whether the count is 1. The form label
        // and value are appended after it, separated by ", ". With a count of 0 only the form part
        // appears, or an empty string if there is no form.
        if (ordinal == 0) {
        	if (getFeatureSource().isConstruction()) {
        		if (getFeatureSource().getSourceNum() == 1)
        			word = GlobalText.get(R.string.minor_feat); 
        		else
        			word = GlobalText.get(R.string.minor_feats); 
        	}
            else {
            	if (getFeatureSource().getSourceNum() == 1)
                	word = GlobalText.get(R.string.minor_pt);
            	else
            		word = GlobalText.get(R.string.minor_pts);
            }

        	if (getFeatureSource().getSourceNum() > 0) {
				String s = Integer.toString(getFeatureSource().getSourceNum());
				if (getFeatureSource().getSourceNum() == 1) result = s+" "+word; else result = s+" "+word;
			}
        		
        	if (getFeatureSource().hasForm()) {
    			if (result.length() > 0) result += ", ";
        		result += GlobalText.get(R.string.label_form)+" "+ GlobalFormats.formatInchMM(getFeatureSource().getForm());
        	}
        	return result;
        	
        } else if (ordinal == 1) {
        	// Ordinal 1 shows the source's own description text.
        	return getFeatureSource().getDescription();
        } else {
        	return "";
        }
	}
	
	@Override
	public String getNominalCoefficient(int ordinal)
	{
		// Uses the same layout as getCoefficient, but reads the nominal center. Ordinal 2 formats
		// the nominal theta directly, without part-angle conversion or folding.
		double [] p = GlobalReferenceFrame.worldToPart(getXNominal(), getYNominal());
		
		String partX = "";
		String partY = "";
        if (GlobalFormats.isCartesianMode()) 
        {
        	partX = GlobalFormats.formatInchMM(p[0]);
			partY = GlobalFormats.formatInchMM(p[1]);
        }
        else 
        {
        	double[] ra = SimplestMathUtilities.cartToPolar(p[0], p[1]);
			partX = GlobalFormats.formatInchMM(ra[0]);
			partY = GlobalFormats.formatDegrees(ra[1]);
		}
        
		if (ordinal == 0) { return partX; }
		if (ordinal == 1) { return partY; }
		if (ordinal == 2) { return GlobalFormats.formatDegrees(featureSource.getThetaNominal()); }
		
		return "";
	}

	@Override
	public String getRoundableLabel(int ordinal) 
	{
		// Roundable label and value are the coefficient label and the nominal value, so rounding
		// edits nominals.
		return getCoefficientLabel(ordinal); 
	}

	@Override
	public String getRoundableValue(int ordinal) 
	{
		return getNominalCoefficient(ordinal);
	}

	@Override
	public String getTypeName() 
	{
		return GlobalText.get(R.string.type_line);
	}

	public double getX()
	{
		return featureSource.getX();
	}	

	private double getXNominal()
	{
		return featureSource.getXNominal();
	}	

	public double getY() 
	{
		return featureSource.getY();
	}	

	private double getYNominal()
	{
		return featureSource.getYNominal();
	}	

	@Override
	public boolean isValidFormat(int ordinal, String value) 
	{
		// X and Y are valid when the text, after special input characters are trimmed, parses as a
		// double. The angle is valid when valueOfDegree does not throw. Any other ordinal is
		// invalid.
		if (ordinal == 0 || ordinal == 1) 
		{
			try 
			{
				Double.parseDouble(GlobalFormats.trimOfSpecialInputCharacters(value));
				return true;
			} 
			catch (Exception e) 
			{
			}
		}
		else
		if (ordinal == 2) 
		{
			try 
			{
				GlobalFormats.valueOfDegree(value);
				return true;
			} 
			catch (Exception e) 
			{
			}
		}
		return false;
	}	

	@Override
	public GlobalManager.MeasureMode measureMode()
	{
		return GlobalManager.MeasureMode.Line;
	}

	@Override
	public int numPeriodsAllowed(int ordinal) 
	{
		if (ordinal != 2) return 1;
		// Only the angle, while isDMSMode is true, may contain two periods. Every other case
		// allows one.
		return GlobalFormats.isDMSMode() ? 2 : 1;
	}

	@Override
	public String pressCoefficientLabel(int ordinal)
	{
		String result = "";
		
		// When label sending is on, each sent value is prefixed by its coefficient label and a
		// space.
		String sendLabel = (GlobalRS232.isSendLabel()) ? getCoefficientLabel(ordinal)+" " : "";
		
		if (ordinal == 0)
		{
	        if (GlobalRS232.isSendMode())
	        {
	        	// In send mode, the part X of the line center is formatted for axis export and
	        	// terminated with the link's end-of-line string. The result text is the sent toast
	        	// followed by whatever sendData returns.
	        	String coefficientOfFeature = GlobalAxes.formatForAxisExport(0, GlobalReferenceFrame.worldToPart(getX(), getY())[0], GlobalRS232.isSendUnits());
				String outbuf = sendLabel+ coefficientOfFeature + GlobalRS232.eol();
				result = GlobalText.get(R.string.toast_sent)+" "+ GlobalRS232.sendData(outbuf);
	        }
	        else 
	        {
	    		// Only the part X coordinate is kept and Y is set to 0 before converting back to
	    		// world. The point handed to zeroX and zeroY therefore lies on the current part X
	    		// axis.
	    		double [] old = GlobalReferenceFrame.worldToPart(getX(), getY());
	    		old[1] = 0;

	    		old = GlobalReferenceFrame.partToWorld(old[0], old[1]);
	    		
		    	GlobalReferenceFrame.zeroX(old[0]);
	    		GlobalReferenceFrame.zeroY(old[1]);
				
				// Markers are tracked separately for each reference frame. Earlier X markers for
				// the active frame are cleared before this feature is marked.
				if (GlobalReferenceFrame.isReferenceFrame1()) {
					GlobalFeatureList.clearReferenceFrameMarkers1X();
					setReferenceFrameFeature1X(true);
				} else {
					GlobalFeatureList.clearReferenceFrameMarkers2X();
					setReferenceFrameFeature2X(true);
				}
		        
				result = getCoefficientLabel(ordinal)+" "+ GlobalText.get(R.string.toast_zeroed);
	    	}
			// Views are redrawn after both sending and zeroing, because either one changes what is
			// shown.
			GlobalFeatureList.invalidateViews();
		}
		else if (ordinal == 1)
		{
	        if (GlobalRS232.isSendMode())
	        {
            	String coefficientOfFeature = GlobalAxes.formatForAxisExport(1, GlobalReferenceFrame.worldToPart(getX(), getY())[1], GlobalRS232.isSendUnits());
        		String outbuf = sendLabel+ coefficientOfFeature +  GlobalRS232.eol();
				result = GlobalText.get(R.string.toast_sent)+" "+ GlobalRS232.sendData(outbuf);
	        }
	        else 
	        {
	    		// Mirrors the X case: part X is set to 0, so the new origin point lies on the
	    		// current part Y axis.
	    		double [] old = GlobalReferenceFrame.worldToPart(getX(), getY());
	    		old[0] = 0;

	    		old = GlobalReferenceFrame.partToWorld(old[0], old[1]);

	    		GlobalReferenceFrame.zeroX(old[0]);
	    		GlobalReferenceFrame.zeroY(old[1]);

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

	    		result = getCoefficientLabel(ordinal)+" "+ GlobalText.get(R.string.toast_zeroed);
	    	}
			GlobalFeatureList.invalidateViews();
		}
		else if (ordinal == 2)
		{
	        if (GlobalRS232.isSendMode())
	        {
            	String outbuf = (sendLabel+getCoefficientExport(ordinal)) + GlobalRS232.eol();
				result = GlobalText.get(R.string.toast_sent)+" "+ GlobalRS232.sendData(outbuf);
	        }
	        else 
	        {
	    		// Pressing the angle skews the active frame by the line's world theta.
	    		GlobalReferenceFrame.skew(featureSource.getTheta());
	    		
	    		if (GlobalRS232.isSendMode())
	    		{
	            	String units = GlobalRS232.isSendUnits() ? GlobalFormats.getLinearUnitsString() : "";
                	String outbuf = (sendLabel+getCoefficientExport(ordinal)) + units + GlobalRS232.eol();
					result = GlobalText.get(R.string.toast_sent)+" "+ GlobalRS232.sendData(outbuf);
	    		}
	    		else
	    		{
	    			// Views are redrawn so every feature shows its values in the skewed frame.
	    			GlobalFeatureList.invalidateViews();
	    		}
	    	}
		}
		return result;
	}	

	@Override
	public void setRoundableValue(int ordinal, String value) 
	{
		// The current nominal is converted to part coordinates and one coordinate is replaced by
		// the parsed value. The result is converted back to world, and only the matching world
		// component is stored. Ordinal 2 stores the parsed degrees directly as nominal theta.
		if (ordinal == 0) { double [] p = GlobalReferenceFrame.worldToPart(getXNominal(), getYNominal()); setXNominal(GlobalReferenceFrame.partToWorld(GlobalFormats.valueOfInchMM(value), p[1])[0]);  }
		if (ordinal == 1) { double [] p = GlobalReferenceFrame.worldToPart(getXNominal(), getYNominal()); setYNominal(GlobalReferenceFrame.partToWorld(p[0], GlobalFormats.valueOfInchMM(value))[1]); }
		if (ordinal == 2) { featureSource.setThetaNominal(GlobalFormats.valueOfDegree(value)); return; }
	}

	private void setXNominal(double acc) 
	{
		featureSource.setXNominal(acc);
	}

	private void setYNominal(double acc) 
	{
		featureSource.setYNominal(acc);
	}

	@Override
	public double unitsFactor(int ordinal) 
	{
		// 0.0393700787 is 1/25.4, which converts millimetres to inches for the lengths in inch
		// mode. 57.2957795 converts radians to degrees for the angle.
		if (ordinal == 0 && GlobalFormats.isInchMode()) { return 0.03937007874015748; }
		if (ordinal == 1 && GlobalFormats.isInchMode()) { return 0.03937007874015748; }
		if (ordinal == 2) { return 57.29577951308231; }

		return 1.0;
	}

	@Override
	public double valueOfRoundable(int ordinal, String coefficient) 
	{
		if (ordinal == 0) return GlobalFormats.valueOfInchMM(coefficient);
		if (ordinal == 1) return GlobalFormats.valueOfInchMM(coefficient);
		if (ordinal == 2) return GlobalFormats.valueOfDegree(coefficient);
		return 0.0;
	}

	@Override
	public int numPresetPeriodsAllowed(int ordinal) 
	{
		return numPeriodsAllowed(ordinal);
	}

	@Override
	public String getPresetRoundableLabel(int ordinal) 
	{
		return getCoefficientLabel(ordinal);
	}

	@Override
	public String getPresetRoundableValue(int ordinal)
	{
		// Preset values are always part X and Y, even in polar mode, followed by the folded line
		// angle.
		double [] p = GlobalReferenceFrame.worldToPart(getX(), getY());

		if (ordinal == 0) { return GlobalFormats.formatInchMM(p[0]); }
		if (ordinal == 1) { return GlobalFormats.formatInchMM(p[1]); }
		if (ordinal == 2) { return GlobalFormats.formatDegrees(clipLineAngle(GlobalReferenceFrame.worldToPartAngle(featureSource.getTheta()))); }

		return "";
	}

	@Override
	public void setPresetRoundableValue(int ordinal, String value) 
	{
		// The target part position is built from the new value and the unchanged other coordinate,
		// then mapped to world without the datum. Its difference from the line's actual world
		// center is given to the frame as the preset offset. For the angle, the current part angle
		// and the requested degrees go to presetSkew.
		double [] old = GlobalReferenceFrame.worldToPart(getX(), getY());

		if (ordinal == 0) 
		{ 
			double [] off = GlobalReferenceFrame.partToWorldNoDatum(GlobalFormats.valueOfInchMM(value), old[1]);
    		GlobalReferenceFrame.presetXFeature(getX() - off[0]);
    		GlobalReferenceFrame.presetYFeature(getY() - off[1]);
		}
		if (ordinal == 1) 
		{ 
			double [] off = GlobalReferenceFrame.partToWorldNoDatum(old[0], GlobalFormats.valueOfInchMM(value));
    		GlobalReferenceFrame.presetXFeature(getX() - off[0]);
    		GlobalReferenceFrame.presetYFeature(getY() - off[1]);
		}
		if (ordinal == 2) 
		{
    		GlobalReferenceFrame.presetSkew(GlobalReferenceFrame.worldToPartAngle(featureSource.getTheta()), GlobalFormats.valueOfDegree(value));
		}
	}	

	@Override
	public String formatPresetRoundable(int ordinal, double value) 
	{
		if (ordinal == 0) { return GlobalFormats.formatInchMM(value);  }
		if (ordinal == 1) { return GlobalFormats.formatInchMM(value);  }
		if (ordinal == 2) { return GlobalFormats.formatDegrees(value); }
		return "";
	}

	@Override
	public double valueOfPresetRoundable(int ordinal, String presetCoefficient)
	{
		if (ordinal == 0) return GlobalFormats.valueOfInchMM(presetCoefficient);
		if (ordinal == 1) return GlobalFormats.valueOfInchMM(presetCoefficient);
		if (ordinal == 2) return GlobalFormats.valueOfDegree(presetCoefficient);
		return 0.0;
	}

	@Override
	public double unitsPresetFactor(int ordinal) 
	{
		return unitsFactor(ordinal);
	}

	@Override
	public boolean isPresetValidFormat(int ordinal, String presetCoefficient) 
	{
		// Parsing is the only check. An ordinal outside 0 to 2 returns 0.0 without throwing, so it
		// counts as valid.
		try 
		{
			valueOfPresetRoundable(ordinal, presetCoefficient);
			return true;
		} 
		catch (Exception e) 
		{
		}
		return false;
	}	

	@Override
	public Position2d getStartPosition() 
	{
		return featureSource.getStartPosition();
	}

	@Override
	public Position2d getEndPosition() 
	{
		return featureSource.getEndPosition();
	}

	@Override
	public Position2d getCenterPosition() 
	{
		// Center and anchor are the same point, and each call returns a new Position2d built from
		// the source's center.
		return new Position2d(featureSource.getCenterPosition());
	}

	@Override
	public Position2d getAnchorPosition() 
	{
		return new Position2d(featureSource.getCenterPosition());
	}

	@Override
	public Direction2d getDirection() 
	{
		// The direction is end minus start in world coordinates. For example, start (1,1) and end
		// (4,5) give (3,4).
		double startX = getStartPosition().getX();
		double startY = getStartPosition().getY();
		double endX   = getEndPosition().getX();
		double endY   = getEndPosition().getY();
		return new Direction2d(endX-startX, endY-startY);
	}

	@Override
	public String getCsvColumnValue(CsvExportColumn csvExportColumn)
	{
		// CSV columns use the same Cartesian or polar switch as the display, but the polar angle
		// uses the export degree format.
		double [] p = GlobalReferenceFrame.worldToPart(getX(), getY());
		
		String partX = "";
		String partY = "";
        if (GlobalFormats.isCartesianMode())
        {
        	partX = GlobalFormats.formatInchMM(p[0]);
			partY = GlobalFormats.formatInchMM(p[1]);
        }
        else 
        {
        	double[] ra = SimplestMathUtilities.cartToPolar(p[0], p[1]);
			partX = GlobalFormats.formatInchMM(ra[0]);
			partY = GlobalFormats.formatDegreesForExport(ra[1]);
		}
        
		switch (csvExportColumn)
		{
		case No: return getName();
		case Type: return GlobalText.get(R.string.description_line);
		case Name: return GlobalText.get(R.string.type_line)+" "+getName();
		case X: return partX;
		case Y: return partY;
		case Z: return "";
		// The angle column is the folded part-frame angle in export format.
		case A: return GlobalFormats.formatDegreesForExport(clipLineAngle(GlobalReferenceFrame.worldToPartAngle(featureSource.getTheta())));
		case D: return "";
		case L: return "";
		case W: return "";
		case R: return "";
		// The form column is always filled, even for sources that report no form.
		case F: return GlobalFormats.formatInchMM(getFeatureSource().getForm());

		default: return "";
		}		
	}

	@Override
	public boolean changeType()
	{
		// The current source must be a ConstructedLineFeatureSource. nextType returns the next
		// construction variant, or null when there is none.
		ConstructedLineFeatureSource fs = (ConstructedLineFeatureSource) featureSource;
		if (fs != null)
		{
			try
			{
				fs = fs.nextType();
				if (fs != null)
				{
					// The undo entry records the old source before it is replaced, so undo can
					// restore it.
					GlobalUndo.add(new ChangeTypeUndo(this, featureSource));
					featureSource = fs;
					return true;
				}
			}
			catch (ConstructionException ste)
			{
			}
		}
		// No next type, or a ConstructionException, leaves the source unchanged and reports false.
		return false;
	}
	
	@Override
	public double getLength() 
	{
		return featureSource.getLength();
	}

	@Override
	public boolean canGoNegative(int ordinal)
	{
		// Every ordinal accepts negative values, and presetting is always offered for lines.
		return true;
	}

	@Override
	public boolean canPreset()
	{
		return true;
	}
}
