/*
 * Collects input for a measurement in one of two exclusive clouds: probed points or entered
 * features. Adding to one cloud discards the other whenever it holds anything, so at most one is
 * non-empty after an add. A point can also be held and later submitted through GlobalManager's
 * queue, alongside the current measure mode and repeat flag.
 */
package com.lanbetor.m1;

import com.lanbetor.core.DataCloud;
import com.lanbetor.core.FeatureCloud;
import com.lanbetor.core.ProbedPoint;
import com.lanbetor.features.Feature;
import com.lanbetor.m1.globals.GlobalManager;

public class Measuring {

  private GlobalManager.MeasureMode  measureMode  = GlobalManager.MeasureMode.None;
  private boolean     RepeatMeasureMode = false;
  private DataCloud   dataCloud     = new DataCloud();
  private FeatureCloud featureCloud = new FeatureCloud();
  private ProbedPoint heldPoint;

  public GlobalManager.MeasureMode getMeasureMode() {
    return measureMode;
  }
  public void setMeasureMode(GlobalManager.MeasureMode mode) {
    measureMode = mode;
  }
  public boolean isRepeatMeasureMode() {
    return RepeatMeasureMode;
  }
  public void setRepeatMeasureMode(boolean autoMeasureMode) {
	    RepeatMeasureMode = autoMeasureMode;
	  }
  /**
   * The given cloud is the one used from now on, so later adds also change the caller's object.
   */
  public void useDataCloud(DataCloud dc) {
    dataCloud = dc;
  }

  public void useFeatureCloud(FeatureCloud fc) {
    featureCloud = fc;
  }

  public void reset() {
    dataCloud = new DataCloud();
    featureCloud = new FeatureCloud();
  }

  public void consumePoint(ProbedPoint pp) {
    // Points beyond GlobalManager's maximum are dropped silently, yet the feature cloud is still
    // cleared.
    if (dataCloud.getNum() < GlobalManager.getMaxNumPoints())
      dataCloud.add(pp);
    if (featureCloud.getNum() > 0)
      featureCloud = new FeatureCloud();
  }

  public void enterFeature(Feature feature) {
    featureCloud.add(feature);
    if (dataCloud.getNum() > 0)
      dataCloud = new DataCloud();
  }

  public void removeFeature(Feature feature) {
    featureCloud.remove(feature);
  }

  public void holdPoint(double x, double y, double t, double lx, double ly, boolean down) {
    // Only the latest held point is kept; a second call replaces the first.
    heldPoint = GlobalManager.correctedPoint(x, y, t, lx, ly, down);
  }

  /**
   * The held point is queued, not added here, and is cleared only once queued; if the cloud is
   * full it stays held for a later call.
   */
  public void useHeldPoint() {
    // do not add if Points has 99 limit
	  if (dataCloud.getNum() < GlobalManager.getMaxNumPoints() && heldPoint != null) {
      GlobalManager.queuePointWithoutEdgeLogicProcessing(heldPoint);
      heldPoint = null;
      if (featureCloud.getNum() > 0)
        featureCloud = new FeatureCloud();
  }
  }

  public void removeLastPoint() {
    dataCloud.removeLast();
  }

  public void removeLastFeature() {
    featureCloud.removeLast();
  }

  public int getNumPoints() {
    return dataCloud.getNum();
  }

  public DataCloud getDataCloud() {
    return dataCloud;
  }
  public FeatureCloud getFeatureCloud() {
    return featureCloud;
  }

  public int getNumFeatures() {
    return featureCloud.getNum();
  }

  /**
   * Points take priority: features are counted only when the data cloud is empty.
   */
  public int getNumPointsOrFeatures() {
    if (dataCloud.getNum() > 0)
      return dataCloud.getNum();
    return featureCloud.getNum();
  }

}
