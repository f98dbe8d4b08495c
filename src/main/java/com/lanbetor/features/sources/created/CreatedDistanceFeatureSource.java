/*
 * Holds a distance between two user-entered points. The actual data is built from the two
 * positions, and setNominalsToActuals gives the nominal side its starting values. It has no
 * parents, so export writes only its description and restore does nothing.
 */
package com.lanbetor.features.sources.created;

import com.lanbetor.core.Position2d;
import com.lanbetor.features.fundamentals.BasicDistanceData;
import com.lanbetor.features.sources.DistanceFeatureSource;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;

import java.io.IOException;
import java.io.OutputStreamWriter;

public class CreatedDistanceFeatureSource extends DistanceFeatureSource {

	public CreatedDistanceFeatureSource(double x1, double y1, double x2, double y2) {
		// Both endpoints are wrapped as Position2d before BasicDistanceData receives them.
		Position2d p1 = new Position2d(x1,y1);
		Position2d p2 = new Position2d(x2,y2);
		
		actualData = new BasicDistanceData(p1,p2,0d,false);
		
		// Called after actualData is assigned so the nominal values are taken from the data just
		// built.
		setNominalsToActuals();
	}
	
	public String getDescription() {
		return GlobalText.get(R.string.description_created);
	}
	
	/**
	 * Export is a single description line ending in CRLF, as for the other created sources.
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
