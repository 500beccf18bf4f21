/*
 * One test entry: the question, the user's reply and whether it was judged correct; it defaults to
 * an empty single-choice question.
 */
package com.synobex.civicscore.model;

import java.io.Serializable;

public class TestItem implements Serializable {
    public boolean mCorrect;
    public BaseQuestion mQuestion;
    public String mUserAnswer;

    public TestItem() {
        mCorrect = false;
        mQuestion = new SingleChoiceQuestion();
        mUserAnswer="";
    }
}
