/*
 * Room DAO for sound-share rows; it declares no operations.
 */
package com.drasavik.tiktok.database.dao;

import androidx.room.Dao;

@Dao
public interface Mp3Dao {

}
