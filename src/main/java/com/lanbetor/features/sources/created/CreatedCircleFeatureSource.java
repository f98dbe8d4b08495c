/*
 * Holds a circle entered directly by centre and diameter, with separate but equal actual and
 * nominal data. Export writes just the description line, and there are no parents to draw or data
 * to restore.
 */
package com.lanbetor.features.sources.created;

import com.lanbetor.features.fundamentals.BasicCircleData;
import com.lanbetor.features.sources.CircleFeatureSource;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;

import java.io.IOException;
import java.io.OutputStreamWriter;

public class CreatedCircleFeatureSource extends CircleFeatureSource {

	public CreatedCircleFeatureSource(double x, double y, double diameter) {
		// Two distinct BasicCircleData objects, so changing the actual circle leaves the nominal
		// untouched.
		actualData = new BasicCircleData(x,y,diameter);
		nominalData = new BasicCircleData(x,y,diameter);
	}
	
	public String getDescription() {
		return GlobalText.get(R.string.description_created);
	}
	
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
