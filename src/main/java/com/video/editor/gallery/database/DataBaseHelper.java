/*
 * Opens the SQLite database that holds favorites, one row per path with a time and a duration,
 * through one lazily built shared helper. A schema version change drops the table and recreates it
 * empty.
 */
package com.video.editor.gallery.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {

    private static DataBaseHelper instance;

    public DataBaseHelper(Context context) {
        // The database file name and schema version 1; raising the version number makes SQLite
        // call onUpgrade on the next open.
        super(context, "gallery_favorite.db", null, 1);
    }

    /**
     * Double-checked lazy creation: the outer null check skips the lock once the helper exists,
     * and the inner check stops two threads that both saw null from building two helpers.
     */
    public static DataBaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DataBaseHelper.class) {
                if (instance == null) {
                    instance = new DataBaseHelper(context.getApplicationContext()); // 使用ApplicationContext，防止内存泄露
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        final StringBuilder sql = new StringBuilder();
        // favorite_path is the primary key, so a second row with the same path conflicts under
        // SQLite's default insert rule.
        sql.append("CREATE TABLE favorite_table (")
                .append("favorite_path varchar(20) primary key, ")
                .append("favorite_time integer, ")
                .append("favorite_duration integer);");
        db.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades keep no data: the table is dropped and rebuilt from onCreate.
        db.execSQL("DROP TABLE IF EXISTS favorite_table");
        onCreate(db);
    }
}
