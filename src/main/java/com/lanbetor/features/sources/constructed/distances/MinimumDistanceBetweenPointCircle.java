/*
 * Measures from a point feature to the nearest point on a circle. The vector from the point to the
 * center is normalized, scaled to the radius and subtracted from the center, which gives the
 * circle point facing the point. Both positions become the actual and nominal distance data, and
 * nextType moves to the maximum point-circle variant.
 */
package com.lanbetor.features.sources.constructed.distances;

import com.lanbetor.core.Position2d;
import com.lanbetor.core.Vector2d;
import com.lanbetor.features.Feature;
import com.lanbetor.features.PointFeature;
import com.lanbetor.features.fundamentals.BasicDistanceData;
import com.lanbetor.features.sources.constructed.ConstructedDistanceFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.ICircular;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;

import java.util.ArrayList;

public class MinimumDistanceBetweenPointCircle extends ConstructedDistanceFeatureSource
{
	
	public MinimumDistanceBetweenPointCircle(ArrayList<Feature> fs)
		throws ConstructionException
	{
		super(fs);
		if ( !valid(fs)) {
			throw new ConstructionException();
		}
		ICircular a = null;
		// Roles are looked up by type because list order is not fixed, and valid has already shown
		// that one circle and one point exist.
		for ( Feature f : fs ) {
			if ( f instanceof ICircular ) {
				a = (ICircular) f;
				break;
			}
		}
		

		PointFeature b = null;
		for ( Feature f : fs ) {
			if ( f instanceof PointFeature ) {
				b = (PointFeature) f;
				break;
			}
		}
		
		Vector2d na = new Vector2d(a.getCenterPosition());
		Vector2d nb = new Vector2d(b.getPosition());
		
		// Example: center (0,0), diameter 4 and point (5,0) give v = (-5,0), which normalizes to
		// (-1,0) and scales to (-2,0), so na becomes (2,0) and the recorded distance is 3.
		Vector2d v = new Vector2d(na.getX() - nb.getX(), na.getY() - nb.getY());
		v.normalize();
		v.multiply(a.getDiameter()/2.0);
		na.subtract(v);
		
		this.actualData = new BasicDistanceData(
			new Position2d(na.getX(), na.getY()),
			new Position2d(nb.getX(), nb.getY()),
			0, false);
		
		setNominalsToActuals();
	}
	
	public static boolean valid(ArrayList<Feature> fs) {
		int numPoints = 0;
		int numCircles = 0;

		for ( Feature f : fs ) {
			// ICircular is tested first, so a feature that also matches PointFeature counts as a
			// circle, and features of other kinds are ignored.
			if ( f instanceof ICircular  ) {
				++numCircles;
			}
			else if ( f instanceof PointFeature ) {
				++numPoints;
			}
		}
		return (numPoints == 1 && numCircles == 1);
	}


	@Override
	public String getDescription()
	{
		return GlobalText.get(R.string.description_nearest);
	}
	
	@Override
	public ConstructedDistanceFeatureSource nextType() throws ConstructionException
	{
		return new MaximumDistanceBetweenPointCircle(featureCloud.getFeatures());
	}

	@Override
	public boolean canChangeType()
	{
		return true;
	}

}
