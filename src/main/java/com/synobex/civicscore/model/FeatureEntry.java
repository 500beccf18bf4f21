/*
 * Plain record of a feature with id, name, image and description; the no-argument constructor
 * fills its strings with empty text.
 */
package com.synobex.civicscore.model;

public class FeatureEntry {
    public int mId;
    public String mFeature;
    public String mImage;
    public String mDesc;

    public FeatureEntry(int id, String feature, String image, String desc){
        mId = id;
        mFeature = feature;
        mImage = image;
        mDesc = desc;
    }

    public FeatureEntry() {
        mId = 0;
        mFeature = "";
        mImage = "";
        mDesc = "";
    }


}
