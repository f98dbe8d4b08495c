/*
 * Computes the closest points of two circles by moving each center one radius toward the other
 * along the line joining them. Both points are stored as the actual distance and then copied to
 * the nominal distance. Unlike the overlap variant, the vector arithmetic is done inline.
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

import java.util.ArrayList;

public class MinimumDistanceBetweenCircles extends ConstructedDistanceFeatureSource
{
	public MinimumDistanceBetweenCircles(ArrayList<Feature> fs)
		throws ConstructionException
	{
		super(fs);
		if ( !valid(fs)) {
			throw new ConstructionException();
		}
		
		ICircular a = (ICircular)fs.get(0);
		ICircular b = (ICircular)fs.get(1);
		
		Vector2d na = new Vector2d(a.getCenterPosition());
		Vector2d nb = new Vector2d(b.getCenterPosition());
		
		// Example: a at (0,0) with diameter 2 and b at (10,0) with diameter 4 give v = (1,0) after
		// scaling by radius 1, so na moves to (1,0).
		Vector2d v = new Vector2d(nb.getX() - na.getX(), nb.getY() - na.getY());
		v.normalize();
		v.multiply(a.getDiameter()/2.0);
		na.add(v);
		
		// This direction starts from na after it has moved, not from a's center: in the example,
		// (1,0) minus (10,0) normalizes to (-1,0), and scaling by radius 2 puts nb at (8,0), a gap
		// of 7.
		v = new Vector2d(na.getX() - nb.getX(), na.getY() - nb.getY());
		v.normalize();
		v.multiply(b.getDiameter()/2.0);
		nb.add(v);
		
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
		// The casts on fs.get(0) and fs.get(1) in the constructor rely on this check: exactly two
		// entries, and both ICircular.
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
		return new MaximumDistanceBetweenCircles(featureCloud.getFeatures());
	}

	@Override
	public boolean canChangeType()
	{
		return true;
	}

}
