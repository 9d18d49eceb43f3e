/*
 * Keeps one SQLite helper for the database file "music_favorite.db" at version 1, with a single
 * favorite_table keyed by path that stores a title and an integer duration. getInstance builds the
 * helper once from the application context, using a check inside a class lock. onUpgrade drops the
 * table and recreates it, so any version increase deletes every stored favorite.
 */
package com.video.music;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MusicDataBaseHelper extends SQLiteOpenHelper {
    private static MusicDataBaseHelper instance;

    public MusicDataBaseHelper(Context context){
        super(context,"music_favorite.db",null,1);
    }

    public static MusicDataBaseHelper getInstance(Context context){
        if(instance == null){
            synchronized (MusicDataBaseHelper.class) {
                if (instance == null) {
                    instance = new MusicDataBaseHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String create_favorite = "CREATE TABLE favorite_table (favorite_path varchar(50) primary key, favorite_title varchar(50), favorite_duration integer);";
        db.execSQL(create_favorite);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String delete_favorite = "DROP TABLE IF EXISTS favorite_table";
        db.execSQL(delete_favorite);
        onCreate(db);
    }
}
