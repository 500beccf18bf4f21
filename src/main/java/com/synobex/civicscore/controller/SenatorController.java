/*
 * Loads senators from the table named by a string resource, either one by id or every senator of a
 * state, and copies name, state, photo and party into USSenator objects. Each method queries the
 * inherited mDb and closes its cursor.
 */
package com.synobex.civicscore.controller;

import android.content.Context;
import android.database.Cursor;

import com.synobex.civicscore.R;
import com.synobex.civicscore.model.USSenator;

import java.util.ArrayList;

public class SenatorController extends BaseController {

	public SenatorController(Context context) {
		super(context);
		mTableName = context.getResources().getString(
				R.string.US_SENATOR_TABLE);
	}

	/**
	 * An id with no row gives a USSenator with default fields. A found row takes its id from the
	 * argument.
	 */
	public USSenator getSenatorById(int id) {
		Cursor c = mDb.query(mTableName, null, "id=" + id, null, null, null,
				null);

		USSenator senator = new USSenator();
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();

			senator.id = id;
			senator.name = c.getString(c
					.getColumnIndexOrThrow("senator_name"));
			senator.state_id = c.getInt(c
					.getColumnIndexOrThrow("state_id"));
			senator.photo = c.getString(c
					.getColumnIndexOrThrow("senator_photo"));
			senator.party = c.getString(c
					.getColumnIndexOrThrow("party"));
		}

		c.close();
		return senator;
	}
	
	/**
	 * No order is requested, so senators come back in database order; a state with no rows yields
	 * an empty list.
	 */
	public ArrayList<USSenator> getSenatorsByState(int stateId){
		Cursor c = mDb.query(mTableName, null, "state_id=" + stateId, null, null,
				null, null);
		
		ArrayList<USSenator> senators = new ArrayList<USSenator>();
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			for(int i=0; i<c.getCount(); i++){
				USSenator senator = new USSenator();		
				
				senator.id = c.getInt(c
						.getColumnIndexOrThrow("id"));
				senator.name = c.getString(c
						.getColumnIndexOrThrow("senator_name"));
				senator.state_id = c.getInt(c
						.getColumnIndexOrThrow("state_id"));
				senator.photo = c.getString(c
						.getColumnIndexOrThrow("senator_photo"));
				senator.party = c.getString(c
						.getColumnIndexOrThrow("party"));
					
				senators.add(senator);
				c.moveToNext();
			}
		}
		
		c.close();
		return senators;
	}

}
