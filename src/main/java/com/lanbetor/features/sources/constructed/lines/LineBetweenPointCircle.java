/*
 * Builds the line from a probed point to a circle's center. The constructor takes the first
 * circular feature and the first PointFeature, copies their positions into vectors and hands the
 * coordinates to calc. valid requires exactly one of each, and nextType switches to the first
 * tangent variant for the same point and circle.
 */
package com.lanbetor.features.sources.constructed.lines;

import com.lanbetor.core.Vector2d;
import com.lanbetor.features.Feature;
import com.lanbetor.features.PointFeature;
import com.lanbetor.features.sources.constructed.ConstructedLineFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.ICircular;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;

import java.util.ArrayList;

/**
 * Center line between point and circle.
 */
public class LineBetweenPointCircle extends ConstructedLineFeatureSource {

  /**
   * Instantiate a new line feature.
   */
  public LineBetweenPointCircle(ArrayList<Feature> features) throws ConstructionException {
    super(features);

    if (!valid(features)) {
      throw new ConstructionException();
    }

    PointFeature point = null;
    ICircular circle = null;

    // The circle search runs before the point search, but the two are independent; each stops at
    // its first match.
    for (Feature feature : features) {
      if (feature instanceof ICircular) {
        circle = (ICircular) feature;
        break;
      }
    }

    for (Feature feature : features) {
      if (feature instanceof PointFeature) {
        point = (PointFeature) feature;
        break;
      }
    }

    // The point is always the start and the circle center the end, so for a point at (0,0) and a
    // center at (3,4) the result runs from (0,0) to (3,4).
    Vector2d pointVector = new Vector2d(point.getPosition());
    Vector2d circleVector = new Vector2d(circle.getCenterPosition());

    calc(pointVector.getX(), pointVector.getY(), circleVector.getX(), circleVector.getY());
  }

  /** @returns True if the specified probed features exactly describes a line. */
  public static boolean valid(ArrayList<Feature> features) {
    int numCircles = 0;
    int numPoints = 0;

    for (Feature feature : features) {
      // Only PointFeature counts as a point here, not any positional feature, and a circular
      // feature is never also counted as a point.
      if (feature instanceof ICircular) {
        numCircles++;
      } else if (feature instanceof PointFeature) {
        numPoints++;
      }
    }

    return numCircles == 1 && numPoints == 1;
  }

  @Override
  public String getDescription() {
    return GlobalText.get(R.string.description_center_line);
  }

  /**
   * The tangent variant is built from the features in featureCloud, so it sees the same point and
   * circle.
   */
  @Override
  public ConstructedLineFeatureSource nextType() throws ConstructionException {
    return new TangentLineBetweenPointCircle1(featureCloud.getFeatures());
  }

  @Override
  public boolean canChangeType() { return true; }
}
