/*
 * Adapts a Feature's preset values to the IRoundableSource interface, so code written against that
 * interface can read, format, parse, validate and write the preset fields by index. Each call is
 * forwarded to the matching preset method of the wrapped Feature with the same index.
 */
package com.lanbetor.m1;

import com.lanbetor.features.Feature;

public class FeaturePreset implements IRoundableSource {

  private Feature feature;

  public FeaturePreset(Feature _feature) {
    feature = _feature;
  }

  @Override
  public boolean canGoNegative(int idx) {
    return feature.canPresetGoNegative(idx);
  }

  @Override
  public int numPeriodsAllowed(int idx) {
    return feature.numPresetPeriodsAllowed(idx);
  }

  @Override
  public String getRoundableLabel(int idx) {
    return feature.getPresetRoundableLabel(idx);
  }

  @Override
  public String getRoundableValue(int idx) {
    return feature.getPresetRoundableValue(idx);
  }

  @Override
  public void setRoundableValue(int idx, String val) {
    // Only indices 0, 1 and 2 are written; any other index is silently ignored, while every getter
    // forwards any index unchanged.
    switch (idx) {
      case 0:
        feature.setPresetRoundableValue(idx, val);
        break;
      case 1:
        feature.setPresetRoundableValue(idx, val);
        break;
      case 2:
        feature.setPresetRoundableValue(idx, val);
        break;
    }
  }

  @Override
  public String formatRoundable(int idx, double val) {
    return feature.formatPresetRoundable(idx, val);
  }

  @Override
  public double valueOfRoundable(int idx, String val) {
    return feature.valueOfPresetRoundable(idx, val);
  }

  @Override
  public double unitsFactor(int idx) {
    return feature.unitsPresetFactor(idx);
  }

  @Override
  public boolean isValidFormat(int idx, String val) {
    return feature.isPresetValidFormat(idx, val);
  }

}
