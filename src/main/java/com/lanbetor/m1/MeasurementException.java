/*
 * Checked exception type with no fields or constructors beyond the default.
 */
package com.lanbetor.m1;

public class MeasurementException extends Exception {

  private static final long serialVersionUID = 1325859430664504063L;

}
