/*
 * Stores and reads rows of the simple_key_value table, each holding a group, key, value and text
 * order. Both insertData overloads run inside a transaction on the connection from
 * AppDatabaseHelper.getDatabase(), so the helper must be open. The list form compiles one
 * statement and reuses it for every row, committing all of the rows or none. getOrderedData
 * returns the rows of one group, sorted numerically by their order column.
 */
package com.jj.service.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

public class SimpleKeyValueDAO {

    private Context context;
    private AppDatabaseHelper dbHelper;

    public SimpleKeyValueDAO(Context context,
                             AppDatabaseHelper dbHelper){
        this.context = context;
        this.dbHelper = dbHelper;
    }

    public boolean insertData(SimpleKeyValue keyValue) throws Exception{
        SQLiteDatabase database = dbHelper.getDatabase();
        // The insert is committed only if setTransactionSuccessful is reached before
        // endTransaction runs in finally; any exception rolls it back.
        database.beginTransactionNonExclusive();
        try {
            // Values are positional, so they must follow the column order id, grp, key, value, ord
            // from the CREATE TABLE.
            String sqlInsert="INSERT INTO " + AppDatabaseHelper.Tables.SIMPLE_KEY_VALUE + " VALUES (?,?,?,?,?);";
            SQLiteStatement insertStatement=database.compileStatement(sqlInsert);

            // id is always bound, while a null string is left unbound and is therefore stored as
            // SQL NULL.
            insertStatement.bindLong(1, keyValue.id);
            if(keyValue.group != null)
                insertStatement.bindString(2, keyValue.group);
            if(keyValue.key != null)
                insertStatement.bindString(3, keyValue.key);
            if(keyValue.value != null)
                insertStatement.bindString(4, keyValue.value);
            if(keyValue.order != null)
                insertStatement.bindString(5, keyValue.order);

            insertStatement.execute();
            insertStatement.close();

            database.setTransactionSuccessful();

        } catch (Exception e) {
            throw e;
        } finally {
            database.endTransaction();
        }
        return true;
    }

    /**
     * An empty list commits a transaction that inserts nothing, and the method still returns true.
     */
    public boolean insertData(ArrayList<SimpleKeyValue> listKeyValue) throws Exception{
        SQLiteDatabase database = dbHelper.getDatabase();
        database.beginTransactionNonExclusive();
        try {
            String sqlInsert="INSERT INTO " + AppDatabaseHelper.Tables.SIMPLE_KEY_VALUE + " VALUES (?,?,?,?,?);";
            SQLiteStatement insertStatement=database.compileStatement(sqlInsert);
            for(SimpleKeyValue keyValue : listKeyValue) {
                // Clearing is needed because a reused statement keeps its earlier bindings;
                // without it, a null field would take the previous row's value.
                insertStatement.clearBindings();

                insertStatement.bindLong(1, keyValue.id);
                if(keyValue.group != null)
                    insertStatement.bindString(2, keyValue.group);
                if(keyValue.key != null)
                    insertStatement.bindString(3, keyValue.key);
                if(keyValue.value != null)
                    insertStatement.bindString(4, keyValue.value);
                if(keyValue.order != null)
                    insertStatement.bindString(5, keyValue.order);

                insertStatement.execute();
            }
            insertStatement.close();
            // This is reached only if every row was inserted, so one failing row rolls back the
            // whole list.
            database.setTransactionSuccessful();

        } catch (Exception e) {
            throw e;
        } finally {
            database.endTransaction();
        }
        return true;
    }

    /**
     * Returns an empty list when the group has no rows.
     */
    public ArrayList<SimpleKeyValue> getOrderedData(String group) throws Exception{
        ArrayList<SimpleKeyValue> listKeyValue = new ArrayList<SimpleKeyValue>();

        // ord is TEXT, so it is cast for sorting: "2" sorts before "10", whereas text order would
        // put "10" first.
        String query = "SELECT * FROM " + AppDatabaseHelper.Tables.SIMPLE_KEY_VALUE
                + " WHERE " + AppDatabaseHelper.SimpleKeyValueColumns.GROUP
                + "=?"
                + " ORDER BY CAST("+ AppDatabaseHelper.SimpleKeyValueColumns.ORDER + " AS INTEGER)";

        Cursor c = dbHelper.getDatabase().rawQuery(query, new String[]{String.valueOf(group)});
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    while (!c.isAfterLast()) {

                        SimpleKeyValue keyValue = new SimpleKeyValue();

                        keyValue.id = c.getInt(c.getColumnIndex(AppDatabaseHelper.SimpleKeyValueColumns.ID));
                        keyValue.key = c.getString(c.getColumnIndex(AppDatabaseHelper.SimpleKeyValueColumns.KEY));
                        keyValue.value = c.getString(c.getColumnIndex(AppDatabaseHelper.SimpleKeyValueColumns.VALUE));
                        keyValue.group = c.getString(c.getColumnIndex(AppDatabaseHelper.SimpleKeyValueColumns.GROUP));
                        keyValue.order = c.getString(c.getColumnIndex(AppDatabaseHelper.SimpleKeyValueColumns.ORDER));

                        listKeyValue.add(keyValue);

                        c.moveToNext();
                    }
                }
            } catch (Throwable e) {
                // Closing here and again after the block covers both the failing path and the
                // normal path; the isClosed check stops a second close.
                if (c != null && !c.isClosed()) {
                    c.close();
                }
                throw e;
            }
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }

        return listKeyValue;
    }

    public static class SimpleKeyValue{
        public int id;
        public String group;
        public String key;
        public String value;
        public String order;

        public SimpleKeyValue(){

        }

        /**
         * This constructor takes key and value before group, which differs from the column order.
         */
        public SimpleKeyValue(int id, String key, String value, String group, String order){
            this.id = id;
            this.key = key;
            this.value = value;
            this.group = group;
            this.order = order;
        }
    }
}
