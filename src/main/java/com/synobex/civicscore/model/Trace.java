/*
 * Practice history for one question: counts of wrong and correct attempts and timestamp strings.
 * New traces default to the US knowledge practice table as their source.
 */
package com.synobex.civicscore.model;

public class Trace {
    public int mId;
    public String mSourceTable;
    public int mQuestionId;
    public int mWrongTimes;
    public int mCorrectTimes;
    public String mFirstPracticeAt;
    public String mLastPracticeAt;
    public String mLastWrongAt;

    public Trace() {
        mId = 0;
        mSourceTable = "us_knowledge_practice_question";
        mQuestionId = 0;
        mWrongTimes = 0;
        mCorrectTimes = 0;
        mFirstPracticeAt = "";
        mLastPracticeAt = "";
        mLastWrongAt = "";
    }
}
