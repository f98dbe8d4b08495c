/*
 * Holds a point entered by the user, with separate but equal actual and nominal data. The height z
 * is kept apart from the 2D point data and copied into nominalZ. Export writes only the
 * description.
 */
package com.lanbetor.features.sources.created;

import com.lanbetor.features.fundamentals.BasicPointData;
import com.lanbetor.features.sources.PointFeatureSource;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;

import java.io.IOException;
import java.io.OutputStreamWriter;

public class CreatedPointFeatureSource extends PointFeatureSource {

	public CreatedPointFeatureSource(double x, double y, double z) {
		// BasicPointData receives only x and y, which is why z is stored in its own fields below.
		actualData = new BasicPointData(x,y);
		nominalData = new BasicPointData(x,y);
		this.z = z;
		this.nominalZ = z;
	}
	
	public String getDescription() {
		return GlobalText.get(R.string.description_created);
	}
	
	/**
	 * Writes just the description and CRLF, since no probe data stands behind the point.
	 */
	public void exportComponents(OutputStreamWriter out) throws IOException {
		out.append(getDescription());
		out.append('\r');
		out.append('\n');
	}
	
	public boolean canDrawParents() {
		return false;
	}
}
