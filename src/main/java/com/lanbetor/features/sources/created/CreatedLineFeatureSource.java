/*
 * Holds a line segment entered by the user, either as two endpoints or as a centre, angle and
 * length. Both constructors end in a BasicLineData and then derive theta and the nominal centre
 * from it. The nominal angle is fixed at construction in its own field, while X and Y are read
 * live from the centre of the actual data.
 */
package com.lanbetor.features.sources.created;

import com.lanbetor.features.fundamentals.BasicLineData;
import com.lanbetor.features.sources.LineFeatureSource;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.math.SimplestMathUtilities;

import java.io.IOException;
import java.io.OutputStreamWriter;

public class CreatedLineFeatureSource extends LineFeatureSource {
	
	/**
	 * Nominal angle recorded once at construction, separate from the inherited theta.
	 */
	private double nominalTheta = 0d;

	public CreatedLineFeatureSource(double x1, double y1, double x2, double y2) {
		
		actualData = new BasicLineData(x1,y1,x2,y2);
		// Theta is read back from the line data, so it follows BasicLineData's angle convention
		// rather than any separate input.
		theta = actualData.getTheta();
		nominalTheta = theta;
		setXNominal(getX());
		setYNominal(getY());
	}
	
	public CreatedLineFeatureSource(double x, double y, double theta, double length, boolean isCentered) {
		
		// Half the length is converted to an offset, so the segment runs that far either side of
		// (x, y): with length 4 and theta 0, and polarToCart giving (r cos θ, r sin θ), the offset
		// is (2, 0) and the endpoints are (x-2, y) and (x+2, y).
		double[] components = SimplestMathUtilities.polarToCart(length/2, theta);
		
		actualData = new BasicLineData(x - components[0],y - components[1],x + components[0],y + components[1]);
		// The stored theta comes from the built segment, not from the theta argument directly.
		this.theta = actualData.getTheta();
		nominalTheta = this.theta;
		setXNominal(getX());
		setYNominal(getY());
	}
	
	public double getX() {
		// X and Y are the segment's midpoint, which is what the constructors copy into the nominal
		// X and Y.
		return actualData.getCenterPosition().getX();
	}
	
	public double getY() {
		return actualData.getCenterPosition().getY();
	}
	
	public double getTheta() {
		return theta;
	}
	
	public double getThetaNominal() {
		return nominalTheta;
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
