/*
 * Singleton SQLiteOpenHelper that builds the database from SQL scripts in the app assets. onCreate
 * runs the create-table script and then the insert-data script, each in its own transaction.
 * onUpgrade runs the drop-table script in a transaction and then calls onCreate to rebuild. Every
 * script is split the same way: non-blank lines gather in a buffer until a line ends with a
 * semicolon, and then the gathered text is executed as one statement.
 */
package com.synobex.civicscore.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MySqliteHelper extends SQLiteOpenHelper{
    private String mDBName;
    private Context mContext;
    private static MySqliteHelper instance;

    private MySqliteHelper(Context context, String database, int dbVersion) {
        super(context, database, null, dbVersion);
        mContext = context;
    }

    /**
     * Later calls return the first instance and ignore their arguments.
     */
    public static MySqliteHelper getInstance(Context context, String dbName, int dbVersion){
        if (instance == null)
            instance = new MySqliteHelper(context, dbName, dbVersion);
        return  instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        AssetManager assetManager = mContext.getAssets();
        String file_name = "sqlscripts/create_tables.sql";

        long time = System.currentTimeMillis();
        Log.d(AppCommon.LOG_TAG,"Creating new database from " + file_name + ".");
        StringBuilder buffer = new StringBuilder();
        long startTime = System.currentTimeMillis();
        // All statements of the create script run in one transaction, which is committed only
        // after the whole file has been read.
        db.beginTransaction();
        InputStream istr = null;
        try {
            istr = assetManager.open(file_name);
            InputStreamReader isr = new InputStreamReader(istr);
            BufferedReader reader = new BufferedReader(isr);
            String line;
            while ((line = reader.readLine()) != null) {
                String trimmedLine = line.trim();

                // Blank lines are skipped, so they never begin a statement or pad it.
                if (trimmedLine.length() == 0)
                    continue;

                // The untrimmed line is kept with a line break, so a statement spread over several
                // lines keeps its layout.
                buffer.append(line).append("\r\n");

                // Example: the lines "CREATE TABLE t (", "id INTEGER" and ");" build one buffer
                // that runs at the third line and is then cleared. A semicolon inside a line, but
                // not at its end, does not split the statement.
                if (trimmedLine.endsWith(";")) {
                    db.execSQL(buffer.toString());
                    buffer.setLength(0);
                }
            }

            // Text after the last line ending in a semicolon is never executed.
            reader.close();

        } catch (IOException e) {
            Log.d(AppCommon.LOG_TAG,
                    "IOException thrown while attempting to create database from " +
                            file_name + ".");
            return;
        }

        // The schema is committed first, so the insert script runs in a separate transaction
        // against tables that already exist.
        db.setTransactionSuccessful();
        db.endTransaction();
        Log.d(AppCommon.LOG_TAG,"New database was created succeed from script " + file_name +
                " in "+(System.currentTimeMillis()-startTime)+"ms.");

        // insert data
        file_name = "sqlscripts/insert_data.sql";
        Log.d(AppCommon.LOG_TAG,"insert data from " + file_name + ".");

        assetManager = mContext.getAssets();
        buffer = new StringBuilder();

        startTime = System.currentTimeMillis();
        // Uses the same statement splitting as above, in a second transaction for the data rows.
        db.beginTransaction();
        istr = null;
        try {
            istr = assetManager.open(file_name);
            InputStreamReader isr = new InputStreamReader(istr);
            BufferedReader reader = new BufferedReader(isr);
            String line;
            while ((line = reader.readLine()) != null) {
                String trimmedLine = line.trim();

                if (trimmedLine.length() == 0)
                    continue;

                buffer.append(line).append("\r\n");

                if (trimmedLine.endsWith(";")) {
                    db.execSQL(buffer.toString());
                    buffer.setLength(0);
                }
            }

            reader.close();

        } catch (IOException e) {
            Log.d(AppCommon.LOG_TAG,
                    "IOException thrown while attempting to create database from " +
                            file_name+ ".");
            return;
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        Log.d(AppCommon.LOG_TAG,"data was inserted succeed from script " + file_name+
                " in "+(System.currentTimeMillis()-startTime)+"ms.");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AssetManager assetManager = mContext.getAssets();
        String file_name = "sqlscripts/drop_tables.sql";

        Log.d(AppCommon.LOG_TAG, "drop tables starts");

        StringBuilder buffer = new StringBuilder();

        long startTime = System.currentTimeMillis();
        db.beginTransaction();
        InputStream istr = null;

        try {
            istr = assetManager.open(file_name);
            InputStreamReader isr = new InputStreamReader(istr);
            BufferedReader reader = new BufferedReader(isr);
            String line;
            while ((line = reader.readLine()) != null) {
                String trimmedLine = line.trim();

                if (trimmedLine.length() == 0)
                    continue;

                buffer.append(line).append("\r\n");

                if (trimmedLine.endsWith(";")) {
                    // Only the drop script logs each statement before running it.
                    Log.d(AppCommon.LOG_TAG, "Executing SQL: \r\n" + buffer.toString());
                    db.execSQL(buffer.toString());
                    buffer.setLength(0);
                }
            }

            reader.close();

        } catch (IOException e) {
            Log.d(AppCommon.LOG_TAG,
                    "IOException thrown while attempting to create database from " +
                            file_name+ ".");
            return;
        }

        // The drop transaction is committed before onCreate opens its own transactions on the same
        // connection.
        db.setTransactionSuccessful();
        db.endTransaction();

        // create tables
        onCreate(db);

    }
}
