package com.drasavik.tiktok.database.table;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * A saved video: a row of MyDataTypeVideo, as AppDatabase_Impl creates it. Serializable, so that it
 * can ride in an intent to the player.
 */
@Entity(tableName = "MyDataTypeVideo")
public class MyDataTypeVideo implements Serializable {
    @PrimaryKey(autoGenerate = true)
    public int id;
    @ColumnInfo(name = "post_id")
    public String postId;
    @ColumnInfo(name = "video_share_url")
    public String videoShareUrl;
    @ColumnInfo(name = "video_thumb_url")
    public String videoThumbUrl;
    /**
     * The file on this device; not a column.
     */
    @Ignore
    public String path;

    public void setPath(String path) {
        this.path = path;
    }
}
