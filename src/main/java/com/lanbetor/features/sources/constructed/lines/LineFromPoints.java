/*
 * Fits a line through two or more positional features. The constructor copies each feature's x and
 * y into a fresh DataCloud and then calls fit. canChangeType and nextType apply the same tangent
 * checks in the same order, so nextType throws only when canChangeType has answered false.
 */
package com.lanbetor.features.sources.constructed.lines;

import com.lanbetor.core.DataCloud;
import com.lanbetor.core.Position2d;
import com.lanbetor.core.ProbedPoint;
import com.lanbetor.features.Feature;
import com.lanbetor.features.sources.constructed.ConstructedLineFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.IPositional;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;

import java.util.ArrayList;

/**
 * A data cloud that can be fit against a line.
 */
public class LineFromPoints extends ConstructedLineFeatureSource {

  /**
   * Instantiate a new line feature.
   */
  public LineFromPoints(ArrayList<Feature> features) throws ConstructionException {
    super(features);

    if (!valid(features)) {
      throw new ConstructionException();
    }

    // The cloud must be filled before fit runs, so this assignment and the loop have to stay ahead
    // of fit.
    dataCloud = new DataCloud();

    for (Feature feature : features) {
      Position2d position = ((IPositional) feature).getPosition();
      // Only x and y come from the feature; the remaining ProbedPoint arguments are fixed at zero
      // and false.
      dataCloud.add(new ProbedPoint(position.getX(), position.getY(), 0, 0, 0, 0, false));
    }

    fit();
  }

  /**
   * @returns True if the specified probed features exactly describes a line.
   */
  public static boolean valid(ArrayList<Feature> features) {
    // Any mix of positional feature types is accepted; an empty or one-element list fails the size
    // test.
    for (Feature feature : features) {
      if (!(feature instanceof IPositional)) {
        return false;
      }
    }

    return features.size() >= 2;
  }

  @Override
  public String getDescription() {
    return GlobalText.get(R.string.description_fit);
  }

  @Override
  public boolean canChangeType() {
    // First check if this could be a tangent line.
    if (TangentLineBetweenCircles1.valid(featureCloud.getFeatures())) {
      return true;
    }
    if (TangentLineBetweenPointCircle1.valid(featureCloud.getFeatures())) {
      return true;
    }

    return false;
  }

  @Override
  public ConstructedLineFeatureSource nextType() throws ConstructionException {
    // The two-circle tangent is tried before the point-circle tangent. A list valid for both
    // therefore always yields the circle variant.
    if (TangentLineBetweenCircles1.valid(featureCloud.getFeatures())) {
      return new TangentLineBetweenCircles1(featureCloud.getFeatures());
    }
    else if (TangentLineBetweenPointCircle1.valid(featureCloud.getFeatures())) {
      return new TangentLineBetweenPointCircle1(featureCloud.getFeatures());

    } else {
      // Reached when neither tangent check passes.
      throw new ConstructionException();
    }
  }
}
