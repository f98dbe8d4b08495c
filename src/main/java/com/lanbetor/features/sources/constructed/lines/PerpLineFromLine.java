/*
 * Builds a line from the center of a single probed line, at a quarter turn to it and with the same
 * length. valid accepts only a one-element list whose entry is an ILine.
 */
package com.lanbetor.features.sources.constructed.lines;

import com.lanbetor.core.Vector2d;
import com.lanbetor.features.Feature;
import com.lanbetor.features.sources.constructed.ConstructedLineFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.ILine;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;

import java.util.ArrayList;

/**
 * Line from line.
 */
public class PerpLineFromLine extends ConstructedLineFeatureSource {

  /**
   * Instantiate a new line feature.
   */
  public PerpLineFromLine(ArrayList<Feature> features) throws ConstructionException {
    super(features);

    if (!valid(features)) {
      throw new ConstructionException();
    }

    // Index 0 is safe because valid has proved the list holds exactly one line.
    ILine line = (ILine) features.get(0);
    Vector2d startVector = new Vector2d(line.getCenterPosition());
    // endVector holds end minus start, so its length is the source line's length.
    Vector2d endVector = new Vector2d(line.getEndPosition().getX() - line.getStartPosition().getX(),
            line.getEndPosition().getY() - line.getStartPosition().getY());
    double perpLength = endVector.length();

    // Normalizing and then scaling by the stored length keeps that length after the quarter turn.
    // For a line from (0,0) to (4,0) the center is (2,0) and the offset has length 4 along the y
    // axis, so the result runs from (2,0) to a point 4 units above or below it, depending on
    // rotate's sense.
    endVector.rotate(Math.PI / 2);
    endVector.normalize();
    endVector.multiply(perpLength);

    Vector2d lineEndVector = new Vector2d(line.getCenterPosition());
    lineEndVector.add(endVector);

    calc(startVector.getX(), startVector.getY(), lineEndVector.getX(), lineEndVector.getY());
  }

  /** @returns True if the specified probed features exactly describes a line. */
  public static boolean valid(ArrayList<Feature> features) {
    for (Feature feature : features) {
      if (!(feature instanceof ILine)) {
        return false;
      }
    }

    return features.size() == 1;
  }

  @Override
  public String getDescription() {
    return GlobalText.get(R.string.description_perpendicular);
  }
}
