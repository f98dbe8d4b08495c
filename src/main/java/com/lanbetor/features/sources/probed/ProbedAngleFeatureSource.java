/*
 * Measures an angle from one sequence of probed points that runs along one arm and then the other.
 * The constructor seeds a direction for each arm from the first and last few points. It grows the
 * first group forward and the second backward, and checks that the two groups exactly cover the
 * cloud. It then fits a line to each group and intersects the lines for the vertex. The far end of
 * each fitted line becomes the arm endpoint, and the cloud is kept for export and restore.
 */
package com.lanbetor.features.sources.probed;

import android.app.Activity;

import com.lanbetor.core.DataCloud;
import com.lanbetor.core.Position2d;
import com.lanbetor.core.Vector2d;
import com.lanbetor.features.fundamentals.BasicAngleData;
import com.lanbetor.features.fundamentals.BasicLineData;
import com.lanbetor.features.fundamentals.BasicPointData;
import com.lanbetor.features.sources.AngleFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalText;
import com.lanbetor.m1.globals.GlobalUtility;
import com.lanbetor.math.ConstructionMath;
import com.lanbetor.math.MetrologyMath;

import java.io.IOException;
import java.io.OutputStreamWriter;

public class ProbedAngleFeatureSource extends AngleFeatureSource {
	
	private double form = 0d;
	private DataCloud dataCloud;

