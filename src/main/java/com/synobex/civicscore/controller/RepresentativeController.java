/*
 * Loads representatives from the table named by a string resource, either one row by id or all
 * rows for a state, and copies name, state, photo and party into USRepresentative objects. Each
 * method builds its own query on the inherited mDb and closes the cursor before returning.
 */
package com.synobex.civicscore.controller;

import android.content.Context;
import android.database.Cursor;

import com.synobex.civicscore.R;
import com.synobex.civicscore.model.USRepresentative;

import java.util.ArrayList;

public class RepresentativeController extends BaseController {

	public RepresentativeController(Context context) {
		super(context);
		mTableName = context.getResources().getString(
				R.string.US_REPRESENTATIVE_TABLE);
	}

	/**
	 * A missing id returns a USRepresentative with default fields. When the row is found, its id
	 * is taken from the argument rather than read from the row.
	 */
	public USRepresentative getRepresentativeById(int id) {
		Cursor c = mDb.query(mTableName, null, "id=" + id, null, null, null,
				null);

		USRepresentative representative = new USRepresentative();
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();

			representative.id = id;
			representative.name = c.getString(c
					.getColumnIndexOrThrow("representative_name"));
			representative.state_id = c.getInt(c
					.getColumnIndexOrThrow("state_id"));
			representative.photo = c.getString(c
					.getColumnIndexOrThrow("representative_photo"));
			representative.party = c.getString(c
					.getColumnIndexOrThrow("party"));
		}

		c.close();
		return representative;
	}
	
	/**
	 * No ordering is requested, so the rows come back in whatever order the database returns them;
	 * a state with no rows yields an empty list.
	 */
	public ArrayList<USRepresentative> getRepresentativesByState(int stateId){
		Cursor c = mDb.query(mTableName, null, "state_id=" + stateId, null, null,
				null, null);
		
		ArrayList<USRepresentative> representatives = new ArrayList<USRepresentative>();
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			for(int i=0; i<c.getCount(); i++){
				USRepresentative representative = new USRepresentative();		
				
				representative.id = c.getInt(c
						.getColumnIndexOrThrow("id"));
				representative.name = c.getString(c
						.getColumnIndexOrThrow("representative_name"));
				representative.state_id = c.getInt(c
						.getColumnIndexOrThrow("state_id"));
				representative.photo = c.getString(c
						.getColumnIndexOrThrow("representative_photo"));
				representative.party = c.getString(c
						.getColumnIndexOrThrow("party"));
					
				representatives.add(representative);
				c.moveToNext();
			}
		}
		
		c.close();
		return representatives;
	}

}
