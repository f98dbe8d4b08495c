package com.lanbetor.features.sources.constructed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanbetor.core.FeatureCloud;
import com.lanbetor.core.Vector2d;
import com.lanbetor.features.Feature;
import com.lanbetor.features.sources.PointFeatureSource;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalText;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * Builds a point feature source from a non-empty list of parent features kept in a FeatureCloud.
 * Drawing, extents, highlighting, export and restore all go through those parents. The class also
 * reports a form value, which stays at its initial value in the code here.
 */
public class ConstructedPointFeatureSource extends PointFeatureSource {
	/**
	 * Holds the parents this point was constructed from; it is protected so subclasses can reach
	 * them.
	 */
	protected FeatureCloud featureCloud;
	/**
	 * Never written after initialization in this class, so getForm returns 0 while hasForm returns
	 * true.
	 */
	private double form = 0;
	
	public ConstructedPointFeatureSource(ArrayList<Feature> data) throws ConstructionException {
		// An empty parent list is rejected before the cloud is created.
		if (data.size() == 0) throw new ConstructionException();
		featureCloud = new FeatureCloud(data);
	}

	public ConstructedPointFeatureSource nextType() throws ConstructionException {
		return null;
	}

	@Override
	public double getForm() { return form; }

	@Override
	public String getDescription() {
		return GlobalText.get(R.string.description_constructed);
	}

	@Override
	public int getSourceNum() {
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
			// Outlines every parent in orange (255, 165, 0); hideParentElements has no effect
			// here.
			featureCloud.get(i).drawFeatureOutline(canvas, linePaint, viewFrame, originX, originY, canvasHeight, scale, Color.rgb(255, 165, 0));
		}
	}

	@Override
	public void calcParentExtents(Vector2d min, Vector2d max, boolean hideParentElements) {
		for (int i=0; i<featureCloud.getNum(); i++) {
			// Each parent may enlarge the same min and max, building one combined box.
			featureCloud.get(i).calcExtents(min, max);
		}
	}

	@Override
	public void markParentsAsOrange() {
		for (int i=0; i<featureCloud.getNum(); i++) {
			featureCloud.get(i).setIsParentOfSelected(true);
		}
	}

	@Override
	public void exportComponents(OutputStreamWriter out) throws IOException {
		// Export delegates entirely to the parent cloud.
		featureCloud.export(out);
	}

	@Override
	public boolean hasForm() { return true; }

	@Override
	public boolean isConstruction() { return true; }
}
