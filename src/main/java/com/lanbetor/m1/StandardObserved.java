/*
 * Pairs a reference value with a measured value, gives their difference, sorts by the reference
 * value, and stores both in a SettingsSource under keys built from a caller-given name, which load
 * and save must share.
 */
package com.lanbetor.m1;

import java.io.IOException;

public class StandardObserved implements Comparable<StandardObserved> {

	private double standard;
	private double observed;
	
	public StandardObserved() {
		super();
		standard = 0d;
		observed = 0d;
	}
	
	public void load(SettingsSource settings, String name) {
		// A missing key loads as 0.
		standard = Double.valueOf(settings.getString("standard_"+name,"0"));
		observed = Double.valueOf(settings.getString("observed_"+name,"0"));
	}
	
	public void save(SettingsSource settings, String name) throws IOException {
		settings.putString("standard_"+name, Double.toString(standard));
		settings.putString("observed_"+name, Double.toString(observed));
	}
	
	public double getStandard() {
		return standard;
	}

	public void setStandard(double standard) {
		this.standard = standard;
	}

	public double getObserved() {
		return observed;
	}

	public void setObserved(double observed) {
		this.observed = observed;
	}

	public double getError() {
		// Positive when the reading is high, e.g. standard 10 and observed 10.2 give about 0.2.
		return observed - standard;
	}

	@Override
	public int compareTo(StandardObserved other) {
	    return Double.compare(standard, other.standard);
	}

}
