/*
 * Loads multiple-choice questions from the table named by the KNOWLEDGE_TABLE string resource,
 * building each question from one cursor row. Every row yields a body, four options labelled A to
 * D with ids 1 to 4, one answer and an explanation. Body, options and explanation go through
 * SecurityController.decrypt with AppCommon.CIPHER_KEY_US, while the answer is kept as read.
 * populateQuestion reads a single row for id lookups, and populateQuestions walks every row for
 * full lists and searches.
 */
package com.synobex.civicscore.controller;

import android.content.Context;
import android.database.Cursor;

import com.synobex.civicscore.R;
import com.synobex.civicscore.model.AppCommon;
import com.synobex.civicscore.model.ChoiceOption;
import com.synobex.civicscore.model.SingleChoiceQuestion;

import java.util.ArrayList;

public class KnowledgeQuestionController extends SingleChoiceQuestionController {

    public KnowledgeQuestionController(Context context) {
        super(context, context.getString(R.string.KNOWLEDGE_TABLE));
    }

    /**
     * Reads only the first row of the cursor; a null or empty cursor yields a new
     * SingleChoiceQuestion left with its default field values rather than null.
     * getColumnIndexOrThrow throws IllegalArgumentException if a named column is absent.
     */
    @Override
    public SingleChoiceQuestion populateQuestion(Cursor cursor) {
        SingleChoiceQuestion question = new SingleChoiceQuestion();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                // A fresh cursor sits before its first row, so this move is needed before any get
                // call.
                cursor.moveToFirst();
                question.mId = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                question.mBody = SecurityController.decrypt(cursor.getString(cursor.getColumnIndexOrThrow("body")), AppCommon.CIPHER_KEY_US);
                // Option ids 1 to 4 and letters A to D are fixed by position, following the
                // option_a to option_d columns.
                ChoiceOption optionA = new ChoiceOption();
                optionA.mId = 1;
                optionA.mIndex = "A";
                optionA.mBody = SecurityController.decrypt(cursor.getString(cursor.getColumnIndexOrThrow("option_a")), AppCommon.CIPHER_KEY_US);
                ChoiceOption optionB = new ChoiceOption();
                optionB.mId = 2;
                optionB.mIndex = "B";
                optionB.mBody = SecurityController.decrypt(cursor.getString(cursor.getColumnIndexOrThrow("option_b")), AppCommon.CIPHER_KEY_US);
                ChoiceOption optionC = new ChoiceOption();
                optionC.mId = 3;
                optionC.mIndex = "C";
                optionC.mBody = SecurityController.decrypt(cursor.getString(cursor.getColumnIndexOrThrow("option_c")), AppCommon.CIPHER_KEY_US);
                ChoiceOption optionD = new ChoiceOption();
                optionD.mId = 4;
                optionD.mIndex = "D";
                optionD.mBody = SecurityController.decrypt(cursor.getString(cursor.getColumnIndexOrThrow("option_d")), AppCommon.CIPHER_KEY_US);
                question.mOptions.add(optionA);
                question.mOptions.add(optionB);
                question.mOptions.add(optionC);
                question.mOptions.add(optionD);
                // Unlike the other text columns, the answer is not passed to decrypt, and it
                // becomes the single entry of mAnswers.
                String answer = cursor.getString(cursor.getColumnIndexOrThrow("answer"));
                question.mAnswers.add(answer);
                question.mExplanation = SecurityController.decrypt(cursor.getString(cursor.getColumnIndexOrThrow("explanation")), AppCommon.CIPHER_KEY_US);
            }
        }
        return question;
    }

    /**
     * Builds one question per row, in cursor order; a null or empty cursor gives an empty list.
     */
    @Override
    public ArrayList<SingleChoiceQuestion> populateQuestions(Cursor cursor) {
        ArrayList<SingleChoiceQuestion> questionList = new ArrayList<>();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The row count bounds the loop, and the cursor advances exactly once per pass, so
                // each pass reads a different row.
                for (int i = 0; i < cursor.getCount(); i++) {
                    SingleChoiceQuestion question = new SingleChoiceQuestion();
                    question.mId = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    question.mBody = SecurityController.decrypt(cursor.getString(cursor.getColumnIndexOrThrow("body")), AppCommon.CIPHER_KEY_US);
                    ChoiceOption optionA = new ChoiceOption();
                    optionA.mId = 1;
                    optionA.mIndex = "A";
                    optionA.mBody = SecurityController.decrypt(cursor.getString(cursor.getColumnIndexOrThrow("option_a")), AppCommon.CIPHER_KEY_US);
                    ChoiceOption optionB = new ChoiceOption();
                    optionB.mId = 2;
                    optionB.mIndex = "B";
                    optionB.mBody = SecurityController.decrypt(cursor.getString(cursor.getColumnIndexOrThrow("option_b")), AppCommon.CIPHER_KEY_US);
                    ChoiceOption optionC = new ChoiceOption();
                    optionC.mId = 3;
                    optionC.mIndex = "C";
                    optionC.mBody = SecurityController.decrypt(cursor.getString(cursor.getColumnIndexOrThrow("option_c")), AppCommon.CIPHER_KEY_US);
                    ChoiceOption optionD = new ChoiceOption();
                    optionD.mId = 4;
                    optionD.mIndex = "D";
                    optionD.mBody = SecurityController.decrypt(cursor.getString(cursor.getColumnIndexOrThrow("option_d")), AppCommon.CIPHER_KEY_US);
                    question.mOptions.add(optionA);
                    question.mOptions.add(optionB);
                    question.mOptions.add(optionC);
                    question.mOptions.add(optionD);
                    String answer = cursor.getString(cursor.getColumnIndexOrThrow("answer"));
                    question.mAnswers.add(answer);
                    question.mExplanation = SecurityController.decrypt(cursor.getString(cursor.getColumnIndexOrThrow("explanation")), AppCommon.CIPHER_KEY_US);
                    // Advancing here, before the next pass reads its columns, keeps each question
                    // tied to its own row.
                    cursor.moveToNext();
                    questionList.add(question);
                }
            }
        }
        return questionList;
    }
}
