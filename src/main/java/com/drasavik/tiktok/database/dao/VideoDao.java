/*
 * Room DAO for video rows; its one operation deletes the row matching an entity's primary key.
 */
package com.drasavik.tiktok.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;

import com.drasavik.tiktok.database.table.MyDataTypeVideo;

@Dao
public interface VideoDao {

    @Delete
    void delete(final MyDataTypeVideo obj);

}
