/*
 * Holds the database handle the controllers share: the constructor reads the database name and
 * version from resources, obtains the MyDatabase helper for them and keeps its db, while
 * subclasses fill in mTableName.
 */
package com.synobex.civicscore.controller;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.synobex.civicscore.R;
import com.synobex.civicscore.model.MyDatabase;

public class BaseController {

    // Passed in from client context
    public Context mContext;
    protected String mDbName;
    protected int mDbVersion;
    public SQLiteDatabase mDb;
    protected String mTableName;

    public BaseController(Context context) {
        mDbName = context.getResources().getString(R.string.DATABASE_NAME);
        mDbVersion = context.getResources().getInteger(R.integer.DATABASE_VERSION);
        MyDatabase myDatabaseHelper = MyDatabase.getInstance(context, mDbName, mDbVersion);
        mDb = myDatabaseHelper.db;
        mContext = context;
    }
}
