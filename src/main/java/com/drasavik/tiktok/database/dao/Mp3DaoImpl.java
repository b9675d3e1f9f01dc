/*
 * Builds four statement adapters for the MyDataTypeMp3 table from SoundShareEntity objects: an
 * insert that can leave the id to SQLite, a delete by id, a full-row update by id and a plain
 * delete-by-id statement. Each adapter binds fields to the positional placeholders in the order
 * its SQL lists the columns.
 */
package com.drasavik.tiktok.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drasavik.tiktok.database.table.SoundShareEntity;

public final class Mp3DaoImpl implements Mp3Dao {

    public Mp3DaoImpl(RoomDatabase roomDatabase) {
        // The adapters are only constructed; none of them is kept.
        new EntityInsertionAdapter<SoundShareEntity>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, SoundShareEntity entity) {
                // nullif(?, 0) turns id 0 into NULL so SQLite picks a new id. For example, id 0
                // yields the next free id, while id 7 inserts row 7, and if row 7 already exists
                // the insert aborts.
                supportSQLiteStatement.bindLong(1, entity.id);
                // A null field has to go through bindNull because bindString does not accept null.
                if (entity.postId == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, entity.postId);
                }
                if (entity.soundShareUrl == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, entity.soundShareUrl);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `MyDataTypeMp3`(`id`,`post_id`,`sound_share_url`) VALUES (nullif(?, 0),?,?)";
            }
        };
        new EntityDeletionOrUpdateAdapter<SoundShareEntity>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, SoundShareEntity entity) {
                // Only the key is bound, so an entity needs only the right id to have its row
                // deleted.
                supportSQLiteStatement.bindLong(1, entity.id);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `MyDataTypeMp3` WHERE `id` = ?";
            }
        };
        new EntityDeletionOrUpdateAdapter<SoundShareEntity>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, SoundShareEntity entity) {
                supportSQLiteStatement.bindLong(1, entity.id);
                if (entity.postId == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, entity.postId);
                }
                if (entity.soundShareUrl == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, entity.soundShareUrl);
                }
                // The fourth placeholder is the WHERE id and takes the same value as the SET id,
                // so the row keeps its key.
                supportSQLiteStatement.bindLong(4, entity.id);
            }

            @Override
            public String createQuery() {
                // With OR ABORT, a constraint violation undoes this statement's changes and raises
                // an error.
                return "UPDATE OR ABORT `MyDataTypeMp3` SET `id` = ?,`post_id` = ?,`sound_share_url` = ? WHERE `id` = ?";
            }
        };
        new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // A SharedSQLiteStatement is compiled once and reused; whoever acquires it binds
                // the id.
                return "DELETE FROM MyDataTypeMp3 WHERE id = ?";
            }
        };
    }
}
