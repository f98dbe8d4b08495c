/*
 * Builds a line from three probed lines. The constructor checks with valid that exactly three line
 * features are present and takes them in list order. It passes the endpoints of the first two,
 * plus only the length of the third, to ConstructionMath.ll_gage_l. That call fills two output
 * vectors, which calc turns into this line's endpoints.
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
 * A line gauged between two lines with a third line.
 */
public class GaugeLineBetweenLines extends ConstructedLineFeatureSource {

  public static double gaugeLength;

  /**
   * Instantiate a new line feature.
   */
  public GaugeLineBetweenLines(ArrayList<Feature> features) throws ConstructionException {
    // The base constructor runs first, as Java requires, so it receives the list even when the
    // check below then rejects it.
    super(features);

    if (!valid(features)) {
      throw new ConstructionException();
    }

    ILine l1 = null;
    ILine l2 = null;
    ILine l3 = null;

    // Only ILine entries fill the slots, in list order. Since valid counted exactly three, all
    // three slots end filled and the dereferences below meet no null.
    for (Feature feature : features) {
      if (feature instanceof ILine) {
        if (l1 == null) {
          l1 = (ILine) feature;
        } else if (l2 == null) {
          l2 = (ILine) feature;
        }  else if (l3 == null) {
          l3 = (ILine) feature;
        }
      }
    }

    Vector2d line1StartVector = new Vector2d(l1.getStartPosition());
    Vector2d line1EndVector = new Vector2d(l1.getEndPosition());
    Vector2d line2StartVector = new Vector2d(l2.getStartPosition());
    Vector2d line2EndVector = new Vector2d(l2.getEndPosition());

    Vector2d startVector = new Vector2d();
    Vector2d endVector = new Vector2d();

    // startVector and endVector start empty and are read back afterwards as the result; the third
    // line adds nothing here but its length.
    ConstructionMath.ll_gage_l(
        line1StartVector, line1EndVector, line2StartVector, line2EndVector, l3.getLength(), startVector, endVector);

    calc(startVector.getX(), startVector.getY(), endVector.getX(), endVector.getY());
  }

  /** @returns True if the specified probed features exactly describes a line. */
  public static boolean valid(ArrayList<Feature> features) {
    // Features that are not lines are left out of the count, so three lines plus a point still
    // pass, while two or four lines fail.
    int numLines = 0;

    for (Feature feature : features) {
      if (feature instanceof ILine) {
        numLines++;
      }
    }

    return numLines == 3;
  }

  @Override
  public String getDescription() {
    return GlobalText.get(R.string.description_gauge_line);
  }
}
