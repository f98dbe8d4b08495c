/*
 * Holds an on/off flag and a standard/observed value pair, stored in a SettingsSource under keys
 * built from the caller's key, so load and save must get the same key to round-trip.
 */
package com.lanbetor.m1;

import java.io.IOException;

public class LEC {

  private boolean enabled = false;
  private StandardObserved segment = new StandardObserved();

  public void load(SettingsSource src, String key) {
    // A missing flag loads as disabled.
    setEnabled(src.getBoolean("lecEnabled_" + key, false));
    segment.load(src, "lecSegment_" + key);

  }

  public void save(SettingsSource src, String key) throws IOException {
    src.putBoolean("lecEnabled_" + key, isEnabled());
    segment.save(src, "lecSegment_" + key);
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public double getStandard() {
    return segment.getStandard();
  }

  public void setStandard(double std) {
    segment.setStandard(std);
  }

  public double getObserved() {
    return segment.getObserved();
  }

  public void setObserved(double obs) {
    segment.setObserved(obs);
  }
}
