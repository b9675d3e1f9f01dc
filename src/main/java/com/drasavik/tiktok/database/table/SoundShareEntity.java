package com.drasavik.tiktok.database.table;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A saved sound: a row of MyDataTypeMp3, as AppDatabase_Impl creates it.
 */
@Entity(tableName = "MyDataTypeMp3")
public class SoundShareEntity {
    @PrimaryKey(autoGenerate = true)
    public int id;
    @ColumnInfo(name = "post_id")
    public String postId;
    @ColumnInfo(name = "sound_share_url")
    public String soundShareUrl;
}
