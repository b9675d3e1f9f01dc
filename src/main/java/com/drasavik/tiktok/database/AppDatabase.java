/*
 * Declares the Room database over the video and sound-share tables and hands out one shared
 * instance per process, built lazily on the first request. Callers reach each table through the
 * abstract DAO getters.
 */
package com.drasavik.tiktok.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.drasavik.tiktok.database.dao.Mp3Dao;
import com.drasavik.tiktok.database.dao.VideoDao;
import com.drasavik.tiktok.database.table.MyDataTypeVideo;
import com.drasavik.tiktok.database.table.SoundShareEntity;

@Database(entities = {MyDataTypeVideo.class, SoundShareEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static volatile AppDatabase instance;

    private static final String DB_NAME = "Tiktok.db";

    // Locking on the class makes the null check and the build one atomic step, so concurrent first
    // calls create just one database; the context given on the first call is the one used to build
    // it.
    public static AppDatabase getInstance(Context context) {
        synchronized (AppDatabase.class) {
            if (instance == null) {
                instance = create(context);
            }
            return instance;
        }
    }

    private static AppDatabase create(Context context) {
        return Room.databaseBuilder(context, AppDatabase.class, DB_NAME).build();
    }

    public abstract VideoDao MyDataTypeVideo();


    public abstract Mp3Dao getMp3DataList();

}
