/*
 * Holds probed points in the order they were added and writes them out as text. The output is a
 * "Pts" header line with the count, then one line per point giving x, y, z, i, j and a constant
 * 0.0, each line ended by CR LF. Points can be appended, read by index, or dropped from the end
 * only.
 */
package com.lanbetor.core;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class DataCloud {

	private ArrayList<ProbedPoint> probedPoints;

	public DataCloud() {
		probedPoints = new ArrayList<ProbedPoint>();
	}
	
	public void add(ProbedPoint point)
	{
		probedPoints.add(point);
	}
	
	/**
	 * Does nothing when the list is empty.
	 */
	public void removeLast() {
		if (probedPoints.size() > 0) {
			probedPoints.remove(probedPoints.size()-1);
		}
	}

	public ProbedPoint get(int index)
	{
		return probedPoints.get(index);
	}
	
	public int getNum()
	{
		return probedPoints.size();
	}
	
	/**
	 * The sixth column is written as the literal 0.0, not taken from the point. The writer is
	 * neither flushed nor closed here, so the caller must do that.
	 */
	public void export (OutputStreamWriter output) throws IOException
	{
		output.append("Pts ");
		output.append(Integer.toString(probedPoints.size()));
		output.append('\r');
		output.append('\n');

		for (int i = 0; i < probedPoints.size(); i++) {
			ProbedPoint d = probedPoints.get(i);
			output.append(Double.toString(d.getX()));
			output.append(' ');
			output.append(Double.toString(d.getY()));
			output.append(' ');
			output.append(Double.toString(d.getZ()));
			output.append(' ');
			output.append(Double.toString(d.getI()));
			output.append(' ');
			output.append(Double.toString(d.getJ()));
			output.append(' ');
			output.append(Double.toString(0.0));
			output.append('\r');
			output.append('\n');
		}
	}
}
