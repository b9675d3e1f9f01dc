/*
 * Binds AppDatabase to SQLite. createOpenHelper supplies the schema callbacks Room runs when the
 * file is created, opened or checked, and createInvalidationTracker names the two tables whose
 * writes are watched. Each DAO getter builds its DAO once per database object. clearAllTables
 * empties both tables together, then compacts the file. The SQL, the column checks in
 * validateMigration and the two hash strings passed to RoomOpenHelper must stay in step with the
 * entity classes, because Room compares the stored identity hash and the table layout when it
 * opens the file.
 */
package com.drasavik.tiktok.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.drasavik.tiktok.database.dao.Mp3Dao;
import com.drasavik.tiktok.database.dao.Mp3DaoImpl;
import com.drasavik.tiktok.database.dao.VideoDao;
import com.drasavik.tiktok.database.dao.VideoDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * The DAOs are cached in volatile fields, so the unlocked first read in each getter sees a
     * fully built object.
     */
    private volatile Mp3Dao _mp3Dao;
    private volatile VideoDao _videoDao;

    @Override
    public void clearAllTables() {
        // This call blocks on disk work, so Room throws if it is made on the main thread.
        assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so either both tables end up empty or, if one
            // statement fails, neither is changed.
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `MyDataTypeVideo`");
            writableDatabase.execSQL("DELETE FROM `MyDataTypeMp3`");
            super.setTransactionSuccessful();
        } finally {
            // This commits only if setTransactionSuccessful was reached; otherwise both deletes
            // are rolled back.
            super.endTransaction();
            // A full WAL checkpoint copies logged pages back into the main file so the VACUUM that
            // follows can shrink it. The cursor is closed at once because only the side effect is
            // wanted.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so the step is skipped while an outer
            // transaction is still open, for example when this method is called from within one.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // A write to either named table marks observed queries on that table as stale.
        return new InvalidationTracker(this, "MyDataTypeVideo", "MyDataTypeMp3");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Delegate(1) must match the version 1 declared on AppDatabase. The two trailing strings
        // are the identity hashes that RoomOpenHelper compares with the row in room_master_table.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // AUTOINCREMENT means ids are never reused. The insert adapters send id 0 as NULL,
                // so SQLite assigns the next id.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `MyDataTypeVideo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `post_id` TEXT, `video_share_url` TEXT, `video_thumb_url` TEXT)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `MyDataTypeMp3` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `post_id` TEXT, `sound_share_url` TEXT)");
                // room_master_table keeps the identity hash in a single row, which later opens
                // read to detect a changed schema.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"32b508833e19e319cbde9b76c17fba4c\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Only the two data tables are dropped; the master table and its hash row stay in
                // place.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `MyDataTypeVideo`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `MyDataTypeMp3`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // mCallbacks is null when no callbacks were added to the builder, so the loop is
                // guarded.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The open connection is recorded for the base class and the invalidation tracker
                // is set up on it before user callbacks run, so those callbacks already see change
                // tracking in place.
                AppDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                AppDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void validateMigration(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Each Column lists name, type, NOT NULL flag and primary key position. Only id is
                // NOT NULL and key position 1; the other columns are nullable with position 0. The
                // two empty sets mean no foreign keys and no indices are expected.
                HashMap hashMap = new HashMap(4);
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                hashMap.put("post_id", new TableInfo.Column("post_id", "TEXT", false, 0));
                hashMap.put("video_share_url", new TableInfo.Column("video_share_url", "TEXT", false, 0));
                hashMap.put("video_thumb_url", new TableInfo.Column("video_thumb_url", "TEXT", false, 0));
                TableInfo tableInfo = new TableInfo("MyDataTypeVideo", hashMap, new HashSet(0), new HashSet(0));
                TableInfo read = TableInfo.read(supportSQLiteDatabase, "MyDataTypeVideo");
                // Any mismatch between the expected layout and the one read from the file throws,
                // and the message shows both layouts.
                if (!tableInfo.equals(read)) {
                    String expected = String.valueOf(tableInfo);
                    String found = String.valueOf(read);
                    StringBuilder sb = new StringBuilder(expected.length() + 55 + found.length());
                    sb.append("Migration didn't properly handle MyDataTypeVideo(");
                    sb.append("com.rqrapps.videodownloader.tiktok.video.database.table.MyDataTypeVideo");
                    sb.append(").\n");
                    sb.append(" Expected:\n");
                    sb.append(expected);
                    sb.append("\n");
                    sb.append(" Found:\n");
                    sb.append(found);
                    throw new IllegalStateException(sb.toString());
                }
                // The sound table gets the same check with its three columns.
                HashMap hashMap2 = new HashMap(3);
                hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                hashMap2.put("post_id", new TableInfo.Column("post_id", "TEXT", false, 0));
                hashMap2.put("sound_share_url", new TableInfo.Column("sound_share_url", "TEXT", false, 0));
                TableInfo tableInfo2 = new TableInfo("MyDataTypeMp3", hashMap2, new HashSet(0), new HashSet(0));
                TableInfo read2 = TableInfo.read(supportSQLiteDatabase, "MyDataTypeMp3");
                if (!tableInfo2.equals(read2)) {
                    String expected2 = String.valueOf(tableInfo2);
                    String found2 = String.valueOf(read2);
                    StringBuilder sb2 = new StringBuilder(expected2.length() + 51 + found2.length());
                    sb2.append("Migration didn't properly handle MyDataTypeMp3(");
                    sb2.append("com.rqrapps.videodownloader.tiktok.video.database.table.MyDataTypeMp3");
                    sb2.append(").\n");
                    sb2.append(" Expected:\n");
                    sb2.append(expected2);
                    sb2.append("\n");
                    sb2.append(" Found:\n");
                    sb2.append(found2);
                    throw new IllegalStateException(sb2.toString());
                }
            }
        }, "32b508833e19e319cbde9b76c17fba4c", "2043ce588dcf7d34e34f9e3b4f6c88e4")).build());
    }

    @Override
    public VideoDao MyDataTypeVideo() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // null check inside the lock stops two threads from each building one.
        if (this._videoDao != null) {
            return this._videoDao;
        }
        synchronized (this) {
            if (this._videoDao == null) {
                this._videoDao = new VideoDaoImpl(this);
            }
            return this._videoDao;
        }
    }

    @Override
    public Mp3Dao getMp3DataList() {
        // Same lazy, locked creation as the video DAO, cached separately.
        if (this._mp3Dao != null) {
            return this._mp3Dao;
        }
        synchronized (this) {
            if (this._mp3Dao == null) {
                this._mp3Dao = new Mp3DaoImpl(this);
            }
            return this._mp3Dao;
        }
    }
}
