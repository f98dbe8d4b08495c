/*
 * Builds the nearest-point distance between two circular features by handing the geometry to
 * ConstructionMath.cc_near_d, then stores the two resulting points as the actual distance data and
 * copies them to the nominals. The constructor checks the list with valid before it casts
 * anything, and nextType replaces this source with the maximum-distance variant built from the
 * same features.
 */
package com.lanbetor.features.sources.constructed.distances;

import com.lanbetor.core.Position2d;
import com.lanbetor.core.Vector2d;
import com.lanbetor.features.Feature;
import com.lanbetor.features.fundamentals.BasicDistanceData;
import com.lanbetor.features.sources.constructed.ConstructedDistanceFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.ICircular;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.math.ConstructionMath;

import java.util.ArrayList;

public class MinimumDistanceBetweenCircleCircleOverlap extends ConstructedDistanceFeatureSource
{
	public MinimumDistanceBetweenCircleCircleOverlap(ArrayList<Feature> fs)
		throws ConstructionException
	{
		super(fs);
		// Java requires super(fs) to run first, so validation happens after it, and a failed check
		// becomes a ConstructionException.
		if ( !valid(fs)) {
			throw new ConstructionException();
		}
		
		ICircular c0 = (ICircular)fs.get(0);
		ICircular c1 = (ICircular)fs.get(1);
		
		Vector2d a = new Vector2d(c0.getCenterPosition());
		Vector2d b = new Vector2d(c1.getCenterPosition());
		Vector2d na = new Vector2d();
		Vector2d nb = new Vector2d();
		
		// na and nb start empty and are read back afterwards, so this call writes the two near
		// points into them.
		ConstructionMath.cc_near_d(a, c0.getRadius(), b, c1.getRadius(), na, nb);

		this.actualData = new BasicDistanceData(
			new Position2d(na.getX(), na.getY()),
			new Position2d(nb.getX(), nb.getY()),
			0, false);
		
		setNominalsToActuals();
	}
	
	public static boolean valid(ArrayList<Feature> fs) {
		for ( Feature f : fs ) {
			if ( !(f instanceof ICircular) ) {
				return false;
			}
		}
		// Any non-circular feature fails at once, and an empty list or a list of three circles
		// fails on this size check.
		return  (fs.size() == 2);
	}

	@Override
	public String getDescription()
	{
		return GlobalText.get(R.string.description_nearest);
	}
	
	@Override
	public ConstructedDistanceFeatureSource nextType() throws ConstructionException
	{
		// Rebuilding from featureCloud's features lets the same pair of circles switch between
		// nearest and farthest.
		return new MaximumDistanceBetweenCircleCircleOverlap(featureCloud.getFeatures());
	}

	@Override
	public boolean canChangeType()
	{
		return true;
	}

}
