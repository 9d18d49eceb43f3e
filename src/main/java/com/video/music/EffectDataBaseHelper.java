/*
 * Creates the SQLite database effect_favorite.db at schema version 1 and shares one helper
 * instance, built lazily with the application context. Its single table stores favorites keyed by
 * path, with a title and a duration.
 */
package com.video.music;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EffectDataBaseHelper extends SQLiteOpenHelper {

    private static EffectDataBaseHelper instance;

    public EffectDataBaseHelper(Context context) {
        super(context,"effect_favorite.db", null, 1);
    }

    public static EffectDataBaseHelper getInstance(Context context){
        if (instance == null){
            synchronized (EffectDataBaseHelper.class){
                if (instance == null){
                    // The application context is used, so the shared instance does not hold on to
                    // the caller's activity.
                    instance = new EffectDataBaseHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // favorite_path is the primary key, so a second row with the same path is rejected.
        String create0 = "CREATE TABLE favorite_table (favorite_path varchar(50) primary key, favorite_title varchar(50), favorite_duration integer);";
        db.execSQL(create0);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty, discarding stored favorites.
        db.execSQL("DROP TABLE IF EXISTS favorite_table");
        onCreate(db);
    }
}
