/*
 * Opens a SQLite file at schema version 1 holding one favorites table keyed by path, with time and
 * duration columns. getInstance lazily creates one shared helper, and onUpgrade drops and
 * recreates the table, so stored favorites are lost on a version change.
 */
package com.image.singleselector.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {

    private static DataBaseHelper instance;

    public static DataBaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DataBaseHelper.class) {
                if (instance == null) {
                    // The application context keeps the long-lived singleton from holding on to an
                    // activity.
                    instance = new DataBaseHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
    public DataBaseHelper(Context context) {
        super(context, "gallery_favorite.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE favorite_table (favorite_path varchar(20) primary key, favorite_time integer, favorite_duration integer);";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS favorite_table");
        onCreate(db);
    }
}
