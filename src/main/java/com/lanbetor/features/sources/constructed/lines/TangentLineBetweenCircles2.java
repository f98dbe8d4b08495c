/*
 * Selects the second tangent solution between two circles by passing false to
 * TangentLineBetweenCirclesBase. Its nextType leaves the tangents for a fitted line, closing a
 * cycle with LineFromPoints and TangentLineBetweenCircles1.
 */
package com.lanbetor.features.sources.constructed.lines;

import com.lanbetor.features.Feature;
import com.lanbetor.features.sources.constructed.ConstructedLineFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;

import java.util.ArrayList;

/** Second tangent line between two circles. */
public class TangentLineBetweenCircles2 extends TangentLineBetweenCirclesBase {

  public TangentLineBetweenCircles2(ArrayList<Feature> features) throws ConstructionException {
    // false picks the solution TangentLineBetweenCircles1 does not, since that class passes true.
    super(features, false);
  }

  @Override
  public String getDescription() {
    return GlobalText.get(R.string.description_tangent_2);
  }

  @Override
  public ConstructedLineFeatureSource nextType() throws ConstructionException {
    return new LineFromPoints(featureCloud.getFeatures());
  }

  @Override
  public boolean canChangeType() { return true; }
}
