/*
 * Base for every feature source, giving neutral defaults that subclasses override: no form, no
 * drawing, no parents, not probed or constructed, and a fixed type. Each subclass must supply a
 * description and restoreDataCloudOrParentFeatures.
 */
package com.lanbetor.features.sources;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanbetor.core.Vector2d;

import java.io.IOException;
import java.io.OutputStreamWriter;

public abstract class FeatureSource {
	public double getForm() {
		// The float literal widens to a double 0.0.
		return 0.0f;
	};

	public void drawParents(Canvas c, double originX, double originY, Paint paint, RectF rectF,
			double canvasHeight, double scale, boolean hideParentElements) {
	};

	public void calcParentExtents(Vector2d min, Vector2d max, boolean hideParentElements) {
	};

	public void markParentsAsOrange() {
	}

	public boolean canDrawParents() {
		return true;
	}

	public boolean isProbed() {
		return false;
	}

	public boolean isConstruction() {
		return false;
	}

	public boolean hasForm() {
		return false;
	}

	public boolean canChangeType() {
		return false;
	}

	/**
	 * Defaults to failure, matching canChangeType.
	 */
	public boolean changeType() {
		return false;
	};

	public abstract String getDescription();

	public abstract void restoreDataCloudOrParentFeatures();

	public void exportComponents(OutputStreamWriter outputStreamWriter) throws IOException {
	}

	public int getSourceNum() {
		return 0;
	}

}
