/*
 * Shared state for all question kinds: ids, type codes, body, answer strings, image name lists and
 * audio file. Subclasses set mType1 and decide how verifyAnswer judges a reply.
 */
package com.synobex.civicscore.model;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class BaseQuestion implements Serializable{
    public int mId;
    public int mType1;
    public int mType2;
    public String mBody;
    public ArrayList<String> mAnswers;
    public ArrayList<String> mImagesInTitle;
    public ArrayList<String> mImagesInAnswer;
    public String mAudioFile;
    public String mExplanation;

    /**
     * The answers reference is stored as given, so a null list makes AnswerCount throw; both image
     * lists start empty so they can be appended to directly.
     */
    public BaseQuestion(int id, String body, ArrayList<String> answers) {
        mId = id;
        mBody = body;
        mAnswers = answers;
        mImagesInTitle = new ArrayList<>();
        mImagesInAnswer = new ArrayList<>();
        mAudioFile = "";
    }

    public BaseQuestion(){
        mId = 0;
        mBody = "";
        mAnswers = new ArrayList<>();
        mImagesInTitle = new ArrayList<>();
        mImagesInAnswer = new ArrayList<>();
        mAudioFile = "";
    }

    /**
     * Counts answer strings, not choice options.
     */
    public int AnswerCount(){
        return mAnswers.size();
    }

    public abstract boolean verifyAnswer(String answer);
}
