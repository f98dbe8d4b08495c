/*
 * Keeps an ordered list of features and writes them as text. The output is a "Feats" header line
 * with the count, then each feature's Name column value on its own CR LF line. Removing the last
 * feature also deselects it in the global feature list before dropping it, which plain remove does
 * not do.
 */
package com.lanbetor.core;

import com.lanbetor.features.Feature;
import com.lanbetor.m1.globals.GlobalFeatureList;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class FeatureCloud {

	private ArrayList<Feature> features = null;

	public FeatureCloud() {
		features = new ArrayList<Feature>();
	}
	
	/**
	 * Stores the given list itself rather than a copy, so later changes made by the caller show up
	 * here too.
	 */
	public FeatureCloud(ArrayList<Feature> featureList){
		features = featureList;
	}

	public void add(Feature feature)
	{
		features.add(feature);
	}

	/**
	 * ArrayList.remove(Object) drops only the first entry that equals the feature, and does
	 * nothing if there is none.
	 */
	public void remove(Feature feature) {
		features.remove(feature);
	}

	public void removeLast() {
		if(features.size() > 0) {
			Feature f = features.get(features.size()-1);
			GlobalFeatureList.selectFeature(f, false);			
			features.remove(features.size()-1);
		}
	}
	
	public Feature get(int index)
	{
		return features.get(index);
	}

	public int getNum() {
		return features.size();
	}

	/**
	 * Returns the live backing list, so edits made through it change this cloud.
	 */
	public ArrayList<Feature> getFeatures() {
		return features;
	}
	
	public void export (OutputStreamWriter output) throws IOException
	{
		output.append("Feats ");
		output.append(Integer.toString(features.size()));
		output.append('\r');
		output.append('\n');
		
		for(int i = 0; i < features.size(); i++)
		{
			Feature f = features.get(i);
			output.append(f.getCsvColumnValue(Feature.CsvExportColumn.Name));
			output.append('\r');
			output.append('\n');
		}
	}
	
}
