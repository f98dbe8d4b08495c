/*
 * Builds a segment through a probed point, parallel to a probed line and as long as it. The point
 * is the segment's midpoint: half the line's length is added along the reversed direction to get
 * the start, and along the direction itself to get the end. nextType toggles with
 * PerpLineBetweenPointLine.
 */
package com.lanbetor.features.sources.constructed.lines;

import com.lanbetor.core.Vector2d;
import com.lanbetor.features.Feature;
import com.lanbetor.features.sources.constructed.ConstructedLineFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.ILine;
import com.lanbetor.features.traits.IPositional;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;

import java.util.ArrayList;

/**
 * Parallel line between ILine and point
 */
public class ParallelLineBetweenPointLine extends ConstructedLineFeatureSource {

  /**
   * Instantiate a new line feature.
   */
  public ParallelLineBetweenPointLine(ArrayList<Feature> features) throws ConstructionException {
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
      // The ILine exclusion matches valid's else-if order, so a line that is also positional is
      // never picked as the point.
      if (feature instanceof IPositional && !(feature instanceof ILine)) {
        point = (IPositional) feature;
        break;
      }
    }

    // Start and end are separate copies of the point because add changes the vector it is called
    // on.
    Vector2d startVector = new Vector2d(point.getPosition());
    Vector2d endVector = new Vector2d(point.getPosition());
    Vector2d lineDirectionVector = new Vector2d(line.getDirection().getI(), line.getDirection().getJ());
    // The π rotation reverses the direction. Normalizing makes the offset independent of the
    // direction vector's own magnitude. For a point (0,0), direction (1,0) and length 4, the start
    // lands at (-2,0).
    lineDirectionVector.rotate(Math.PI);
    lineDirectionVector.normalize();
    lineDirectionVector.multiply(line.getLength()/2);
    startVector.add(lineDirectionVector);

    // A fresh copy of the unreversed direction is scaled the same way, so the end lands at (2,0)
    // in the same example and the segment length equals the line's length.
    lineDirectionVector = new Vector2d(line.getDirection().getI(), line.getDirection().getJ());
    lineDirectionVector.normalize();
    lineDirectionVector.multiply(line.getLength()/2);
    endVector.add(lineDirectionVector);

    calc(startVector.getX(), startVector.getY(), endVector.getX(), endVector.getY());
  }

  /** @returns True if the specified probed features exactly describes a line. */
  public static boolean valid(ArrayList<Feature> features) {
    int numLines = 0;
    int numPoints = 0;

    for (Feature feature : features) {
      // Features that are lines are counted as lines only, even when they are also positional, and
      // features of any other type are ignored.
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
    return GlobalText.get(R.string.description_parallel);
  }

  @Override
  public ConstructedLineFeatureSource nextType() throws ConstructionException {
    return new PerpLineBetweenPointLine(featureCloud.getFeatures());
  }

  @Override
  public boolean canChangeType() { return true; }
}
