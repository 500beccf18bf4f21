/*
 * Loads rows of the US state table, whose name comes from a string resource, into USState objects
 * by id, by exact name, or as a full list. Each lookup runs its own query on the inherited mDb,
 * copies the state_name, state_image, state_capital and governor columns, and closes its cursor
 * before returning. A lookup that matches no row returns a blank USState rather than null.
 */
package com.synobex.civicscore.controller;

import android.content.Context;
import android.database.Cursor;

import com.synobex.civicscore.R;
import com.synobex.civicscore.model.USState;

import java.util.ArrayList;

public class StateController extends BaseController {

	public StateController(Context context) {
		super(context);
		// The table name is set here because every query below reads mTableName.
		mTableName = context.getResources().getString(R.string.US_STATE_TABLE);
	}

	public USState getStateById(int stateId) {
		Cursor cursor = mDb.query(mTableName, null, "id=" + stateId, null, null, null, null);
		
		USState state = new USState();
		// When the cursor is empty, the blank USState from the line above is returned, so callers
		// see an unfilled object instead of null.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			// The id comes from the argument rather than from a column, because the query only
			// matches rows with that id.
			state.id = stateId;
			state.name = cursor.getString(cursor.getColumnIndexOrThrow("state_name"));
			state.image = cursor.getString(cursor.getColumnIndexOrThrow("state_image"));
			state.capital = cursor.getString(cursor.getColumnIndexOrThrow("state_capital"));
			state.governor = cursor.getString(cursor.getColumnIndexOrThrow("governor"));
		}
		cursor.close();
		return state;
	}
	
	public USState getStateByName(String name) {
		// The name goes in as a bound argument, so it must match state_name exactly. When several
		// rows match, only the first is read.
		Cursor cursor = mDb.query(mTableName, null, "state_name=?", new String[]{String.valueOf(name)}, null, null, null);
		
		USState state = new USState();
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			state.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
			// The name is copied from the argument, which equals the state_name column of the
			// matched row.
			state.name = name;
			state.image = cursor.getString(cursor.getColumnIndexOrThrow("state_image"));
			state.capital = cursor.getString(cursor.getColumnIndexOrThrow("state_capital"));
			state.governor = cursor.getString(cursor.getColumnIndexOrThrow("governor"));
		}
		cursor.close();
		return state;
	}
	
	public ArrayList<USState> getStateList() {
		Cursor cursor = mDb.query(mTableName, null, null, null, null, null, null);
		ArrayList<USState> stateList = new ArrayList<USState>();
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			// The loop runs once per row, and moveToNext at its end moves to the next row. An
			// empty table gives an empty list.
			for (int i = 0; i < cursor.getCount(); i ++) {
				USState state = new USState();				
				state.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
				state.name = cursor.getString(cursor.getColumnIndexOrThrow("state_name"));
				state.image = cursor.getString(cursor.getColumnIndexOrThrow("state_image"));
				state.capital = cursor.getString(cursor.getColumnIndexOrThrow("state_capital"));
				state.governor = cursor.getString(cursor.getColumnIndexOrThrow("governor"));
				
				stateList.add(state);
				cursor.moveToNext();
			}
 		}
		cursor.close();
		return stateList;
	}
	
}
