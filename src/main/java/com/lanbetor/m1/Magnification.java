/*
 * Holds one named calibration set: an edge-probe-to-crosshair offset vector, integer gain, offset,
 * pot and velocity-correction settings, and shape and nominal-distance corrections. load and save
 * move every field to and from a SettingsSource, each stored under its field-style name followed
 * by the caller's key, so several sets can share one store when given distinct keys.
 */
package com.lanbetor.m1;

import com.lanbetor.core.Vector2d;

import java.io.IOException;

public class Magnification {
  private String    name                        = "";
  private Vector2d  offsetEdgeProbeToCrosshair  = new Vector2d();
  private int       screenGain                  = 0;
  private int       referenceGain               = 0;
  private int       screenOffset                = 0;
  private int       screenPot                   = 0;
  private int       referencePot                = 0;
  private int       velocityCorrection          = 0;
  private double    shapeCorrection             = 0;
  private double    distanceCalNominal          = 0;

  /**
   * Only the name is set; all numeric fields stay 0 until load or the setters change them.
   */
  public Magnification(String _name) {
    name = _name;
  }

  /**
   * def is only the fallback for the name; every other field falls back to 0 when its entry is
   * missing.
   */
  public void load(SettingsSource src, String def, String key) {
    name = src.getString("name" + key, def);
    // The offset is written into the existing vector rather than a new one, so a vector obtained
    // earlier from getOffsetEdgeProbeToCrosshair sees the loaded values.
    offsetEdgeProbeToCrosshair.setX(src.getFloat("offsetEdgeProbeToCrosshairX" + key, 0));
    offsetEdgeProbeToCrosshair.setY(src.getFloat("offsetEdgeProbeToCrosshairY" + key, 0));
    setScreenGain(src.getInt("screenGain" + key, 0));
    setReferenceGain(src.getInt("referenceGain" + key, 0));
    setScreenOffset(src.getInt("screenOffset" + key, 0));
    setScreenPot(src.getInt("screenPot" + key, 0));
    setReferencePot(src.getInt("referencePot" + key, 0));
    setVelocityCorrection(src.getInt("velocityCorrection" + key, 0));
    setShapeCorrection(src.getFloat("shapeCorrection" + key, 0));
    setDistanceCalNominal(src.getFloat("distanceCalNominal" + key, 0));
  }

  /**
   * Doubles are narrowed to float when stored, so a value loaded back can differ from what was
   * set; for example 0.1 comes back as 0.10000000149011612.
   */
  public void save(SettingsSource src, String key) throws IOException {
    src.putString("name" + key, name);
    src.putFloat("offsetEdgeProbeToCrosshairX" + key, (float) offsetEdgeProbeToCrosshair.getX());
    src.putFloat("offsetEdgeProbeToCrosshairY" + key, (float) offsetEdgeProbeToCrosshair.getY());
    src.putInt("screenGain" + key, getScreenGain());
    src.putInt("referenceGain" + key, getReferenceGain());
    src.putInt("screenOffset" + key, getScreenOffset());
    src.putInt("screenPot" + key, getScreenPot());
    src.putInt("referencePot" + key, getReferencePot());
    src.putInt("velocityCorrection" + key, getVelocityCorrection());
    src.putFloat("shapeCorrection" + key, (float) getShapeCorrection());
    src.putFloat("distanceCalNominal" + key, (float) getDistanceCalNominal());
  }
  public String getName() {
    return name;
  }
  public void setName(String name) {
    this.name = name;
  }
  public double getXOffset() {
    return offsetEdgeProbeToCrosshair.getX();
  }
  public void setXOffset(double offset) {
    offsetEdgeProbeToCrosshair.setX(offset);
  }
  public double getYOffset() {
    return offsetEdgeProbeToCrosshair.getY();
  }
  public void setYOffset(double offset) {
    offsetEdgeProbeToCrosshair.setY(offset);
  }
  /**
   * Returns the live vector, not a copy, so changes made through it alter this set's offsets.
   */
  public Vector2d getOffsetEdgeProbeToCrosshair() {
    return offsetEdgeProbeToCrosshair;
  }

  /**
   * Replaces the vector object itself; later setXOffset, setYOffset and load calls write into the
   * new vector, not into one obtained earlier from the getter.
   */
  public void setOffsetEdgeProbeToCrosshair(Vector2d offsetEdgeProbeToCrosshair) {
    this.offsetEdgeProbeToCrosshair = offsetEdgeProbeToCrosshair;
  }

  public int getScreenGain() {
    return screenGain;
  }

  public void setScreenGain(int screenGain) {
    this.screenGain = screenGain;
  }

  public int getReferenceGain() {
    return referenceGain;
  }

  public void setReferenceGain(int referenceGain) {
    this.referenceGain = referenceGain;
  }

  public int getScreenOffset() {
    return screenOffset;
  }

  public void setScreenOffset(int screenOffset) {
    this.screenOffset = screenOffset;
  }

  public int getScreenPot() {
    return screenPot;
  }

  public void setScreenPot(int screenPot) {
    this.screenPot = screenPot;
  }

  public int getReferencePot() {
    return referencePot;
  }

  public void setReferencePot(int referencePot) {
    this.referencePot = referencePot;
  }

  public double getShapeCorrection() {
    return shapeCorrection;
  }

  public void setShapeCorrection(double shapeCorrection) {
    this.shapeCorrection = shapeCorrection;
  }

  public double getDistanceCalNominal() {
    return distanceCalNominal;
  }

  public void setDistanceCalNominal(double distanceCalNominal) {
    this.distanceCalNominal = distanceCalNominal;
  }

  public int getVelocityCorrection() {
      return velocityCorrection;
  }
  public void setVelocityCorrection(int velocityCorrection) {
    this.velocityCorrection = velocityCorrection ;
  }
}
