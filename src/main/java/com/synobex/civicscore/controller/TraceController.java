/*
 * Reads and updates per-question practice records in the trace table. Each row is keyed by
 * source_table plus question_id and holds counts of correct and wrong answers and text timestamps.
 * The find methods and the list queries turn cursor rows into Trace objects through populate or
 * multiPopulate. The count and sum queries feed statistics, and getCorrectRate joins the knowledge
 * table to turn one topic's counts into a percentage. The update methods read the current row, add
 * one to a counter, and write it back with the current time.
 */
package com.synobex.civicscore.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.synobex.civicscore.R;
import com.synobex.civicscore.model.AppCommon;
import com.synobex.civicscore.model.Trace;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TraceController extends BaseController {
	
	public Context mContext;
	
	public TraceController(Context context) {
		super(context);
		mContext = context;
		mTableName = context.getResources().getString(R.string.TRACE_TABLE);
	}

	/**
	 * Reads only the first row of the cursor. An empty or null cursor yields a blank Trace. The
	 * caller still owns the cursor and closes it.
	 */
	private Trace populate(Cursor cursor) {
		Trace trace = new Trace();
		
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			trace.mId = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
			trace.mQuestionId = cursor.getInt(cursor.getColumnIndexOrThrow("question_id"));
			trace.mSourceTable = cursor.getString(cursor.getColumnIndexOrThrow("source_table"));
			trace.mWrongTimes = cursor.getInt(cursor.getColumnIndexOrThrow("wrong_times"));
			trace.mCorrectTimes = cursor.getInt(cursor.getColumnIndexOrThrow("correct_times"));
			trace.mFirstPracticeAt = cursor.getString(cursor.getColumnIndexOrThrow("first_practice_at"));
			trace.mLastPracticeAt = cursor.getString(cursor.getColumnIndexOrThrow("last_practice_at"));
			trace.mLastWrongAt = cursor.getString(cursor.getColumnIndexOrThrow("last_wrong_at"));
		}
		
		return trace;
	}
	
	/**
	 * Looks up the question column of one row in any table, using an empty string when the id
	 * matches nothing, and returns it decrypted with the US cipher key.
	 */
	private String getQuestionTitle(int questionId, String tableName) {
		String question = "";
		Cursor cursor = mDb.query(tableName, new String[]{"question"}, "id="+questionId, null, null, null, null);
		
		if (cursor.moveToFirst()) {
			question = cursor.getString(0);
		}

		cursor.close();	
		return SecurityController.decrypt(question, AppCommon.CIPHER_KEY_US);
	}
	
	/**
	 * Works like populate but reads every row in cursor order. Closing the cursor is left to the
	 * caller, as in getAllAnsweredWrong.
	 */
	private ArrayList<Trace> multiPopulate(Cursor cursor) {
		ArrayList<Trace> tl = new ArrayList<Trace>();
		
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			
			// moveToFirst runs before the loop and moveToNext at the end of each pass, so the loop
			// reads exactly getCount rows.
			for (int i=0;i<cursor.getCount();i++) {
				Trace trace = new Trace();

				trace.mId = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
				trace.mQuestionId = cursor.getInt(cursor.getColumnIndexOrThrow("question_id"));
				trace.mSourceTable = cursor.getString(cursor.getColumnIndexOrThrow("source_table"));
				trace.mWrongTimes = cursor.getInt(cursor.getColumnIndexOrThrow("wrong_times"));
				trace.mCorrectTimes = cursor.getInt(cursor.getColumnIndexOrThrow("correct_times"));
				trace.mFirstPracticeAt = cursor.getString(cursor.getColumnIndexOrThrow("first_practice_at"));
				trace.mLastPracticeAt = cursor.getString(cursor.getColumnIndexOrThrow("last_practice_at"));
				trace.mLastWrongAt = cursor.getString(cursor.getColumnIndexOrThrow("last_wrong_at"));
				
				tl.add(trace);
				
				cursor.moveToNext();
			}
		}
		
		return tl;
	}
	
	/**
	 * Looks up a row by its own primary key, which is different from the question_id that
	 * find(sourceTable, questionId) matches.
	 */
	public Trace find(int id) {
		Cursor cursor = mDb.query(mTableName, null, "id="+id, null, null, null, null);
		Trace trace = this.populate(cursor);
		
		cursor.close();
		return trace;
	}
	
	/**
	 * The table name is bound as an argument, while the question id is added to the SQL as an
	 * integer. Together they pick the trace row for one question from one source table.
	 */
	public Trace find(String sourceTable, int questionId) {
		Cursor cursor = mDb.query(mTableName, 
				null, 
				"source_table=? and question_id="+questionId, 
				new String[]{String.valueOf(sourceTable)}, 
				null, 
				null, 
				null);
		Trace trace = this.populate(cursor);
		
		cursor.close();
		return trace;
	}
	
	/**
	 * Counts questions answered wrong at least once. A later correct answer does not lower this
	 * count, because only resetWrongTrace sets wrong_times back to zero.
	 */
	public int getAnsweredWrongQuestionCount() {
		int count = 0;
		
		String sql = "SELECT count(*) FROM "+mTableName+" where wrong_times>0";
		Cursor cursor = mDb.rawQuery(sql, null);
		
		if(cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		
		
		return count;
	}
	
	/**
	 * A question counts as never tried only when both of its counters are zero.
	 */
	public int getNeverTriedQuestionCount() {
		int count = 0;
		
		Cursor cursor = mDb.rawQuery("SELECT count(*) FROM "+mTableName+" where correct_times=0 and wrong_times=0", null);
		
		if(cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		
		return count;
	}
	
	public int getTotalTraceCount() {
		int count = 0;
		
		Cursor cursor = mDb.rawQuery("SELECT count(*) FROM "+mTableName, null);
		
		if(cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		
		return count;
	}
	
	/**
	 * Total attempts are correct answers plus wrong answers. For example, sums of 12 and 5 give
	 * 17.
	 */
	public int getTotalPracticeTimes() {
		int totalPracticeTimes = 0;
		
		// Two separate single-value queries are run, and both cursors are closed only after both
		// results are read.
		Cursor cursor = mDb.rawQuery("SELECT sum(correct_times) FROM "+mTableName, null);		
		Cursor cursor2 = mDb.rawQuery("SELECT sum(wrong_times) FROM "+mTableName, null);
		
		if(cursor.moveToFirst()) {
			totalPracticeTimes = cursor.getInt(0);
		}
		
		if(cursor2.moveToFirst()) {
			totalPracticeTimes += cursor2.getInt(0);
		}
		
		cursor.close();
		cursor2.close();
		
		return totalPracticeTimes;
	}
	
	/**
	 * Sums wrong answers over all rows and all source tables. getTotalCorrectTimes below does the
	 * same for correct_times.
	 */
	public int getTotalWrongTimes() {
		int totalWrongTimes = 0;
		
		Cursor cursor = mDb.rawQuery("SELECT sum(wrong_times) FROM "+mTableName, null);		
		
		if(cursor.moveToFirst()) {
			totalWrongTimes += cursor.getInt(0);
		}
		cursor.close();
		
		return totalWrongTimes;
	}

	public int getTotalCorrectTimes() {
		int totalCorrectTimes = 0;
		
		Cursor cursor = mDb.rawQuery("SELECT sum(correct_times) FROM "+mTableName, null);
		
		if(cursor.moveToFirst()) {
			totalCorrectTimes = cursor.getInt(0);
		}
		cursor.close();
		
		return totalCorrectTimes;
	}
		
	/**
	 * Traces come back in id order. A row drops out of this list once resetWrongTrace clears its
	 * wrong_times.
	 */
	public ArrayList<Trace> getAllAnsweredWrong() {
		Cursor cursor = mDb.query(mTableName, null, "wrong_times>0", null, null, null, "id ASC");
		ArrayList<Trace> traceList = multiPopulate(cursor);
		cursor.close();
		return traceList;
	}
	
	/**
	 * Lists trace rows that exist but have never been answered.
	 */
	public ArrayList<Trace> getAllNeverTried() {
		Cursor cursor = mDb.query(mTableName, null, "wrong_times=0 and correct_times=0", null, null, null, "id ASC");
		ArrayList<Trace> traceList = multiPopulate(cursor);
		cursor.close();
		return traceList;
	}
	
	/**
	 * Returns the correct rate for certain topic
	 */
	public int getCorrectRate(int topic) {	
		
		// Counts practice on questions whose topic or topic2 equals the given topic, joined on
		// question_id to the knowledge table, from that table's trace rows only.
		String sql = "SELECT sum(a.correct_times), sum(a.wrong_times) from "+mTableName+" a, "
					+mContext.getResources().getString(R.string.KNOWLEDGE_TABLE)+" b  "
					+"WHERE a.question_id=b.id And a.source_table=? "
					+"And (b.topic="+topic+" OR b.topic2="+topic+")";
		// The knowledge table name is used twice: once in the SQL text as the join target, and
		// once as the bound value for source_table.
		Cursor cursor = mDb.rawQuery(sql, new String[]{mContext.getResources().getString(R.string.KNOWLEDGE_TABLE)});
		
		int correctTimes = 0;
		int wrongTimes = 0;
		
		// An aggregate query returns one row, so a single moveToFirst reads both sums.
		if(cursor.moveToFirst()) {
			correctTimes = cursor.getInt(0);			
			wrongTimes = cursor.getInt(1);
		}
		cursor.close();
		
		// When the topic has no recorded practice, the method returns 0, which also keeps the
		// division below from having a zero denominator.
		if (correctTimes == 0 && wrongTimes == 0) {
			return 0;
		}
		
		// Both raw counts are written to the debug log before the rate is worked out.
		Log.d("civicscore", String.valueOf(correctTimes));
		Log.d("civicscore", String.valueOf(wrongTimes));
		
		// Example: 3 correct and 1 wrong give 300 / 4 = 75; 2 correct and 1 wrong round to 67.
		int correctRate = Math.round(correctTimes*100f/(correctTimes+wrongTimes));

		return correctRate;
	}
	
	/**
	 * Clears only the wrong-answer fields of the row with this primary key. correct_times and the
	 * practice timestamps stay as they are. Returns the number of rows updated.
	 */
	public int resetWrongTrace(int id) {			
		ContentValues values = new ContentValues();
		values.put("wrong_times", 0);
		// last_wrong_at is set to an empty string.
		values.put("last_wrong_at", "");
		
		return mDb.update (mTableName, values, "id=?", new String[]{String.valueOf(id)});
	}
	
	/**
	 * The id here is the question id, not the trace's primary key. Dates are written as text in
	 * yyyy-MM-dd HH:mm:ss form, in the device's default time zone.
	 */
	public int updateCorrectAnswerTrace(String sourceTable, int id) {		
		Date date = new Date();		
		String dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
		
		// The existing row is read first, because the new count is the stored count plus one. For
		// example, 3 becomes 4.
		Trace trace = this.find(sourceTable, id);
		ContentValues values = new ContentValues();
		values.put("correct_times", trace.mCorrectTimes+1);
		values.put("last_practice_at", dt);
		// first_practice_at is written only while it is still empty, so it keeps the time of the
		// first attempt.
		if (trace.mFirstPracticeAt.length() == 0) {
			values.put("first_practice_at", dt);
		}
		
		// Returns the number of rows updated. If no trace row exists for this question, nothing is
		// updated and the result is 0.
		return mDb.update (mTableName, values, "source_table=? and question_id=?", new String[]{sourceTable, String.valueOf(id)});
	 }
	
	/**
	 * Like updateCorrectAnswerTrace, but it adds one to wrong_times and stamps last_wrong_at
	 * together with last_practice_at.
	 */
	public int updateWrongAnswerTrace(String sourceTable, int id) {		
		Date date = new Date();		
		String dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
		
		Log.d("dmvcore--->", "date for updateWrongAnswerTrace" + dt);
		
		Trace trace = this.find(sourceTable, id);
		ContentValues values = new ContentValues();
		values.put("wrong_times", trace.mWrongTimes+1);
		values.put("last_practice_at", dt);
		values.put("last_wrong_at", dt);
		if (trace.mFirstPracticeAt.length() == 0) {
			values.put("first_practice_at", dt);
		}
		
		// This update targets the primary key read by find, not the source_table and question_id
		// pair.
		return mDb.update (mTableName, values, "id=?", new String[]{String.valueOf(trace.mId)});   
	 }
}
