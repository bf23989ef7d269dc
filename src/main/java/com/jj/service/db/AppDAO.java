/*
 * Reads and writes the user, vehicle and note tables through the connection that AppDatabaseHelper
 * keeps open. Every method first calls dbHelper.getDatabase(), so callers must call openDatabase()
 * before and closeDatabase() after; otherwise ConnectionNotOpenedException is thrown. The save
 * methods map positional array entries, or a NoteInfo, into ContentValues and insert one row. The
 * query methods walk a Cursor into VehicleInfo, NoteInfo or a JSONObject. Caught exceptions are
 * rethrown unchanged.
 */
package com.jj.service.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jj.service.common.Constants;
import com.jj.service.db.exception.ConnectionNotOpenedException;
import com.jj.service.db.model.NoteInfo;
import com.jj.service.db.model.VehicleInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class AppDAO {

    private Context context;
    private AppDatabaseHelper dbHelper;
    /**
     * The pattern puts the month first, then the day, then a 12-hour time with AM/PM, so it
     * differs from the day-first output of Utility.formatDate.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm aa");

    public AppDAO(Context context, AppDatabaseHelper dbHelper){
        this.context = context;
        this.dbHelper = dbHelper;
    }

    /**
     * Expects data in the order username, password, email, phone; an array shorter than four
     * throws ArrayIndexOutOfBoundsException. When the method returns normally, the result is
     * always true.
     */
    public boolean saveUser(String[] data) throws Exception{
        SQLiteDatabase database = dbHelper.getDatabase();

        try {
            ContentValues values = new ContentValues();
            values.put("username", data[0]);
            values.put("password", data[1]);
            values.put("email", data[2]);
            values.put("phone", data[3]);

            database.insert(AppDatabaseHelper.Tables.USER,
                    null, values);

        } catch (Exception e) {
            throw e;
        }
        return true;
    }

    public boolean isUsernameExists(String username) throws Exception{
        SQLiteDatabase database = dbHelper.getDatabase();
        boolean isExists = false;
        try {
            // The username is bound as a parameter, and one matching row or several make the
            // result true.
            String selectQuery = "SELECT * FROM " + AppDatabaseHelper.Tables.USER + " WHERE username=?";

            Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(username)});
            if(cursor.getCount() != 0){
                isExists = true;
            } else {
                isExists = false;
            }
            cursor.close();
        } catch (Exception e) {
            throw e;
        }
        return isExists;
    }

    /**
     * Returns null when no row matches both username and password. Otherwise it returns a
     * JSONObject, keyed by the Constants.PREF_* names, that holds the id, username, email and
     * phone of the first matching row.
     */
    public JSONObject authenticateUser(String username, String password) throws Exception{
        SQLiteDatabase database = dbHelper.getDatabase();

        JSONObject userDetails = null;

        try {
            String selectQuery = "SELECT * FROM " + AppDatabaseHelper.Tables.USER
                    + " WHERE username=? AND password=?";

            Cursor cursor = database.rawQuery(selectQuery,
                    new String[]{String.valueOf(username), String.valueOf(password)});
            if(cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                userDetails = new JSONObject();

                userDetails.put(Constants.PREF_USER_ID, cursor.getInt(cursor.getColumnIndex("_id")));
                userDetails.put(Constants.PREF_USER_NAME, cursor.getString(cursor.getColumnIndex("username")));
                userDetails.put(Constants.PREF_EMAIL, cursor.getString(cursor.getColumnIndex("email")));
                userDetails.put(Constants.PREF_PHONE, cursor.getString(cursor.getColumnIndex("phone")));

            } else {
                userDetails = null;
            }
            if(cursor != null)
                cursor.close();
        } catch (Exception e) {
            throw e;
        }
        return userDetails;
    }

    /**
     * data must hold the vehicle type, brand, model, registration number and nickname, in that
     * order.
     */
    public boolean saveVehicle(String data[]) throws Exception{
        SQLiteDatabase database = dbHelper.getDatabase();

        try {
            ContentValues values = new ContentValues();
            values.put("vtype", data[0]);
            values.put("brand", data[1]);
            values.put("model", data[2]);
            values.put("reg_no", data[3]);
            values.put("nickname", data[4]);

            database.insert(AppDatabaseHelper.Tables.VEHICLE,
                    null, values);

        } catch (Exception e) {
            throw e;
        }
        return true;
    }

    /**
     * Returns every vehicle row, or an empty list when the table is empty; the result is never
     * null.
     */
    public ArrayList<VehicleInfo> getMyVehicles() throws ConnectionNotOpenedException {
        ArrayList<VehicleInfo> list = new ArrayList<>();
        SQLiteDatabase database = dbHelper.getDatabase();
        try {
            String selectQuery = "SELECT * FROM vehicle";

            Cursor cursor = database.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    VehicleInfo vehicleInfo = new VehicleInfo();

                    // Column indexes are looked up by name, so these names must match the CREATE
                    // TABLE statements in AppDatabaseHelper.
                    vehicleInfo.id = cursor.getInt(cursor.getColumnIndex("_id"));
                    vehicleInfo.nickname = cursor.getString(cursor.getColumnIndex("nickname"));
                    vehicleInfo.regNumber = cursor.getString(cursor.getColumnIndex("reg_no"));
                    // Brand and model are joined for display, so brand "X" and model "Y" give "X -
                    // Y"; the vtype column is not read.
                    vehicleInfo.model = cursor.getString(cursor.getColumnIndex("brand"))
                            + " - " + cursor.getString(cursor.getColumnIndex("model"));

                    list.add(vehicleInfo);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            throw e;
        }
        return list;
    }

    /**
     * Returns null when no vehicle has this id. Because _id is the primary key, at most one row
     * matches, so the loop runs at most once.
     */
    public VehicleInfo getMyVehicle(int vehicleId) throws ConnectionNotOpenedException {
        VehicleInfo vehicleInfo = null;
        SQLiteDatabase database = dbHelper.getDatabase();
        try {
            String selectQuery = "SELECT * FROM vehicle WHERE _id="+vehicleId;

            Cursor cursor = database.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    vehicleInfo = new VehicleInfo();

                    vehicleInfo.id = cursor.getInt(cursor.getColumnIndex("_id"));
                    vehicleInfo.nickname = cursor.getString(cursor.getColumnIndex("nickname"));
                    vehicleInfo.regNumber = cursor.getString(cursor.getColumnIndex("reg_no"));
                    vehicleInfo.model = cursor.getString(cursor.getColumnIndex("brand"))
                            + " - " + cursor.getString(cursor.getColumnIndex("model"));

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            throw e;
        }
        return vehicleInfo;
    }

    /**
     * vehicleId and note come from the caller, while added_date is set to the current time. flag
     * starts at 0, which is the value getNewNotes filters on.
     */
    public boolean saveNote(NoteInfo noteInfo) throws Exception{
        SQLiteDatabase database = dbHelper.getDatabase();

        try {
            ContentValues values = new ContentValues();
            values.put("vehicle_id", noteInfo.vehicleId);
            values.put("note", noteInfo.note);
            values.put("added_date", dateFormat.format(new Date()));
            values.put("flag", 0);

            database.insert(AppDatabaseHelper.Tables.NOTE,
                    null, values);

        } catch (Exception e) {
            throw e;
        }
        return true;
    }

    public ArrayList<NoteInfo> getNewNotes(int vehicleId) throws ConnectionNotOpenedException {
        ArrayList<NoteInfo> list = new ArrayList<>();
        SQLiteDatabase database = dbHelper.getDatabase();
        try {
            // Only notes of this vehicle whose flag is still 0 are returned; the query has no
            // ORDER BY, and when nothing matches the result is an empty list.
            String selectQuery = "SELECT * FROM note WHERE vehicle_id="+vehicleId+" AND flag=0";

            Cursor cursor = database.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    NoteInfo noteInfo = new NoteInfo();

                    noteInfo.id = cursor.getInt(cursor.getColumnIndex("_id"));
                    noteInfo.vehicleId  = cursor.getInt(cursor.getColumnIndex("vehicle_id"));
                    noteInfo.note = cursor.getString(cursor.getColumnIndex("note"));
                    // The date is kept as the stored text and is not parsed.
                    noteInfo.date = cursor.getString(cursor.getColumnIndex("added_date"));

                    list.add(noteInfo);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            throw e;
        }
        return list;
    }
}
