/*
 * Holds nominal and measured angle data for an angle feature, plus which angle variant is selected
 * and whether the angle came from parallel lines, which decides if its type may be changed.
 */
package com.lanbetor.features.sources;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanbetor.features.fundamentals.BasicAngleData;

public abstract class AngleFeatureSource extends FeatureSource {
	public BasicAngleData nominalData, actualData;
	/**
	 * Starts as Included until a caller picks another variant.
	 */
	public AngleOfLine angleOfLine = AngleOfLine.Included;

	public boolean isFromParallelLines = false;

	public BasicAngleData getActualData() {
		return actualData;
	}

	public BasicAngleData getNominalData() {
		return nominalData;
	}

	public void setNominalData(BasicAngleData nominalData) {
		this.nominalData = nominalData;
	}

	@Override
	public String getDescription() {
		return "Angle";
	}

	// If originals were two parallel lines, can't do it
	@Override
	public boolean canChangeType() {
		return !isFromParallelLines;
	}

	/**
	 * Reports success without altering any field; whether a change is allowed is decided
	 * separately by canChangeType.
	 */
	@Override
	public boolean changeType() {
		return true;
	}

	public boolean isFromParallelLines() {
		return isFromParallelLines;
	}

	public void extraDraw(Canvas canvas, Paint paint, RectF oval,
			float drawScaled_px, float drawScaled_py, float finalDrawScale) {
	}

	public static enum AngleOfLine {
		Included, OneEightyMinus, OneEightyPlus, Three360Minus
	};
}
