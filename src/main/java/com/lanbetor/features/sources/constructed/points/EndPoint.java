/*
 * Puts a constructed point at the end position of a single line or distance feature, sharing that
 * point between nominal and actual data. valid and the constructor test the types in the same
 * order. nextType cycles to StartPoint, which leads to AnchorPoint and back to EndPoint, each
 * rebuilt from the features held by featureCloud.
 */
package com.lanbetor.features.sources.constructed.points;

import com.lanbetor.features.Feature;
import com.lanbetor.features.fundamentals.BasicPointData;
import com.lanbetor.features.sources.constructed.ConstructedPointFeatureSource;
import com.lanbetor.features.sources.constructed.ConstructionException;
import com.lanbetor.features.traits.IDistance;
import com.lanbetor.features.traits.ILine;
import com.lanbetor.m1.R;
import com.lanbetor.m1.globals.GlobalText;

import java.util.ArrayList;

public class EndPoint extends ConstructedPointFeatureSource {

    public EndPoint(ArrayList<Feature> features) throws ConstructionException {
        super(features);
        
        if(!valid(features)) throw new ConstructionException();

        // Create point data at line end.
        if(features.get(0) instanceof ILine) {
            actualData  = new BasicPointData(((ILine)features.get(0)).getEndPosition());
            nominalData = actualData;
        }else if(features.get(0) instanceof IDistance) {
            actualData  = new BasicPointData(((IDistance)features.get(0)).getEndPosition());
            nominalData = actualData;
        }else{
            throw new ConstructionException();
        }

    }

    public static boolean valid(ArrayList<Feature> features) {

        // Exactly one feature is accepted, so an empty list or a list of two returns false.
        if (features.size() != 1) return false;

        if(features.get(0) instanceof ILine) return true;

        if(features.get(0) instanceof IDistance) return true;

        return false;

    }

    @Override
    public String getDescription() {
        return GlobalText.get(R.string.description_endpoint_2);
    }

    @Override
    public ConstructedPointFeatureSource nextType() throws ConstructionException {
        return new StartPoint(featureCloud.getFeatures());
    }

    @Override
    public boolean canChangeType() {
        return true;
    }

}
