/*
 * Keeps a record's columns in a ContentValues map. Setters and JSON fill the map, and load and
 * save move it to and from the table. Each database call opens a new helper and database for the
 * app id and database name and closes it at the end, so no connection is held between calls. The
 * first open of a file runs the schema script statement by statement. The version is fixed at 1,
 * so a changed script never reaches a file that already exists.
 */
package com.dralatix.quickstart.activerecord;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dralatix.application.QMApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Scanner;

/**
 * A row of a table in one of an app's SQLite databases: one database per app id and database
 * name, created from the schema that ships as assets/&lt;database&gt;.sql.
 */
public class ActiveRecord {

    private final String appId;
    private final String table;
    private final String database;
    /**
     * Maps column names to values; a key the table lacks makes save throw.
     */
    protected final ContentValues values = new ContentValues();

    public ActiveRecord(String appId, String table, String database) {
        this.appId = appId;
        this.table = table;
        this.database = database;
    }

    /**
     * Removes every row of the table in that app's file only; other apps' files are untouched.
     */
    public static void deleteAll(String appId, String table, String database) {
        SQLiteDatabase db = open(appId, database);
        try {
            db.delete(table, null, null);
        } finally {
            db.close();
        }
    }

    public String getString(String key) {
        return values.getAsString(key);
    }

    public void setString(String key, String value) {
        values.put(key, value);
    }

    public void setWithJSONObject(JSONObject jsonObject) throws JSONException {
        for (Iterator<String> i = jsonObject.keys(); i.hasNext();) {
            String key = i.next();
            // Every value is stored as text, so 5 becomes "5" and a nested object becomes its JSON
            // text. JSON null becomes SQL NULL.
            values.put(key, jsonObject.isNull(key) ? null : jsonObject.get(key).toString());
        }
    }

    /**
     * Inserts the record, or replaces the row with the same primary key.
     */
    public void save() {
        SQLiteDatabase db = open(appId, database);
        try {
            // A row that clashes on a unique or primary key is deleted first, so its columns
            // missing from values come back as defaults or NULL.
            db.replaceOrThrow(table, null, values);
        } finally {
            db.close();
        }
    }

    /**
     * Reads the first row whose column holds the value into this record, if there is one.
     */
    public void load(String column, String value) {
        SQLiteDatabase db = open(appId, database);
        try {
            // The column name goes into the SQL unbound, so it must be a real column name. The
            // value is bound, and the limit "1" keeps a single row.
            Cursor cursor = db.query(table, null, column + " = ?", new String[] {value}, null, null, null, "1");
            if (cursor.moveToFirst()) {
                // Copies the row's columns over values and keeps keys the row lacks; with no row,
                // values is left as it was.
                DatabaseUtils.cursorRowToContentValues(cursor, values);
            }
            cursor.close();
        } finally {
            db.close();
        }
    }

    private static synchronized SQLiteDatabase open(String appId, final String database) {
        // The file name joins the app id and the database name. For example, app id 42 and
        // UserInfoDB give 42_UserInfoDB.db, so each event keeps separate data.
        return new SQLiteOpenHelper(QMApplication.context, appId + "_" + database + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                try {
                    InputStream in = QMApplication.context.getAssets().open(database + ".sql");
                    // The script is split on every semicolon, so no statement in it may hold a
                    // semicolon of its own.
                    Scanner statements = new Scanner(in, "UTF-8").useDelimiter(";");
                    while (statements.hasNext()) {
                        String statement = statements.next().trim();
                        if (statement.length() > 0) {
                            db.execSQL(statement);
                        }
                    }
                    in.close();
                } catch (IOException e) {
                    // A missing script makes the first open fail with an unchecked exception.
                    throw new IllegalStateException("No schema for database " + database, e);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }
}
