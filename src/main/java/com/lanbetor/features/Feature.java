/*
 * Defines the shared base for measured or constructed features: each instance carries a display
 * name, an icon id, selection flags and four reference-frame flags. Subclasses supply the
 * FeatureSource, and type changes, parent marking and data restoration are passed on to it.
 * Coefficient, CSV and preset getters default to empty strings or no-ops so a subclass overrides
 * only what it supports. Preset roundable methods forward to the matching non-preset roundable
 * methods by default. The drawing helpers paint on an Android Canvas using a caller-supplied
 * Paint.
 */
package com.lanbetor.features;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanbetor.core.Vector2d;
import com.lanbetor.features.sources.FeatureSource;
import com.lanbetor.features.traits.IFeatureDisplayable;
import com.lanbetor.m1.IRoundableSource;
import com.lanbetor.m1.globals.GlobalAxes;
import com.lanbetor.m1.globals.GlobalFormats;
import com.lanbetor.m1.globals.GlobalManager;

public abstract class Feature implements IFeatureDisplayable, IRoundableSource
{
	public String getTypeName() { return "Feature"; }
	public abstract FeatureSource getFeatureSource();
	public abstract void setFeatureSource(FeatureSource featureSource);
	
	private String name = "";
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	private int iconId = 0;
	public int getIcon() { return iconId; }
	public void setIconId(int iconId) { this.iconId = iconId; }
	
	private boolean selected = false;
	public boolean isSelected() { return selected; }
	public void setSelected(boolean selected) { this.selected = selected; }

	private boolean parentOfSelected = false;
	public boolean isParentOfSelected() { return parentOfSelected; }
	public void setIsParentOfSelected(boolean parentOfSelected) { this.parentOfSelected = parentOfSelected; }
	
	/**
	 * The default leaves min and max untouched, so a feature that does not override this adds
	 * nothing to the combined extents.
	 */
	public void calcExtents(Vector2d min, Vector2d max) { }

	public enum CsvExportColumn { Name, X, Y, Z, R, D, L, W, A, F, No, Type }
	
	/**
	 * None is the default, so a feature reports a measuring mode only if a subclass overrides
	 * this.
	 */
	public GlobalManager.MeasureMode measureMode() { return GlobalManager.MeasureMode.None; }
	
	/**
	 * Cartesian mode labels index 0 and 1 with the global axis labels, and polar mode labels them
	 * "R" and "A". Any other index, such as 2 or -1, returns an empty string in either mode.
	 */
	public String getCoefficientLabel(int coefIndex)
	{
		String label1;
		String label2;
		if (GlobalFormats.isCartesianMode())
		{
			label1 = GlobalAxes.getLabel(0);
			label2 = GlobalAxes.getLabel(1);
		}
		else
		{
			label1 = "R";
			label2 = "A";
		}
		
		if (coefIndex == 0) return label1;
		if (coefIndex == 1) return label2;

		return "";
	}

	public String getDeltaCoefficientLabel(int coefficient, int kind) { return getCoefficientLabel(coefficient); }
	/**
	 * Kind 0 gives the measured value, 1 the nominal value and 2 the deviation. Any other kind
	 * returns an empty string, and so does a kind whose getter a subclass has not overridden.
	 */
	public String getDeltaCoefficient(int coefficient, int kind)
	{
		if (kind == 0) return getCoefficient(coefficient);
		if (kind == 1) return getNominalCoefficient(coefficient);
		if (kind == 2) return getDeviationCoefficient_du(coefficient);
		return "";
	}
	
	/**
	 * Every value getter in this class returns an empty string unless a subclass overrides it, so
	 * callers must accept "" as "no value for this coefficient".
	 */
	public String getCoefficient(int coefficient) { return ""; }
	
	public String pressCoefficientLabel(int coefficient) { return ""; }
	public String getCoefficientExport(int coefficient) { return getCoefficient(coefficient); }
	
	public String getNominalCoefficient(int coefficient) { return ""; }
	public String getMinorCoefficient(int coefficient) { return ""; }
	public String getDeviationCoefficient_du(int coefficient) { return ""; }
	
	/**
	 * The four reference-frame flags are independent and all start false; this class sets or reads
	 * each one only through its own accessor.
	 */
	private boolean referenceFrameFeature1X = false;
	public boolean isReferenceFrameFeature1X() { return referenceFrameFeature1X; }
	public void setReferenceFrameFeature1X(boolean feature1X) { referenceFrameFeature1X = feature1X; }

	private boolean referenceFrameFeature1Y = false;
	public boolean isReferenceFrameFeature1Y() { return referenceFrameFeature1Y; }
	public void setReferenceFrameFeature1Y(boolean feature1Y) { referenceFrameFeature1Y = feature1Y; }

	private boolean referenceFrameFeature2X = false;
	public boolean isReferenceFrameFeature2X() { return referenceFrameFeature2X; }
	public void setReferenceFrameFeature2X(boolean feature2X) { referenceFrameFeature2X = feature2X; }
	
	private boolean referenceFrameFeature2Y = false;
	public boolean isReferenceFrameFeature2Y() { return referenceFrameFeature2Y; }
	public void setReferenceFrameFeature2Y(boolean feature2Y) { referenceFrameFeature2Y = feature2Y; }

