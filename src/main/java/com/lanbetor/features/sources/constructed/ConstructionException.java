/*
 * Checked exception that the constructed sources throw when given an empty parent list.
 */
package com.lanbetor.features.sources.constructed;

public class ConstructionException extends Exception {
	private static final long serialVersionUID = -1048990317391365556L;
	
	public ConstructionException() { super(); }
	
	public ConstructionException(String text) { super(text); }
}
