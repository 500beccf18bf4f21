/*
 * An answer-type question that keeps section, body and answer text side by side for eight
 * languages, with suffixes matching the AppCommon.LANGUAGE codes, alongside the shared
 * BaseQuestion fields. Construction sets its primary type to the answer-question code.
 */
package com.synobex.civicscore.model;

public class Official100Question extends BaseQuestion {
    public String mSectionEn;
    public String mBodyEn;
    public String mAnswerEn;
    public String mSectionEs;
    public String mBodyEs;
    public String mAnswerEs;
    public String mSectionCn;
    public String mBodyCn;
    public String mAnswerCn;

    public String mSectionKr;
    public String mBodyKr;
    public String mAnswerKr;
    public String mSectionHc;
    public String mBodyHc;
    public String mAnswerHc;

    public String mSectionVn;
    public String mBodyVn;
    public String mAnswerVn;

    public String mSectionTg;
    public String mBodyTg;
    public String mAnswerTg;

    public String mSectionAr;
    public String mBodyAr;
    public String mAnswerAr;

    public Official100Question() {
        super();
        mType1 = AppCommon.TYPE1_ANSWER_QUESTION;
    }

    @Override
    public boolean verifyAnswer(String answer) {
        return false;
    }
}
