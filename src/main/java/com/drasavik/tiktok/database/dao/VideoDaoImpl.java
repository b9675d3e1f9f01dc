/*
 * Room DAO for the MyDataTypeVideo table. The constructor builds insert, delete, update and plain
 * delete-by-id adapters that bind MyDataTypeVideo fields to positional placeholders. Only the
 * delete adapter is used, by delete(), which runs it inside a transaction on the shared database.
 */
package com.drasavik.tiktok.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drasavik.tiktok.database.table.MyDataTypeVideo;

public final class VideoDaoImpl implements VideoDao {
    /**
     * The database whose transaction methods wrap each delete call.
     */
    public final RoomDatabase database;
    /**
     * Holds a compiled DELETE that is reused on each call and binds only the entity's id.
     */
    private final EntityDeletionOrUpdateAdapter deleteAdapter;

    public VideoDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        // Only the delete adapter is kept; the others are just constructed.
        new EntityInsertionAdapter<MyDataTypeVideo>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, MyDataTypeVideo myDataTypeVideo) {
                // nullif(?, 0) sends id 0 as NULL, so SQLite assigns a new AUTOINCREMENT id. A
                // non-zero id is inserted as given, and the insert aborts if that id already
                // exists.
                supportSQLiteStatement.bindLong(1, myDataTypeVideo.id);
                // Null strings are bound with bindNull because bindString does not accept null;
                // the same pattern applies to the other text columns.
                if (myDataTypeVideo.postId == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, myDataTypeVideo.postId);
                }
                if (myDataTypeVideo.videoShareUrl == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, myDataTypeVideo.videoShareUrl);
                }
                if (myDataTypeVideo.videoThumbUrl == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, myDataTypeVideo.videoThumbUrl);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `MyDataTypeVideo`(`id`,`post_id`,`video_share_url`,`video_thumb_url`) VALUES (nullif(?, 0),?,?,?)";
            }
        };
        deleteAdapter = new EntityDeletionOrUpdateAdapter<MyDataTypeVideo>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, MyDataTypeVideo myDataTypeVideo) {
                // Only the primary key is bound, so the row is found by id alone. If no row has
                // that id, nothing is deleted and no error is raised.
                supportSQLiteStatement.bindLong(1, myDataTypeVideo.id);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `MyDataTypeVideo` WHERE `id` = ?";
            }
        };
        new EntityDeletionOrUpdateAdapter<MyDataTypeVideo>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, MyDataTypeVideo myDataTypeVideo) {
                // Update placeholders 1 to 4 fill the SET columns in the order the SQL lists them.
                supportSQLiteStatement.bindLong(1, myDataTypeVideo.id);
                if (myDataTypeVideo.postId == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, myDataTypeVideo.postId);
                }
                if (myDataTypeVideo.videoShareUrl == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, myDataTypeVideo.videoShareUrl);
                }
                if (myDataTypeVideo.videoThumbUrl == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, myDataTypeVideo.videoThumbUrl);
                }
                // Placeholder 5 is the WHERE id and reuses the entity's own id, so the row keeps
                // its key.
                supportSQLiteStatement.bindLong(5, myDataTypeVideo.id);
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `MyDataTypeVideo` SET `id` = ?,`post_id` = ?,`video_share_url` = ?,`video_thumb_url` = ? WHERE `id` = ?";
            }
        };
        new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // A plain statement compiled once and reused; the caller binds the id before
                // running it.
                return "DELETE FROM MyDataTypeVideo WHERE id = ?";
            }
        };
    }

    @Override
    public void delete(MyDataTypeVideo myDataTypeVideo) {
        // setTransactionSuccessful runs only after handle returns. If handle throws,
        // endTransaction in the finally block rolls back and the exception still reaches the
        // caller. A call made inside an outer transaction joins it.
        this.database.beginTransaction();
        try {
            this.deleteAdapter.handle(myDataTypeVideo);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
