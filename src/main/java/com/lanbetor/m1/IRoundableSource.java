/*
 * Index-addressed set of editable numeric values kept as strings, with each value's label, sign
 * rule, periods allowed, units factor, formatting and validation.
 */
package com.lanbetor.m1;

public interface IRoundableSource {

  public boolean canGoNegative(int idx);
  public int numPeriodsAllowed(int idx);
  public String getRoundableLabel(int idx);
  public String getRoundableValue(int idx);
  public void    setRoundableValue(int idx, String v);
  public String  formatRoundable(int idx, double rounded);
  public double  valueOfRoundable(int idx, String v);
  public double  unitsFactor(int idx);
  public boolean isValidFormat(int idx, String v);

}
