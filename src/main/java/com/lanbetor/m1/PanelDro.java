/*
 * Declares PanelDro, an empty class with no fields or methods.
 */
package com.lanbetor.m1;

public class PanelDro {}
