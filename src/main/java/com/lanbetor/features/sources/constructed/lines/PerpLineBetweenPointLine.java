/*
 * Builds the segment from a probed point to the point on a probed line that
 * ConstructionMath.PerpendicularPointOnLine returns for it. The constructor takes the first line
 * and the first positional non-line feature. valid requires exactly one of each. nextType and
 * ParallelLineBetweenPointLine's nextType point at each other, so switching type toggles between
 * the two.
 */
package com.lanbetor.features.sources.constructed.lines;

import com.lanbetor.core.Position2d;
import com.lanbetor.features.Feature;
import com.lanbetor.features.sources.constructed.ConstructedLineFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.ILine;
import com.lanbetor.features.traits.IPositional;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.math.ConstructionMath;

import java.util.ArrayList;

/**
 * Line perpendicular between a line and a point.
 */
public class PerpLineBetweenPointLine extends ConstructedLineFeatureSource {

  /**
   * Instantiate a new line feature.
   */
  public PerpLineBetweenPointLine(ArrayList<Feature> features) throws ConstructionException {
    super(features);

    if (!valid(features)) {
      throw new ConstructionException();
    }

    ILine line = null;
    IPositional point = null;

    for (Feature feature : features) {
      if (feature instanceof ILine) {
        line = (ILine) feature;
        break;
      }
    }
    for (Feature feature : features) {
      // The line is excluded so that a line that is also positional is not taken as the point, in
      // step with valid's counting.
      if (feature instanceof IPositional && !(feature instanceof ILine)) {
        point = (IPositional) feature;
        break;
      }
    }

    Position2d linePoint = null;
    // An error from the math is rethrown as a new ConstructionException, so callers see the same
    // type as for an invalid feature list.
    try {
      linePoint = ConstructionMath.PerpendicularPointOnLine(
              point.getPosition(), line.getStartPosition(), line.getEndPosition());
    } catch (ConstructionException e) {
      throw new ConstructionException();
    }
    // The probed point is the start and the point on the line the end, so the result always points
    // toward the line.
    calc(point.getPosition().getX(), point.getPosition().getY(), linePoint.getX(), linePoint.getY());
  }

  /** @returns True if the specified probed features exactly describes a line. */
  public static boolean valid(ArrayList<Feature> features) {
    int numLines = 0;
    int numPoints = 0;

    for (Feature feature : features) {
      // The else-if order keeps a feature that is both a line and positional from also counting as
      // the point.
      if (feature instanceof ILine) {
        numLines++;
      } else if (feature instanceof IPositional) {
        numPoints++;
      }
    }

    return numLines == 1 && numPoints == 1;
  }

  @Override
  public String getDescription() {
    return GlobalText.get(R.string.description_perpendicular);
  }

  @Override
  public ConstructedLineFeatureSource nextType() throws ConstructionException {
    return new ParallelLineBetweenPointLine(featureCloud.getFeatures());
  }

  @Override
  public boolean canChangeType() { return true; }
}
