/*
 * Process-wide singleton around the writable SQLite database taken from the MySqliteHelper
 * singleton; getInstance creates and opens it once and exposes the handle through db.
 */
package com.synobex.civicscore.model;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class MyDatabase {
    private MySqliteHelper dbHelper = null;
    public SQLiteDatabase db;
    private boolean opened = false;
    private final Context mContext;
    private static MyDatabase myDB;

    private MyDatabase(Context context, String dbName, int dbVersion) {
        mContext = context;
        dbHelper = MySqliteHelper.getInstance(context, dbName, dbVersion);
        opened = false;
    }

    /**
     * Only the first call's name and version take effect; later calls return the same object
     * whatever arguments they pass.
     */
    public static MyDatabase getInstance(Context context, String dbName, int dbVersion) {
        if (myDB == null) {
            // The application context is stored, so the singleton does not keep an activity alive.
            myDB = new MyDatabase(context.getApplicationContext(), dbName, dbVersion);
            myDB.open();
        }
        return myDB;
    }

    /**
     * If opening fails the error is only logged, leaving db null and opened false.
     */
    private MyDatabase open() throws SQLException {
        try {
            if (!opened) {
                db = dbHelper.getWritableDatabase();
                opened = true;
            }
        }
        catch (Exception ex) {
            Log.e("MyDatabase", ex.toString());
        }
        return this;
    }

    /**
     * The helper is closed only if open succeeded; opened is reset either way.
     */
    public void close() {
        if (opened) dbHelper.close();
        opened = false;
    }
}
