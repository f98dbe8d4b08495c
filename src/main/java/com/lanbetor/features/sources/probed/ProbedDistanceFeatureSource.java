/*
 * Measures the distance between exactly two probed points. The constructor rejects any other
 * count, builds the distance from the two points and sets the nominals from it. It keeps the cloud
 * for the probe count, export and restore through GlobalManager.
 */
package com.lanbetor.features.sources.probed;

import com.lanbetor.core.DataCloud;
import com.lanbetor.features.fundamentals.BasicDistanceData;
import com.lanbetor.features.sources.DistanceFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalText;

import java.io.IOException;
import java.io.OutputStreamWriter;

public class ProbedDistanceFeatureSource extends DistanceFeatureSource {

    private DataCloud dataCloud;

    public ProbedDistanceFeatureSource( DataCloud dataCloud ) throws ConstructionException {
        // Any count other than two, including one or three, throws ConstructionException before
        // any data is built.
        if (dataCloud.getNum() != 2) {
            throw new ConstructionException();
        }
        // The probed points go to BasicDistanceData in cloud order, first then second.
        actualData = new BasicDistanceData(dataCloud.get(0), dataCloud.get(1));
        // The nominals are set after actualData so they start from the measured distance.
        setNominalsToActuals();
        // The cloud is stored last, so a rejected cloud never reaches this object.
        this.dataCloud = dataCloud;
    }
	
	public DataCloud getDataCloud() {
        return dataCloud;
    }

	public String getDescription() {
		return GlobalText.get(R.string.description_probed);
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

	public boolean isProbed() {
		return true;
	}

}
