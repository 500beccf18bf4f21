/*
 * Serves questions from one database table whose name each subclass passes in, while subclasses
 * turn cursor rows into question objects through populateQuestion and populateQuestions. Lookup by
 * id, stepping, random picks and text search all query the shared mDb and close each cursor before
 * returning. Stepping and random picks treat ids as the numbers 1 to the row count.
 */
package com.synobex.civicscore.controller;

import android.content.Context;
import android.database.Cursor;

import com.synobex.civicscore.model.AnswerQuestion;
import com.synobex.civicscore.model.Common;

import java.util.ArrayList;
import java.util.Random;

public abstract class AnswerQuestionController extends BaseController {

    /**
     * The super call must run first, since it sets up mDb; only then is the table name stored for
     * later queries.
     */
    public AnswerQuestionController(Context context, String tableName) {
        super(context);
        mTableName = tableName;
    }

    public abstract AnswerQuestion populateQuestion(Cursor cursor);

    public AnswerQuestion getQuestionById(int questionId) {
        Cursor cursor = mDb.query(mTableName, null, "id=" + questionId, null, null, null, null);
        AnswerQuestion question = populateQuestion(cursor);
        cursor.close();
        return question;
    }

    public int getQuestionCount() {
        int count = 0;
        Cursor cursor = mDb.rawQuery("SELECT count(*) FROM " + mTableName, null);
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    public AnswerQuestion getNextQuestion(int currentId) {
        int count = getQuestionCount();
        // Wraps around at the end: with 10 rows, current id 10 gives id 1, while id 4 gives id 5.
        return currentId < count ? getQuestionById(currentId + 1) : getQuestionById(1);
    }

    public AnswerQuestion getPreviousQuestion(int currentId) {
        int count = getQuestionCount();
        // Wraps around at the start: with 10 rows, current id 1 gives id 10.
        return currentId == 1 ? getQuestionById(count) : getQuestionById(currentId - 1);
    }

    public AnswerQuestion getRandomQuestion() {
        int count = getQuestionCount();
        Random random = new Random();
        // nextInt(count) yields 0 to count-1, so adding 1 gives an id from 1 to count; an empty
        // table makes count 0, and nextInt then throws IllegalArgumentException.
        int id = random.nextInt(count) + 1;
        return getQuestionById(id);
    }

    public ArrayList<AnswerQuestion> getRandomQuestionSet(int numberOfQuestion) {
        ArrayList<AnswerQuestion> questionList = new ArrayList<>();
        // A new int array starts as all zeros, and every picked id is at least 1, so unfilled
        // slots never match a candidate.
        int[] idList = new int[numberOfQuestion];
        Random random = new Random();
        for (int i = 0; i < numberOfQuestion; i++) {
            int id = random.nextInt(getQuestionCount()) + 1;
            // Redraws until the id is not already chosen, so numberOfQuestion must not exceed the
            // row count for this loop to end.
            while (Common.ArrayContainsInt(idList, id)) {
                id = random.nextInt(getQuestionCount()) + 1;
            }
            idList[i] = id;
        }

        for (int i = 0; i < numberOfQuestion; i++) {
            AnswerQuestion question = getQuestionById(idList[i]);
            questionList.add(question);
        }
        return questionList;
    }

    public ArrayList<AnswerQuestion> getQuestionFullList() {
        Cursor cursor = mDb.query(mTableName, null, null, null, null, null, null);
        ArrayList<AnswerQuestion> questionList = populateQuestions(cursor);
        cursor.close();
        return questionList;
    }

    public ArrayList<AnswerQuestion> search(String text) {
        // The search text is a bound argument wrapped in percent signs, so it matches anywhere
        // inside the body column.
        Cursor cursor = mDb.query(mTableName, null, "body like ?", new String[] {"%" + text + "%"}, null, null, null);
        ArrayList<AnswerQuestion> questionList = populateQuestions(cursor);
        cursor.close();
        return questionList;
    }

    public abstract ArrayList<AnswerQuestion> populateQuestions(Cursor cursor);
}
