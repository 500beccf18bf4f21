/*
 * A question whose primary type is set to the answer-question code when it is constructed.
 */
package com.synobex.civicscore.model;

public class AnswerQuestion extends BaseQuestion {

    public AnswerQuestion() {
        super();
        mType1 = AppCommon.TYPE1_ANSWER_QUESTION;
    }

    @Override
    public boolean verifyAnswer(String answer) {
        return false;
    }
}
