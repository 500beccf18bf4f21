/*
 * Vocabulary word record with a section, an image name and an integer type; the no-argument
 * constructor sets strings to empty text and numbers to zero rather than null.
 */
package com.synobex.civicscore.model;

public class Vocab {
    public int mId;
    public String mWord;
    public String mSection;
    public String mImage;
    public int mType;

    public Vocab(int id, String word, String section, String image, int type) {
        mId = id;
        mWord = word;
        mSection = section;
        mImage = image;
        mType = type;
    }

    public Vocab() {
        mId = 0;
        mWord = "";
        mSection = "";
        mImage = "";
        mType = 0;
    }
}
