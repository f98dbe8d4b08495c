/*
 * Builds a perpendicular midline from two probed lines. The constructor collects the lines with
 * MidLineBetweenLineLine.lines and passes the endpoints of the first two to
 * ConstructionMath.ll_perp_mid_l. That call fills two output vectors, which calc turns into this
 * line's endpoints. nextType switches back to MidLineBetweenLineLine over the same features.
 */
package com.lanbetor.features.sources.constructed.lines;

import com.lanbetor.core.Vector2d;
import com.lanbetor.features.Feature;
import com.lanbetor.features.sources.constructed.ConstructedLineFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.ILine;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.math.ConstructionMath;

import java.util.ArrayList;

/**
 * Perpendicular midline between two lines.
 */
public class PerpMidLineBetweenLineLine extends ConstructedLineFeatureSource {

  /**
   * Instantiate a new line feature.
   */
  public PerpMidLineBetweenLineLine(ArrayList<Feature> features) throws ConstructionException {
    super(features);

    if (!valid(features)) {
      throw new ConstructionException();
    }

    // The lines are taken in order, with line1 as the first line entry and line2 as the second.
    ArrayList<ILine> lines = MidLineBetweenLineLine.lines(features);
    // valid has counted exactly two lines, so both gets succeed.
    ILine line1 = lines.get(0);
    ILine line2 = lines.get(1);

    Vector2d line1StartVector = new Vector2d(line1.getStartPosition());
    Vector2d line1EndVector = new Vector2d(line1.getEndPosition());
    Vector2d line2StartVector = new Vector2d(line2.getStartPosition());
    Vector2d line2EndVector = new Vector2d(line2.getEndPosition());

    Vector2d startVector = new Vector2d();
    Vector2d endVector = new Vector2d();

    // startVector and endVector start empty and are read back afterwards as the constructed
    // endpoints; swapping line1 and line2 changes what the call receives.
    ConstructionMath.ll_perp_mid_l(line1StartVector, line1EndVector, line2StartVector, line2EndVector, startVector, endVector);

    calc(startVector.getX(), startVector.getY(), endVector.getX(), endVector.getY());
  }

  /** @returns True if the specified probed features exactly describes a line. */
  public static boolean valid(ArrayList<Feature> features) {
    // Only line features are counted, so extra features of other types do not stop construction.
    int numLines = 0;

    for (Feature feature : features) {
      if (feature instanceof ILine) {
        numLines++;
      }
    }

    return numLines == 2;
  }

  @Override
  public String getDescription() {
    return GlobalText.get(R.string.description_mid_line_2);
  }

  @Override
  public ConstructedLineFeatureSource nextType() throws ConstructionException {
    // Switching type rebuilds from featureCloud's features, so the ordinary midline sees the same
    // two lines.
    return new MidLineBetweenLineLine(featureCloud.getFeatures());
  }

  @Override
  public boolean canChangeType() { return true; }
}
