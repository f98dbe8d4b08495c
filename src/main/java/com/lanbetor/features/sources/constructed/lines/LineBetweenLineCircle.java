/*
 * Builds the line joining a probed line to a circle's center. The constructor takes the first
 * circular and the first line feature. It asks ConstructionMath.PerpendicularPointOnLine for the
 * point on the line that belongs to the circle center, and runs the result from that point to the
 * center. nextType cycles to the first tangent variant over the same features.
 */
package com.lanbetor.features.sources.constructed.lines;

import com.lanbetor.core.Position2d;
import com.lanbetor.features.Feature;
import com.lanbetor.features.sources.constructed.ConstructedLineFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.ICircular;
import com.lanbetor.features.traits.ILine;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.math.ConstructionMath;

import java.util.ArrayList;

/**
 * Center line of line and circle.
 */
public class LineBetweenLineCircle extends ConstructedLineFeatureSource {

  /**
   * Instantiate a new line feature.
   */
  public LineBetweenLineCircle(ArrayList<Feature> features) throws ConstructionException {
    super(features);

    if (!valid(features)) {
      throw new ConstructionException();
    }

    ICircular circle = null;
    ILine line = null;

    // valid guarantees exactly one circular feature, so breaking on the first match is enough.
    for (Feature feature : features) {
      if (feature instanceof ICircular) {
        circle = (ICircular) feature;
        break;
      }
    }

    for (Feature feature : features) {
      if (feature instanceof ILine) {
        line = (ILine) feature;
        break;
      }
    }

    Position2d lineBoundary = null;
    // A failure inside the projection surfaces as a ConstructionException thrown by this
    // constructor, the same type as an invalid list.
    try {
      lineBoundary = ConstructionMath.PerpendicularPointOnLine(
          circle.getCenterPosition(), line.getStartPosition(), line.getEndPosition());
    } catch (ConstructionException e) {
      throw new ConstructionException();
    }
    // The start sits on the source line and the end on the circle center, so the result always
    // points toward the circle.
    calc(lineBoundary.getX(), lineBoundary.getY(), circle.getCenterPosition().getX(), circle.getCenterPosition().getY());
  }

  /** @returns True if the specified probed features exactly describes a line. */
  public static boolean valid(ArrayList<Feature> features) {
    int numCircles = 0;
    int numLines = 0;

    for (Feature feature : features) {
      // The else-if order means a feature that is both circular and a line counts only as a
      // circle; features of other types are ignored.
      if (feature instanceof ICircular) {
        numCircles++;
      } else if (feature instanceof ILine) {
        numLines++;
      }
    }

    return numCircles == 1 && numLines == 1;
  }

  @Override
  public String getDescription() {
    return GlobalText.get(R.string.description_center_line);
  }

  /**
   * Switching type rebuilds from the features held in featureCloud rather than from the
   * constructor argument.
   */
  @Override
  public ConstructedLineFeatureSource nextType() throws ConstructionException {
    return new TangentLineBetweenLineCircle1(featureCloud.getFeatures());
  }

  @Override
  public boolean canChangeType() { return true; }
}
