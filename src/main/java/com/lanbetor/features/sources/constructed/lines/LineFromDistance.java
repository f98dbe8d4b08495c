/*
 * Turns a single probed distance measurement into a line whose endpoints are the distance's two
 * stored coordinates. valid accepts only a one-element list of DistanceFeature.
 */
package com.lanbetor.features.sources.constructed.lines;

import com.lanbetor.features.DistanceFeature;
import com.lanbetor.features.Feature;
import com.lanbetor.features.sources.constructed.ConstructedLineFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;

import java.util.ArrayList;

/**
 * Line representing a distance measure.
 */
public class LineFromDistance extends ConstructedLineFeatureSource {

  /**
   * Instantiate a new line feature.
   */
  public LineFromDistance(ArrayList<Feature> features) throws ConstructionException {
    super(features);

    if (!valid(features)) {
      throw new ConstructionException();
    }

    // Index 0 is reached only after valid has proved the list holds exactly one DistanceFeature,
    // so neither the index nor the cast can fail.
    DistanceFeature distance = (DistanceFeature) features.get(0);
    calc(distance.getX1(), distance.getY1(), distance.getX2(), distance.getY2());
  }

  /** @returns True if the specified probed features exactly describes a line. */
  public static boolean valid(ArrayList<Feature> features) {
    // An empty list passes this loop but then fails the size check.
    for (Feature feature : features) {
      if (!(feature instanceof DistanceFeature)) {
        return false;
      }
    }

    return features.size() == 1;
  }

  @Override
  public String getDescription() {
    return GlobalText.get(R.string.description_fit);
  }

  /**
   * Returns false, unlike the classes that build from lines and circles.
   */
  @Override
  public boolean canDrawParents() { return false; }
}
