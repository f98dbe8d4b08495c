/*
 * Wraps a circle fitted to probed points. The constructor stores the cloud and runs fit, and the
 * class then reports the probe count, exports the raw points and hands the cloud back to
 * GlobalManager on restore.
 */
package com.lanbetor.features.sources.probed;

import com.lanbetor.core.DataCloud;
import com.lanbetor.features.sources.CircleFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalManager;
import com.lanbetor.m1.globals.GlobalText;

import java.io.IOException;
import java.io.OutputStreamWriter;

public class ProbedCircleFeatureSource extends CircleFeatureSource {
	
	public ProbedCircleFeatureSource(DataCloud dataCloud) throws ConstructionException {
        // The cloud is assigned before fit() because fit takes no arguments and so must find it on
        // the object; a failed fit throws ConstructionException from the constructor.
        this.dataCloud = dataCloud;
		fit();
	}
	
	public String getDescription() {
		return GlobalText.get(R.string.description_probed);
	}
	
	public int getSourceNum() {
		return dataCloud.getNum();
	}
	
	/**
	 * Export writes the probed points themselves, so the circle can be recomputed from them.
	 */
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
