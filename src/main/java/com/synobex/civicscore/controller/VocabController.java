/*
 * Reads rows of the English word table, whose name comes from a string resource, into Vocab
 * objects: one by id, a random one of a type, the next or previous of a type with wrap-around, or
 * all of a type. Every row passes through populateVocab, which decrypts the word with the US
 * cipher key and copies the other columns unchanged. Each public method closes its own cursor, and
 * a miss yields a blank Vocab.
 */
package com.synobex.civicscore.controller;

import android.content.Context;
import android.database.Cursor;

import com.synobex.civicscore.R;
import com.synobex.civicscore.model.AppCommon;
import com.synobex.civicscore.model.Vocab;

import java.util.ArrayList;

public class VocabController extends BaseController {

	public VocabController(Context context) {
		super(context);
		mTableName = context.getResources().getString(R.string.ENGLISH_WORD_TABLE);
	}

	/**
	 * If no row has this id, the blank Vocab created below is returned.
	 */
	public Vocab getVocabById(int id) {
		Cursor cursor = mDb.query(mTableName, null, "id=" + id, null, null, null, null);
		Vocab vocab = new Vocab();
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			vocab = populateVocab(cursor);
		} 
		cursor.close();
		return vocab;
	}
	
	public Vocab getRandomVocab(int type) {
		// Ordering by RANDOM() with a limit of 1 picks one row of the given type at random on each
		// call.
		Cursor cursor = mDb.query(mTableName, null, "type=" + type, null, null, null, "RANDOM()", "1");
		Vocab vocab = new Vocab();
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			vocab = populateVocab(cursor);
		}
		cursor.close();
		return vocab;
	}
	
	/**
	 * Counts all rows of the table regardless of type.
	 */
	private int getCount() {
		int count = 0;
		Cursor cursor = mDb.rawQuery("SELECT count(*) FROM " + mTableName, null);
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		} 
		cursor.close();
		return count;		
	}
	
	/**
	 * Takes the row of the same type with the nearest larger id. Past the last match it wraps to
	 * the first row of that type.
	 */
	public Vocab getNextVocab(int currentQuestionId, int type) {
		// Ordering by id ASC with a limit of 1 picks the nearest larger id of the same type. For
		// example, from id 4 with matches 7 and 9, it returns 7.
		Cursor cursor = mDb.query(mTableName, null, "id>" + currentQuestionId + " and type=" + type, null, null, null, "id ASC", "1");
		Vocab vocab = new Vocab();
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			vocab = populateVocab(cursor);
		} 
		cursor.close();
		// An mId of 0 means no row matched. The currentQuestionId > 0 guard means the retry from 0
		// recurses only once. If the type has no rows at all, the blank Vocab is returned.
		if (vocab.mId == 0 && currentQuestionId > 0) {
			vocab = getNextVocab(0, type);
		}
		return vocab;
	}

	public Vocab getPreviousVocab(int currentQuestionId, int type) {
		// id DESC with limit 1 gives the nearest lower id of the same type. For example, from id
		// 10 with matches 4 and 7, it returns 7. Before the first match it wraps to the last.
		Cursor cursor = mDb.query(mTableName, null, "id<" + currentQuestionId + " and type=" + type, null, null, null, "id DESC", "1");
		Vocab vocab = new Vocab();
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			vocab = populateVocab(cursor);
		} 
		cursor.close();
		// Retrying from Integer.MAX_VALUE picks the highest id of the type. The guard stops that
		// retry from recursing again when the type has no rows.
		if (vocab.mId == 0 && currentQuestionId < Integer.MAX_VALUE) {
			vocab = getPreviousVocab(Integer.MAX_VALUE, type);
		}
		return vocab;
	}

	public ArrayList<Vocab> getAllVocabs(int type) {
		Cursor cursor = mDb.query(mTableName, null, "type=" + type, null, null, null, null);
		ArrayList<Vocab> vocabList = new ArrayList<Vocab>();
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
				
			// The loop reads one row per pass, in the order the query returns them, which is not
			// sorted because no order is given.
			for (int i = 0; i < cursor.getCount(); i ++) {
				vocabList.add(populateVocab(cursor));				
				cursor.moveToNext();
			}
		}
		cursor.close();
		return vocabList;
	}

	
	/**
	 * Reads the row the cursor is on and leaves moving and closing the cursor to the caller.
	 */
	private Vocab populateVocab(Cursor cursor) {
		Vocab vocab = new Vocab();
		vocab.mId = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
		// Only the word column is decrypted with the US cipher key; the image and section columns
		// are read as stored.
		vocab.mWord = SecurityController.decrypt(cursor.getString(cursor.getColumnIndexOrThrow("word")), AppCommon.CIPHER_KEY_US);
		vocab.mImage = cursor.getString(cursor.getColumnIndexOrThrow("image"));
		vocab.mSection = cursor.getString(cursor.getColumnIndexOrThrow("section"));
		vocab.mType = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
				
		return vocab;
	}
}
