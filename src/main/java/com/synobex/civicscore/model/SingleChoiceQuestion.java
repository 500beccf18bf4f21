package com.synobex.civicscore.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SingleChoiceQuestion extends BaseQuestion implements Serializable {
    public ArrayList<ChoiceOption> mOptions;

    public SingleChoiceQuestion() {
        super();
        mType1 = AppCommon.TYPE1_SINGLE_CHOICE_QUESTION;
        mOptions = new ArrayList<>();
    }

    @Override
    public boolean verifyAnswer(String answer) {
        // Only the first entry of mAnswers counts as correct, and the letter matches whatever case
        // it is stored in. Throws if mAnswers is empty.
        if (mAnswers.get(0).equalsIgnoreCase(answer))
            return true;
        else
            return false;
    }
}
