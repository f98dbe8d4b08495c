/*
 * Selects the first tangent solution between two circles by passing true to
 * TangentLineBetweenCirclesBase, which does the construction. Only the flag, description text and
 * next type differ from the second variant.
 */
package com.lanbetor.features.sources.constructed.lines;

import com.lanbetor.features.Feature;
import com.lanbetor.features.sources.constructed.ConstructedLineFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;

import java.util.ArrayList;

/** First tangent line between two circles. */
public class TangentLineBetweenCircles1 extends TangentLineBetweenCirclesBase {

  public TangentLineBetweenCircles1(ArrayList<Feature> features) throws ConstructionException {
    // true is the only thing that sets this class apart from TangentLineBetweenCircles2, which
    // passes false.
    super(features, true);
  }

  @Override
  public String getDescription() {
    return GlobalText.get(R.string.description_tangent_1);
  }

  @Override
  public ConstructedLineFeatureSource nextType() throws ConstructionException {
    return new TangentLineBetweenCircles2(featureCloud.getFeatures());
  }

  @Override
  public boolean canChangeType() { return true; }
}
