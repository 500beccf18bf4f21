/*
 * One labeled option of a choice question, made up of an index label, body text and image name.
 */
package com.synobex.civicscore.model;

import java.io.Serializable;

public class ChoiceOption implements Serializable{
    public int mId;
    public String mIndex;
    public String mBody;
    public String mImage;

    /**
     * This constructor leaves mImage null, unlike the no-argument one.
     */
    public ChoiceOption(String index, String body){
        mId = 0;
        mIndex = index;
        mBody = body;
    }

    public ChoiceOption() {
        mId = 0;
        mIndex = "";
        mBody = "";
        mImage = "";
    }
}
