/*
 * Creates and upgrades the app's SQLite schema and shares one open connection among the DAOs.
 * getInstance keeps a single helper per process. openDatabase and closeDatabase keep a count of
 * users, so the writable database opens on the first open and closes on the last close.
 * getDatabase hands that shared connection to AppDAO and SimpleKeyValueDAO only while the count is
 * above zero. Every open must therefore be paired with exactly one close.
 */
package com.jj.service.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jj.service.db.exception.ConnectionNotOpenedException;

import java.util.concurrent.atomic.AtomicInteger;

public class AppDatabaseHelper extends SQLiteOpenHelper {

    private Context context;

    private static AppDatabaseHelper appDatabaseHelper;

    /**
     * The context of the first call is kept; later calls ignore their argument.
     */
    public static synchronized AppDatabaseHelper getInstance(Context context){
        if(appDatabaseHelper == null)
            appDatabaseHelper = new AppDatabaseHelper(context);
        return appDatabaseHelper;
    }

    /**
     * Raising this runs onUpgrade, which drops every table and so discards all stored data.
     */
    public static final int DATABASE_VERSION = 1;

    public static final String DATABASE_NAME = "smv-app.db";

    public interface Tables {
        String SIMPLE_KEY_VALUE = "simple_key_value";
        String USER = "user";
        String VEHICLE = "vehicle";
        String NOTE = "note";
    }

    /**
     * These are the column names of simple_key_value, in the same order as its CREATE TABLE; the
     * positional INSERT in SimpleKeyValueDAO relies on that order.
     */
    public interface SimpleKeyValueColumns {
        String ID = "_id";
        String GROUP = "grp";
        String KEY = "key";
        String VALUE = "value";
        String ORDER = "ord";
    }

    // Number of callers that currently hold the database open
    private AtomicInteger mOpenCounter = new AtomicInteger();

    private SQLiteDatabase db;

    private AppDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE "+ Tables.SIMPLE_KEY_VALUE +" (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE," + "grp TEXT," + "key TEXT," + "value TEXT," + "ord TEXT);");

        db.execSQL("CREATE TABLE "+Tables.USER+" (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE," +
                "username TEXT," +
                "password TEXT," +
                "email TEXT," +
                "phone TEXT)");

        db.execSQL("CREATE TABLE "+Tables.VEHICLE+" (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE," +
                "vtype TEXT," +
                "brand TEXT," +
                "model TEXT," +
                "reg_no TEXT," +
                "nickname TEXT)");

        db.execSQL("CREATE TABLE "+Tables.NOTE+" (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE," +
                "vehicle_id INTEGER," +
                "note TEXT, added_date TEXT, flag INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS "+ Tables.SIMPLE_KEY_VALUE);
        db.execSQL("DROP TABLE IF EXISTS "+ Tables.USER);
        db.execSQL("DROP TABLE IF EXISTS "+ Tables.VEHICLE);
        db.execSQL("DROP TABLE IF EXISTS "+ Tables.NOTE);
        onCreate(db);
    }

    public synchronized void openDatabase() {
        // Only the call that raises the count from 0 to 1 opens the connection; later callers
        // reuse db.
        if (mOpenCounter.incrementAndGet() == 1) {
            db = getWritableDatabase();
        }
    }

    public synchronized void closeDatabase() {
        // For example, two opens bring the count to 2, and one close leaves it at 1 with the
        // connection still open. The second close brings it to 0, closes the connection and clears
        // db.
        if (mOpenCounter.decrementAndGet() == 0) {
            if (db != null && db.isOpen()) {
                db.close();
            }
            db = null;
        }
    }

    SQLiteDatabase getDatabase() throws ConnectionNotOpenedException {
        if(mOpenCounter.get() > 0)
            return db;
        else
            throw new ConnectionNotOpenedException("");
    }
}
