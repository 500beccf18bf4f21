/*
 * Serves as the shared base for question tables, where each subclass decides through
 * populateQuestion and populateQuestions how a cursor row becomes a SingleChoiceQuestion. The
 * subclass also supplies the table name. The lookup, navigation, random and search methods here
 * build queries on the inherited mDb, pass the cursor to those hooks and close it. Navigation
 * compares ids in SQL, so it copes with gaps in the ids.
 */
package com.synobex.civicscore.controller;

import android.content.Context;
import android.database.Cursor;

import com.synobex.civicscore.model.Common;
import com.synobex.civicscore.model.MyDatabase;
import com.synobex.civicscore.model.SingleChoiceQuestion;

import java.util.ArrayList;

public abstract class SingleChoiceQuestionController extends BaseController {
	public SingleChoiceQuestionController(Context context, String tableName){
		super(context);
		mTableName = tableName;
	}

	public abstract SingleChoiceQuestion populateQuestion(Cursor c);
	public abstract ArrayList<SingleChoiceQuestion> populateQuestions(Cursor c);

	/**
	 * Calls populateQuestion only when a row exists; otherwise it returns a blank
	 * SingleChoiceQuestion.
	 */
	public SingleChoiceQuestion getQuestionById(int id) {
		Cursor c = mDb.query(mTableName, null, "id=" + id, null, null, null, null);
		
		SingleChoiceQuestion question = new SingleChoiceQuestion();
		if(c != null && c.getCount() > 0){
			question = populateQuestion(c);
		}
		
		c.close();
		return question;
	}
	
	public int getQuestionCount(){
		Cursor c = mDb.rawQuery("SELECT count(*) FROM " + mTableName, null);
		int result = 0;
		
		if(c.moveToFirst()){
			result = c.getInt(0);
		}
		c.close();
		
		return result;
	}

	/**
	 * Takes the smallest id above currentId, and when there is none it wraps to the smallest id
	 * overall. With ids 3, 7 and 9, currentId 7 gives 9 and currentId 9 gives 3.
	 */
	public SingleChoiceQuestion getNextQuestion(int currentId) {
		
		Cursor c = mDb.query(mTableName, null, "id>" + currentId, null, null, null, "id ASC", "1");
		
		SingleChoiceQuestion question = new SingleChoiceQuestion();
		if(c != null && c.getCount() > 0){
			c.moveToFirst();
			question = populateQuestion(c);
		} else {
			// The first cursor is closed before it is replaced, since only the last cursor reaches
			// the close below.
			c.close();
			c = mDb.query(mTableName, null, null, null, null, null, "id ASC", "1");
			if(c != null && c.getCount() > 0){
				c.moveToFirst();
				question = populateQuestion(c);
			}
		}
		
		c.close();
		return question;
	}
	
	/**
	 * Mirrors getNextQuestion: it takes the largest id below currentId and wraps to the largest id
	 * overall. With ids 3, 7 and 9, currentId 3 gives 9.
	 */
	public SingleChoiceQuestion getPreviousQuestion(int currentId) {
		
		Cursor c = mDb.query(mTableName, null, "id<" + currentId, null, null, null, "id DESC", "1");
		
		SingleChoiceQuestion question = new SingleChoiceQuestion();
		if(c != null && c.getCount() > 0){
			c.moveToFirst();
			question = populateQuestion(c);
		} else {
			c.close();
			c = mDb.query(mTableName, null, null, null, null, null, "id DESC", "1");
			if(c != null && c.getCount() > 0){
				c.moveToFirst();
				question = populateQuestion(c);
			}
		}
		
		c.close();
		return question;
	}
	
	public SingleChoiceQuestion getRandomQuestion(){
		// Fills mDb when it is still null before querying.
		if(mDb==null){
			mDb = MyDatabase.getInstance(mContext, mDbName, mDbVersion).db;
		}
		
		// SQLite orders the rows randomly and the limit keeps one, so the pick happens inside the
		// database. An empty table gives a blank question.
		Cursor c = mDb.query(mTableName, null, null, null, null, null, "RANDOM()", "1");
	    
		SingleChoiceQuestion question = new SingleChoiceQuestion();
		if(c != null && c.getCount() > 0){
			c.moveToFirst();
			question = populateQuestion(c);
		}
	    
		c.close();
		return question;
	}
	
	/**
	 * For each slot, random questions are drawn until one has an id not yet in questionIds, and
	 * every draw is a separate query. count must not exceed the number of rows, or the redraw can
	 * never finish.
	 */
	public ArrayList<SingleChoiceQuestion> getRandomQuestions(int count){
		ArrayList<SingleChoiceQuestion> questions = new ArrayList<SingleChoiceQuestion>();

		int[] questionIds = new int[count];
		
		for(int i=0; i<count; i++){
			SingleChoiceQuestion question = getRandomQuestion();
			while(Common.ArrayContainsInt(questionIds, question.mId)){
				question = getRandomQuestion();
			}
			questions.add(question);
			questionIds[i] = question.mId;
		}
		
		return questions;
	}
	
	/**
	 * The stored body is encrypted, so every row is decrypted by populateQuestions and matched
	 * here without regard to case.
	 */
	public ArrayList<SingleChoiceQuestion> search(String text) {
		Cursor c = mDb.query(mTableName, null, null, null, null, null, null);
		ArrayList<SingleChoiceQuestion> result = new ArrayList<SingleChoiceQuestion>();
		for (SingleChoiceQuestion question : populateQuestions(c)) {
			if (question.mBody.toLowerCase().contains(text.toLowerCase())) {
				result.add(question);
			}
		}
		c.close();
		
		return result;
	}
}
