/*
 * Reads the official question table into Official100Question objects. Body and answer texts are
 * decrypted with one shared AES key through SecurityController, while section names are read as
 * stored. populateQuestion copies one cursor row and populateQuestions copies every row; each
 * lookup below builds a query on mDb, hands the cursor to one of them and closes it. Next,
 * previous and random navigation work purely on ids and treat the ids as running from 1 up to the
 * row count. The two search methods decrypt bodies row by row, since the stored text cannot be
 * matched in SQL.
 */
package com.synobex.civicscore.controller;

import android.content.Context;
import android.database.Cursor;

import com.synobex.civicscore.R;
import com.synobex.civicscore.model.AppCommon;
import com.synobex.civicscore.model.Common;
import com.synobex.civicscore.model.MyDatabase;
import com.synobex.civicscore.model.Official100Question;

import java.util.ArrayList;
import java.util.Random;

/**
 * mDb, mContext, mDbName and mDbVersion are inherited from BaseController and are not declared
 * here.
 */
public class Official100QuestionController extends BaseController {
	// Key used to decrypt the question texts stored in the database
	private static final String SECURITY_KEY = AppCommon.CIPHER_KEY_US;

	public Official100QuestionController(Context context){
		super(context);
		// The table name comes from a string resource, so every query in this class runs against
		// whatever table that resource names.
		mTableName = context.getString(R.string.OFFICIAL_100_QUESTION_TABLE);
	}

	/**
	 * Reads only the cursor's first row and ignores any further rows. A null or empty cursor
	 * yields a fresh question with its default field values, and getQuestionById returns that as
	 * is.
	 */
	public Official100Question populateQuestion(Cursor c) {
		Official100Question question = new Official100Question();
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();

			question.mId = c.getInt(c.getColumnIndexOrThrow("id"));
			// mBody and the first entry of mAnswers hold the English text, the same decrypted
			// values that are put into mBodyEn and mAnswerEn below.
			question.mBody = SecurityController.decrypt(
					c.getString(c.getColumnIndexOrThrow("body")),
					SECURITY_KEY);
			question.mAnswers.add(SecurityController.decrypt(
					c.getString(c.getColumnIndexOrThrow("answer")),
					SECURITY_KEY));

			// The answer image is stored without encryption and is added only when non-empty, so
			// mImagesInAnswer ends up with zero or one entry.
			String image = c.getString(c.getColumnIndexOrThrow("answer_image"));
			if(image!=null && image.length()>0){
				question.mImagesInAnswer.add(image);
			}

			question.mBodyEn = SecurityController.decrypt(
					c.getString(c.getColumnIndexOrThrow("body")),
					SECURITY_KEY);
			question.mAnswerEn = SecurityController.decrypt(
					c.getString(c.getColumnIndexOrThrow("answer")),
					SECURITY_KEY);
			// Section names are read as stored, without decryption, for every language.
			question.mSectionEn = c.getString(c.getColumnIndexOrThrow("section"));

			question.mBodyEs = SecurityController.decrypt(
					c.getString(c.getColumnIndexOrThrow("body_es")),
					SECURITY_KEY);
			question.mAnswerEs = SecurityController.decrypt(
					c.getString(c.getColumnIndexOrThrow("answer_es")),
					SECURITY_KEY);
			question.mSectionEs = c.getString(c
					.getColumnIndexOrThrow("section_es"));

			question.mBodyCn = SecurityController.decrypt(
					c.getString(c.getColumnIndexOrThrow("body_cn")),
					SECURITY_KEY);
			question.mAnswerCn = SecurityController.decrypt(
					c.getString(c.getColumnIndexOrThrow("answer_cn")),
					SECURITY_KEY);
			question.mSectionCn = c.getString(c
					.getColumnIndexOrThrow("section_cn"));

			question.mBodyKr = SecurityController.decrypt(
					c.getString(c.getColumnIndexOrThrow("body_kr")),
					SECURITY_KEY);
			question.mAnswerKr = SecurityController.decrypt(
					c.getString(c.getColumnIndexOrThrow("answer_kr")),
					SECURITY_KEY);
			question.mSectionKr = c.getString(c
					.getColumnIndexOrThrow("section_kr"));

			question.mBodyAr = SecurityController.decrypt(
					c.getString(c.getColumnIndexOrThrow("body_ar")),
					SECURITY_KEY);
			question.mAnswerAr = SecurityController.decrypt(
					c.getString(c.getColumnIndexOrThrow("answer_ar")),
					SECURITY_KEY);
			question.mSectionAr = c.getString(c
					.getColumnIndexOrThrow("section_ar"));

			question.mBodyVn = SecurityController.decrypt(
					c.getString(c.getColumnIndexOrThrow("body_vn")),
					SECURITY_KEY);
			question.mAnswerVn = SecurityController.decrypt(
					c.getString(c.getColumnIndexOrThrow("answer_vn")),
					SECURITY_KEY);
			question.mSectionVn = c.getString(c
					.getColumnIndexOrThrow("section_vn"));

			question.mBodyTg = SecurityController.decrypt(
					c.getString(c.getColumnIndexOrThrow("body_tg")),
					SECURITY_KEY);
			question.mAnswerTg = SecurityController.decrypt(
					c.getString(c.getColumnIndexOrThrow("answer_tg")),
					SECURITY_KEY);
			question.mSectionTg = c.getString(c
					.getColumnIndexOrThrow("section_tg"));

			question.mBodyHc = SecurityController.decrypt(
					c.getString(c.getColumnIndexOrThrow("body_hc")),
					SECURITY_KEY);
			question.mAnswerHc = SecurityController.decrypt(
					c.getString(c.getColumnIndexOrThrow("answer_hc")),
					SECURITY_KEY);
			question.mSectionHc = c.getString(c
					.getColumnIndexOrThrow("section_hc"));
		}

