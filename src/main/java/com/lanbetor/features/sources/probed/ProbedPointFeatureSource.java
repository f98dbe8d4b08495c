/*
 * Builds a point feature from a cloud of probed points. The constructor averages X, Y and Z to set
 * both the nominal and actual positions, and takes as form the largest XY distance of any point
 * from that mean. The cloud is kept so that the source count and the export can go back to the raw
 * points.
 */
package com.lanbetor.features.sources.probed;

import com.lanbetor.core.DataCloud;
import com.lanbetor.features.fundamentals.BasicPointData;
import com.lanbetor.features.sources.PointFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;

import java.io.IOException;
import java.io.OutputStreamWriter;

public class ProbedPointFeatureSource extends
		PointFeatureSource {

	private DataCloud dataCloud;
	
	private double form;

	public ProbedPointFeatureSource(DataCloud dataCloud) throws ConstructionException{
		this.form = 0;

		// An empty cloud is rejected here, before any of the averages below would divide by zero.
		if (dataCloud.getNum() == 0) {
			throw new ConstructionException();
		}

		double avgX = 0;
		for (int i = 0; i < dataCloud.getNum(); i++) {
			avgX += dataCloud.get(i).getX();
		}
		avgX /= dataCloud.getNum();

		double avgY = 0;
		for (int i = 0; i < dataCloud.getNum(); i++) {
			avgY += dataCloud.get(i).getY();
		}
		avgY /= dataCloud.getNum();

		double avgZ = 0;
		for (int i = 0; i < dataCloud.getNum(); i++) {
			avgZ += dataCloud.get(i).getZ();
		}
		avgZ /= dataCloud.getNum();

		nominalZ = avgZ;
		z = avgZ;

		actualData = new BasicPointData(avgX,avgY);
		nominalData = new BasicPointData(avgX,avgY);

		// Form is a radius in XY only; e.g. points (0,0) and (2,0) give center (1,0) and form 1,
		// whatever their Z values.
		for (int i = 0; i < dataCloud.getNum(); i++) {
			double dx = dataCloud.get(i).getX() - avgX;
			double dy = dataCloud.get(i).getY() - avgY;
			double distanceFromCenter = Math.sqrt(dx * dx + dy * dy);
			if (distanceFromCenter > form) {
				form = distanceFromCenter;
			}
		}

		this.dataCloud = dataCloud;
	}
	
	// getters

	@Override
	public double getForm() {
		return form;
	}

	@Override
	public boolean hasForm() {
		return true;
	}

	@Override
	public String getDescription() {
		return GlobalText.get(R.string.description_probed);
	}

	@Override
	public boolean isProbed() {
		return true;
	}

	@Override
	public int getSourceNum() {
		return dataCloud.getNum();
	}

	@Override
	public void exportComponents(OutputStreamWriter outputStream) throws IOException {
		dataCloud.export(outputStream);
	}
}
