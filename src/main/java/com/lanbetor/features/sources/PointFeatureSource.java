/*
 * Concrete feature source for a point, holding nominal and actual point data plus a separate
 * height with its nominal; it has no data cloud or parents, so restoring them does nothing.
 */
package com.lanbetor.features.sources;

import com.lanbetor.features.fundamentals.BasicPointData;

public class PointFeatureSource extends FeatureSource {
	public double z = 0, nominalZ = 0;
	public BasicPointData nominalData, actualData; 
	
	public BasicPointData getActualData() {
		return actualData;
	}

	public BasicPointData getNominalData() {
		return nominalData;
	}

	public void setNominalData(BasicPointData nominalData) {
		this.nominalData = nominalData;
	}

	public double getZ() {
		return z;
	}

	public double getZNominal() {
		return nominalZ;
	}

	public void setZNominal(double z) {
		nominalZ = z;
	}

	@Override
	public void restoreDataCloudOrParentFeatures() {
	}

	@Override
	public String getDescription() {
		return "Point";
	}

}