		return question;
	}

	/**
	 * Applies the same column mapping as populateQuestion to every row, and the list keeps the
	 * cursor's row order, which search(String, String) depends on. The cursor is left past its
	 * last row and is not closed here.
	 */
	public ArrayList<Official100Question> populateQuestions(Cursor c) {
		ArrayList<Official100Question> result = new ArrayList<Official100Question>();
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			// Runs a fixed getCount() times and steps forward after each row, instead of looping
			// on the result of moveToNext.
			for (int i = 0; i < c.getCount(); i++) {
				Official100Question question = new Official100Question();

				question.mId = c.getInt(c.getColumnIndexOrThrow("id"));
				question.mBody = SecurityController.decrypt(
						c.getString(c.getColumnIndexOrThrow("body")),
						SECURITY_KEY);
				question.mAnswers.add(SecurityController.decrypt(
						c.getString(c.getColumnIndexOrThrow("answer")),
						SECURITY_KEY));

				String image = c.getString(c.getColumnIndexOrThrow("answer_image"));
				if(image!=null && image.length()>0){
					question.mImagesInAnswer.add(image);
				}

				question.mBodyEn = SecurityController.decrypt(
						c.getString(c.getColumnIndexOrThrow("body")),
						SECURITY_KEY);
				question.mAnswerEn = SecurityController.decrypt(
						c.getString(c.getColumnIndexOrThrow("answer")),
						SECURITY_KEY);
				question.mSectionEn = c
						.getString(c.getColumnIndexOrThrow("section"));

				question.mBodyEs = SecurityController.decrypt(
						c.getString(c.getColumnIndexOrThrow("body_es")),
						SECURITY_KEY);
				question.mAnswerEs = SecurityController.decrypt(
						c.getString(c.getColumnIndexOrThrow("answer_es")),
						SECURITY_KEY);
				question.mSectionEs = c.getString(c
						.getColumnIndexOrThrow("section_es"));

				question.mBodyCn = SecurityController.decrypt(
						c.getString(c.getColumnIndexOrThrow("body_cn")),
						SECURITY_KEY);
				question.mAnswerCn = SecurityController.decrypt(
						c.getString(c.getColumnIndexOrThrow("answer_cn")),
						SECURITY_KEY);
				question.mSectionCn = c.getString(c
						.getColumnIndexOrThrow("section_cn"));

				question.mBodyKr = SecurityController.decrypt(
						c.getString(c.getColumnIndexOrThrow("body_kr")),
						SECURITY_KEY);
				question.mAnswerKr = SecurityController.decrypt(
						c.getString(c.getColumnIndexOrThrow("answer_kr")),
						SECURITY_KEY);
				question.mSectionKr = c.getString(c
						.getColumnIndexOrThrow("section_kr"));

				question.mBodyAr = SecurityController.decrypt(
						c.getString(c.getColumnIndexOrThrow("body_ar")),
						SECURITY_KEY);
				question.mAnswerAr = SecurityController.decrypt(
						c.getString(c.getColumnIndexOrThrow("answer_ar")),
						SECURITY_KEY);
				question.mSectionAr = c.getString(c
						.getColumnIndexOrThrow("section_ar"));

				question.mBodyVn = SecurityController.decrypt(
						c.getString(c.getColumnIndexOrThrow("body_vn")),
						SECURITY_KEY);
				question.mAnswerVn = SecurityController.decrypt(
						c.getString(c.getColumnIndexOrThrow("answer_vn")),
						SECURITY_KEY);
				question.mSectionVn = c.getString(c
						.getColumnIndexOrThrow("section_vn"));

				question.mBodyTg = SecurityController.decrypt(
						c.getString(c.getColumnIndexOrThrow("body_tg")),
						SECURITY_KEY);
				question.mAnswerTg = SecurityController.decrypt(
						c.getString(c.getColumnIndexOrThrow("answer_tg")),
						SECURITY_KEY);
				question.mSectionTg = c.getString(c
						.getColumnIndexOrThrow("section_tg"));

				question.mBodyHc = SecurityController.decrypt(
						c.getString(c.getColumnIndexOrThrow("body_hc")),
						SECURITY_KEY);
				question.mAnswerHc = SecurityController.decrypt(
						c.getString(c.getColumnIndexOrThrow("answer_hc")),
						SECURITY_KEY);
				question.mSectionHc = c.getString(c
						.getColumnIndexOrThrow("section_hc"));
				c.moveToNext();
				result.add(question);
			}
		}

		return result;
	}

	/**
	 * The id is an int, so concatenating it into the where clause can only produce a number. A
	 * missing id gives the blank question from populateQuestion.
	 */
	public Official100Question getQuestionById(int id) {
		Cursor c = mDb.query(mTableName, null, "id=" + id, null, null,
				null, null);
		Official100Question question = populateQuestion(c);
		
		c.close();
		return question;
	}
	
	public int getQuestionCount(){
		Cursor c = mDb.rawQuery("SELECT count(*) FROM " + mTableName, null);
		int result = 0;
		
		// A count(*) query returns one row even for an empty table, so the result is 0 when there
		// are no questions.
		if(c.moveToFirst()){
			result = c.getInt(0);
		}
		c.close();
		
		return result;
	}

	/**
	 * Assumes the ids run from 1 to the row count without gaps. With 100 rows, currentId 5 loads
	 * id 6 and currentId 100 wraps to id 1.
	 */
	public Official100Question getNextQuestion(int currentId) {
		Official100Question question;
		if(currentId < getQuestionCount()){
			question = getQuestionById(currentId+1);
		} else {
			question = getQuestionById(1);
		}
		
		return question;
	}
	
	/**
	 * Mirrors getNextQuestion: currentId 1 wraps to the last id, so with 100 rows it loads id 100,
	 * while currentId 5 loads id 4.
	 */
	public Official100Question getPreviousQuestion(int currentId) {
		Official100Question question;
		if(currentId == 1){
			question = getQuestionById(getQuestionCount());
		} else {
			question = getQuestionById(currentId-1);
		}
		
		return question;
	}
	
	public Official100Question getRandomQuestion(){
		Random rand = new Random();
		int minId = 1;
		int maxId = getQuestionCount();
		// nextInt(maxId) yields 0 to maxId-1, and adding one shifts that to 1..maxId; with 100
		// rows, a draw of 0 loads id 1. The table must not be empty, since nextInt rejects a bound
		// of zero.
		int questionId = rand.nextInt(maxId) + minId;
		
		return getQuestionById(questionId);
	}
	
	/**
	 * Picks count distinct ids first and loads the questions afterwards. The ids array starts as
	 * zeros, and every candidate is at least 1, so unfilled slots never count as taken.
	 */
	public ArrayList<Official100Question> getRandomQuestions(int count){
		ArrayList<Official100Question> questions = new ArrayList<Official100Question>();

		int[] ids = new int[count];
		Random rand = new Random();
		
		for(int i=0; i<count; i++){
			// Candidates are drawn from 0 to rowcount-1, and the pre-increment in the loop test
			// shifts each one up by one, so the stored id lies in 1..rowcount; a repeat is redrawn
			// and shifted again by the same test. With 100 rows, a draw of 41 is tested and stored
			// as id 42. getQuestionCount is queried again on every draw. count must not exceed the
			// row count, or no unused id remains and the redraw never ends.
			int questionId = rand.nextInt(getQuestionCount());
			while(Common.ArrayContainsInt(ids, ++questionId)){
				questionId = rand.nextInt(getQuestionCount());
			}
			ids[i] = questionId;
		}
		
		for(int i=0; i<count; i++){
			questions.add(getQuestionById(ids[i]));
		}
		
		return questions;
	}
	
	/**
	 * Unlike the other lookups, this method obtains mDb from MyDatabase when it is still null
	 * before querying.
	 */
	public ArrayList<Official100Question> getQuestionFullList(){
		if(mDb==null){
			mDb = MyDatabase.getInstance(mContext, mDbName, mDbVersion).db;
		}
		
		Cursor c = mDb.query(mTableName, null, null, null,
				null, null, null);
		ArrayList<Official100Question> questions = populateQuestions(c);
		c.close();
		
		return questions;
	}
	
	/**
	 * Fetches only id and body, so each match carries just mId and the decrypted English mBody,
	 * and its other fields keep their defaults. Matching is a case-insensitive substring test done
	 * in Java after each row is decrypted.
	 */
	public ArrayList<Official100Question> search(String text) {
		Cursor c = mDb.query(mTableName, new String[]{"id", "body"}, null, null, null, null, null);
		
		ArrayList<Official100Question> result = new ArrayList<Official100Question>();
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				String decryptedBody = SecurityController.decrypt(c.getString(c.getColumnIndexOrThrow("body")),
						SECURITY_KEY);
				if(decryptedBody.toLowerCase().contains(text.toLowerCase())){
					int questionId = c.getInt(c.getColumnIndexOrThrow("id"));					
					Official100Question question = new Official100Question();
					question.mBody = decryptedBody;
					question.mId = questionId;
					result.add(question);
				}
				c.moveToNext();
			}
		}
		c.close();
		
		return result;
	}
	
	/**
	 * The body columns are stored encrypted, so the language's column is decrypted for every row
	 * and matched here anywhere in the text, without regard to case. The matching rows come back
	 * as populateQuestions reads them.
	 */
	public ArrayList<Official100Question> search(String text, String languageCode){
		String column;
		
		// Maps a language code to its body column. "en" and any unknown code, such as "fr", fall
		// back to the English body column.
		switch (languageCode) {
		case "cn":
			column = "body_cn";
			break;
		case "es":
			column = "body_es";
			break;
		case "en":
			column = "body";
			break;
		case "vn":
			column = "body_vn";
			break;
		case "kr":
			column = "body_kr";
			break;
		case "ar":
			column = "body_ar";
			break;
		case "tg":
			column = "body_tg";
			break;
		case "hc":
			column = "body_hc";
			break;
		default:
			column = "body";
			break;
		}
		
		// Fetches all columns so that populateQuestions can build complete questions from the same
		// cursor the loop below reads a second time.
		Cursor c = mDb.query(mTableName, null, null, null, null, null, null);
		ArrayList<Official100Question> questions = populateQuestions(c);
		ArrayList<Official100Question> result = new ArrayList<Official100Question>();
		// populateQuestions leaves the cursor past its last row, so it is rewound here. The loop
		// then moves the cursor in step with the list, so the body tested for each question comes
		// from that question's own row.
		c.moveToFirst();
		for (Official100Question question : questions) {
			// Decrypts the chosen language's body for the current row, because mBody only ever
			// holds the English text.
			String body = SecurityController.decrypt(c.getString(c.getColumnIndexOrThrow(column)), SECURITY_KEY);
			if (body.toLowerCase().contains(text.toLowerCase())) {
				result.add(question);
			}
			c.moveToNext();
		}
		c.close();
		
		return result;
	}

}
