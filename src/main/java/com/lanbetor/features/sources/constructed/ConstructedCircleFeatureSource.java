/*
 * Builds a circle feature source from a non-empty list of parent features kept in a FeatureCloud.
 * Drawing, extents, highlighting, export and restoring are all delegated to those parents. When
 * hideParentElements is set, drawing and extents stop at the first CircleFeature parent, which the
 * other constructed sources do not do.
 */
package com.lanbetor.features.sources.constructed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanbetor.core.FeatureCloud;
import com.lanbetor.core.Vector2d;
import com.lanbetor.features.CircleFeature;
import com.lanbetor.features.Feature;
import com.lanbetor.features.sources.CircleFeatureSource;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalText;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class ConstructedCircleFeatureSource extends CircleFeatureSource {
	private FeatureCloud featureCloud;

	public ConstructedCircleFeatureSource(ArrayList<Feature> data) throws ConstructionException {
		// An empty parent list is rejected before any cloud is created.
		if (data.size() == 0) throw new ConstructionException();
		featureCloud = new FeatureCloud(data);
	}

	public ConstructedCircleFeatureSource nextType() throws ConstructionException {
		return null;
	}

	@Override
	public String getDescription() {
		return GlobalText.get(R.string.description_constructed);
	}

	@Override
	public int getSourceNum() {
		// Reports how many parent features the cloud holds.
		return featureCloud.getNum();
	}

	@Override
	public void restoreDataCloudOrParentFeatures() {
		GlobalManager.restoreFeatureCloud(featureCloud);
	}

	@Override
	public void drawParents(Canvas canvas, double originX, double originY, Paint linePaint, RectF viewFrame, double canvasHeight,
							double scale, boolean hideParentElements) {
		for (int i=0; i<featureCloud.getNum(); i++) {
			Feature source = featureCloud.get(i);
			// This is break, not continue. With parents [point, circle, point] and hiding on, only
			// the first point is drawn, and the later point is dropped as well.
			if (hideParentElements && (source instanceof CircleFeature)) break;
			source.drawFeatureOutline(canvas, linePaint, viewFrame, originX, originY, canvasHeight, scale, Color.rgb(255, 165, 0));
		}
	}

	@Override
	public void calcParentExtents(Vector2d min, Vector2d max, boolean hideParentElements) {
		for (int i=0; i<featureCloud.getNum(); i++) {
			Feature source = featureCloud.get(i);
			// Uses the same stop rule as drawParents, so the computed extents cover exactly what
			// gets drawn.
			if (hideParentElements && (source instanceof CircleFeature)) break;
			source.calcExtents(min, max);
		}
	}

	@Override
	public void markParentsAsOrange() {
		for (int i=0; i<featureCloud.getNum(); i++) {
			// Flags every parent, including those that drawParents would stop before when hiding
			// is on.
			featureCloud.get(i).setIsParentOfSelected(true);
		}
	}

	@Override
	public void exportComponents(OutputStreamWriter out) throws IOException {
		featureCloud.export(out);
	}

	@Override
	public boolean isConstruction() { return true; }
}