    /**
     * activity may be null; the checks still throw, but no toast is shown.
     */
    public ProbedAngleFeatureSource( DataCloud dataCloud, Activity activity ) throws ConstructionException {
		/*
		 * 	Splits the probed points into two groups, one per line,
		 * 	fits a line to each group and intersects them for the vertex
		 */

		if(dataCloud.getNum()<4) throw new ConstructionException();
		
		Vector2d firstResult = null, secondResult = null;
		BasicLineData line1, line2;
		BasicPointData vertex;
		Vector2d line_1_0 = null;
		Vector2d line_2_0 = null;
		Vector2d temp1, temp2;
		// max is the last index, so the cloud holds max + 1 points.
		int max = dataCloud.getNum()-1;
		Vector2d first = dataCloud.get(0).getPosition().v();
		double[] interiorAngles;
		Vector2d line1_start = null;
		Vector2d line1_end = null;
		Vector2d line2_start = null;
		Vector2d line2_end = null;
		

		// Points 0 and 1 are assumed to lie on the first arm and points max-1 and max on the
		// second. The scan covers only indices lowStart to highStart between them.
		int lowCount = 2;
		int highCount = 2;
		int lowStart = 2;
		int highStart = max-2;

		Vector2d low = dataCloud.get(max).getPosition().v();

		// Seed direction for the first arm, taken from point 0 toward point 1 (point 2 or 3 for
		// larger clouds).
		Vector2d highMean = Vector2d.subtract(dataCloud.get(1).getPosition().v(), first);
		highMean.normalize();

		// Seed direction for the second arm, taken from point max-1 toward the last point.
		Vector2d lowMean = Vector2d.subtract(low,dataCloud.get(max-1).getPosition().v());
		lowMean.normalize();

		// With 16 or more points (max >= 15), three points per end seed each arm. With 32 or more
		// points, four points per end are used. The longer baselines reduce the effect of probe
		// scatter on the seed directions.
		if(max>=15) {
			highMean = Vector2d.subtract(dataCloud.get(2).getPosition().v(), first);
			lowMean = Vector2d.subtract(low,dataCloud.get(max-2).getPosition().v());
			lowStart = 3;
			highStart = max-3;
			highCount = 3;
			lowCount = 3;
		}
		if(max>=31) {
			highMean = Vector2d.subtract(dataCloud.get(3).getPosition().v(), first);
			lowMean = Vector2d.subtract(low,dataCloud.get(max-3).getPosition().v());
			lowStart = 4;
			highStart = max-4;
			highCount = 4;
			lowCount = 4;
		}
		highMean.normalize();
		lowMean.normalize();
		// A zero vector after normalising means two probe points coincide, and no direction can be
		// taken from it.
		if(highMean.isZeroVector()) throw new ConstructionException();
		if(lowMean.isZeroVector()) throw new ConstructionException();

		// 0.9848 is cos 10°, so arms closer than 10° to parallel, in either sense, are rejected
		// because their intersection would be poorly defined.
		if(Math.abs(highMean.dotProduct(lowMean))>.9848) {//if angle <10
			if(activity!=null) GlobalUtility.showToast(activity, "lines are within 10 degrees");
			throw new ConstructionException();
		}


		// Forward pass: a point joins the first arm while its direction from point 0 matches the
		// first arm better than its direction to the last point matches the second arm. The first
		// point that fails ends the pass.
		for(int i=lowStart;i<=highStart;i++) {
			Vector2d fromFirst = Vector2d.subtract(dataCloud.get(i).getPosition().v(), first);
			fromFirst.normalize();
			Vector2d fromLast = Vector2d.subtract(low,dataCloud.get(i).getPosition().v());
			fromLast.normalize();

			if(fromFirst.isZeroVector()) throw new ConstructionException();
			if(fromLast.isZeroVector()) throw new ConstructionException();
			double highDot = Math.abs(fromFirst.dotProduct(highMean));
			double lowDot =  Math.abs(fromLast.dotProduct(lowMean));

			//dot is cos. closer to 1 = closer to parallel
			if(highDot > lowDot ) {
				highCount++;
				// Once a point is within 10° of the current direction, it replaces highMean, so
				// the reference follows the longest accepted chord.
				if(highDot>.9848) {//if angle <10
					highMean = fromFirst;
				}

			} else break;	//this point belongs to one group or the other

		}


		//propogate backwards
		for(int i=highStart;i>=lowStart;i--) {
			Vector2d fromFirst = Vector2d.subtract(dataCloud.get(i).getPosition().v(), first);
			fromFirst.normalize();
			Vector2d fromLast = Vector2d.subtract(low,dataCloud.get(i).getPosition().v());
			fromLast.normalize();

			if(fromFirst.isZeroVector()) throw new ConstructionException();
			if(fromLast.isZeroVector()) throw new ConstructionException();
			double highDot = Math.abs(fromLast.dotProduct(lowMean));
			double lowDot = Math.abs(fromFirst.dotProduct(highMean));

			if(highDot>lowDot) {
				lowCount++;
				if(highDot>0.9848) {//10 degree tolerance

					lowMean = fromLast;
				}

			} else break;

		}
		// A total of max + 2 means one point was claimed by both passes. It is given to the first
		// arm by dropping one from the second arm's count.
		if(highCount + lowCount == max + 2) {
			lowCount--;
		}
		int sum = highCount + lowCount;
		// Counts must add to exactly max + 1. For example, with 6 points (max = 5), counts of 3
		// and 3 are accepted. More than 6 means several points were claimed twice; fewer means
		// some points were claimed by neither arm.
		if(sum > max + 1) {
			if(activity!=null) GlobalUtility.showToast(activity, "overlapping");

			throw new ConstructionException();
		}
		if(sum < max + 1) {
			if(activity!=null) GlobalUtility.showToast(activity, " orphan points");

			throw new ConstructionException();
		}
		else {

			DataCloud highCloud = new DataCloud();
			DataCloud lowCloud = new DataCloud();

			// Indices from max down to highCount make up the second arm. This gives lowCount
			// points once the sum check has passed.
			for(int i = max; i > highCount-1;i--) highCloud.add(dataCloud.get(i));


			// Indices 0 to highCount-1 make up the first arm; the cloud names are the reverse of
			// the count names.
			for(int i=0;i<highCount;i++) lowCloud.add(dataCloud.get(i));

			line1 = MetrologyMath.LSBFLineEig2d(highCloud);
			line2 = MetrologyMath.LSBFLineEig2d(lowCloud);
			// The vertex is the intersection of the two fitted lines, each given by its direction
			// and centre.
			vertex = new BasicPointData(MetrologyMath.LineLineIntersection(line1.getDirection(), line1.getCenterPosition(), line2.getDirection(), line2.getCenterPosition()));

			line1_start = line1.getStartPosition().v();
			line1_end = line1.getEndPosition().v();

			line2_start = line2.getStartPosition().v();
			line2_end = line2.getEndPosition().v();

			firstResult = new Vector2d();
			secondResult = new Vector2d();
			// firstResult and secondResult are passed in to be filled, and element 1 of the
			// returned array is used as the angle value.
			interiorAngles = ConstructionMath.ll_interior_angle(line1_start, line1_end, line2_start, line2_end, new Vector2d(), firstResult, secondResult); //interior angles

			temp1 = vertex.getPosition().v();
			temp2 = new Vector2d(line1_start);

			temp2.subtract(temp1);
			double d1=temp2.length();
			temp2 = new Vector2d(line1_end);
			temp2.subtract(temp1);
			double d2=temp2.length();


			// The arm endpoint is the fitted end farther from the vertex. For example, with the
			// vertex at (0,0), start at (1,0) and end at (5,0), d1 = 1 and d2 = 5, so the end is
			// used. On a tie the start is used.
			if(d2>d1){
				line_1_0 = line1_end;
			}
			else{
				line_1_0 = line1_start;
			}




			temp1 = vertex.getPosition().v();
			temp2 = new Vector2d(line2_start);
			temp2.subtract(temp1);
			d1 = temp2.length();
			temp2 = new Vector2d(line2_end);
			temp2.subtract(temp1);
			d2=temp2.length();

			if(d2>d1){
				line_2_0 = line2_end;
			}
			else{
				line_2_0 = line2_start;
			}



			// Actual and nominal are built as separate objects from the same measured values.
			actualData = new BasicAngleData(new Position2d(line_1_0), new Position2d(line_2_0), vertex.getPosition(), interiorAngles[1], new Position2d(firstResult),new Position2d(secondResult));
			nominalData = new BasicAngleData(new Position2d(line_1_0), new Position2d(line_2_0), vertex.getPosition(), interiorAngles[1], new Position2d(firstResult),new Position2d(secondResult));


			// The cloud is stored only after every check has passed; getSourceNum, export and
			// restore all read it.
			this.dataCloud = dataCloud;

		}
			
	}
	
	public DataCloud getDataCloud() {
        return dataCloud;
    }

	public String getDescription() {
		return GlobalText.get(R.string.description_probed);
	}
	
	public double getForm() {
		return form;
	}
	
	public int getSourceNum() {
		return dataCloud.getNum();
	}
	
	public void exportComponents(OutputStreamWriter out) throws IOException{
		dataCloud.export(out);
	}
	
	public void restoreDataCloudOrParentFeatures() {
        GlobalManager.restoreDataCloud(dataCloud);
	}
	
	public boolean hasForm() {
		return true;
	}
	
	public boolean isProbed() {
		return true;
	}
}