	public boolean canPreset() { return false; }

	/**
	 * Each preset method forwards to its non-preset counterpart with the same index, so a subclass
	 * that overrides only the general roundable behaviour gets the same rules for presets.
	 */
	public boolean canPresetGoNegative(int presetIndex) { return canGoNegative(presetIndex); }

	public int numPresetPeriodsAllowed(int presetIndex) { return numPeriodsAllowed(presetIndex); }

	public String getPresetRoundableValue(int presetIndex) { return ""; }

	public String getPresetRoundableLabel(int presetIndex) { return ""; }

	public void setPresetRoundableValue(int presetIndex, String value) { }

	public String formatPresetRoundable(int presetIndex, double value) { return formatRoundable(presetIndex, value); }

	public double valueOfPresetRoundable(int presetIndex, String value) { return valueOfRoundable(presetIndex, value); }

	public double unitsPresetFactor(int presetIndex) { return unitsFactor(presetIndex); }

	public boolean isPresetValidFormat(int presetIndex, String value) { return isValidFormat(presetIndex, value); }
	
	public String getCsvColumnValue(CsvExportColumn exportColumn) { return ""; }
	
	public void drawFeatureOutline(Canvas canvas, Paint paint, RectF rectF, double originX, double originY, double canvasHeight, double scale, int color) { }

	public void drawFeatureStamp(Canvas canvas, Paint paint, RectF rectF, Vector2d minExtents, Vector2d maxExtents, int width, int height) { }
	/**
	 * This overwrites the caller's paint colour, style and anti-alias flag. The corner radii are
	 * 10% of each side, truncated to int: width 50 and height 40 give radii 5 and 4.
	 */
	public void drawFeatureStampBorder(Canvas canvas, Paint paint, RectF rectF, int width, int height)
	{
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);

		rectF.set(0, 0, width, height);

		canvas.drawRoundRect(rectF, (int)((double)width * 0.1), (int)((double)height * 0.1), paint);
	}
	
	/**
	 * Nominal and deviation exports reuse the same column value with a prefix, for example "12.5"
	 * becomes "N 12.5" here and "D 12.5" below.
	 */
	public String getNomCsvColumnValue(CsvExportColumn exportColumn)
	{
		return "N " + getCsvColumnValue(exportColumn);
	}
	
	public String getDevCsvColumnValue(CsvExportColumn exportColumn)
	{
		return "D " + getCsvColumnValue(exportColumn);
	}
	
	public String getDeltaTruePositionCoefficient() { return ""; }
	
	/**
	 * These calls use getFeatureSource() directly, so a subclass must return a source before any
	 * of them is used.
	 */
	public boolean canChangeType() { return getFeatureSource().canChangeType(); }
	public boolean changeType() { return getFeatureSource().changeType(); }
	public void markParentsAsOrange() { getFeatureSource().markParentsAsOrange(); }

	public boolean canPressCoefficient(int coefficient) { return false; }

	/**
	 * Scratch vectors are created on the first drawArrow call and reused on later calls, so
	 * drawing many arrows does not allocate new vectors each time.
	 */
	private Vector2d dart1 = null;
	private Vector2d offset = null;
	
	private Vector2d dart2 = null;
	private Vector2d offset2 = null;
	
	/**
	 * Draws two short lines from start, each aimed along direction turned by 20 degrees to one
	 * side. Example: start (0,0), direction (1,0) and size 10 give dart ends of about (9.40, 3.42)
	 * and (9.40, -3.42).
	 */
	public void drawArrow(Canvas canvas, double factor, Vector2d start, Vector2d direction, double size, Paint paint)
	{
		if (dart1 == null)
		{
			dart1 = new Vector2d();
			offset = new Vector2d();
			
			dart2 = new Vector2d();
			offset2 = new Vector2d();
		}
		
		// The caller's direction vector is normalized in place, so the caller sees it at unit
		// length after the call.
		direction.normalize();
		
		// The later division by factor cancels this multiplication, so each dart is size long. A
		// factor of zero turns the coordinates into NaN.
		size = size * factor;
		
		// dart 1: direction rotated by +20 degrees, scaled and moved to the start point
		dart1.set(direction);
		dart1.rotate(0.349065850398866);
		offset.set(dart1.getX() * size / factor, dart1.getY() * size / factor);
		dart1 = offset;
		dart1.add(start);
		
		// dart 2: direction rotated by -20 degrees, scaled and moved to the start point
		dart2.set(direction);
		dart2.rotate(-0.349065850398866);
		offset2.set(dart2.getX() * size / factor, dart2.getY() * size / factor);
		dart2 = offset2;
		dart2.add(start);

		canvas.drawLine((float)start.getX(), (float)start.getY(), (float)dart1.getX(), (float)dart1.getY(), paint);
		canvas.drawLine((float)start.getX(), (float)start.getY(), (float)dart2.getX(), (float)dart2.getY(), paint);
	}
	
	public void restoreDataCloudOrParentFeatures()
	{
		getFeatureSource().restoreDataCloudOrParentFeatures();
	}
}
