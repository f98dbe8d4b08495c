/*
 * Holds an angle typed in by the user rather than measured or constructed. It has no parents or
 * probe data to export or restore, so its methods report just that.
 */
package com.lanbetor.features.sources.created;

import com.lanbetor.features.fundamentals.BasicAngleData;
import com.lanbetor.features.sources.AngleFeatureSource;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;

import java.io.IOException;
import java.io.OutputStreamWriter;

public class CreatedAngleFeatureSource extends AngleFeatureSource {

	public CreatedAngleFeatureSource(double angle) {
		// Actual and nominal are built as separate objects with the same values, so later edits to
		// one do not reach the other.
		actualData = new BasicAngleData(0d, 0d, 1d,1d,2d,2d,angle);
		nominalData = new BasicAngleData(0d, 0d, 1d,1d,2d,2d,angle);
	}
	
	public String getDescription() {
		return GlobalText.get(R.string.description_created);
	}
	
	/**
	 * Only the description and a CRLF line break are written, since there is no source data behind
	 * this feature.
	 */
	public void exportComponents(OutputStreamWriter out) throws IOException {
		out.append(getDescription());
		out.append('\r');
		out.append('\n');
	}
	
	public boolean canDrawParents() {
		return false;
	}
	
	public void restoreDataCloudOrParentFeatures() {}

}
