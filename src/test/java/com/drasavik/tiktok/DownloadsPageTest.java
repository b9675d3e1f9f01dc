/*
 * Robolectric tests for the downloads page, the full-screen player, the how-to-use button and the
 * Room database. The page tests place files with chosen modification times under
 * AppUtils.downloadPath, start MainActivity, then read DownloadedFragment's static fields
 * (results, noMedia, photos_grid, mediaAdapter) and click views in adapter rows. Because those
 * fields are static, they hold whichever page was created last. Files made before launch() are
 * listed at startup. Files made after it appear only once fetchingMediaFromDirectory() is called.
 */
package com.drasavik.tiktok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.drasavik.tiktok.Fragments.DownloadedFragment;
import com.drasavik.tiktok.Utils.AppUtils;
import com.drasavik.tiktok.database.AppDatabase;
import com.drasavik.tiktok.database.table.MyDataTypeVideo;
import com.drasavik.tiktok.myapp.MainActivity;
import com.prisha.videodownloaderfortiktok.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Executors;

/**
 * The downloads page, the player, the how-to-use page and the saved-video database.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsPageTest {
    /**
     * Set by launch(), so a test must call launch() before it reads the activity or its started
     * intents.
     */
    private MainActivity activity;

    /**
     * Makes an empty file, creating the folder first so this works on a fresh download folder. The
     * modification time sets the list order: a file stamped 2_000_000 is listed before one stamped
     * 1_000_000.
     */
    private File file(String name, long modified) throws Exception {
        File file = new File(AppUtils.downloadPath, name);
        file.getParentFile().mkdirs();
        file.createNewFile();
        file.setLastModified(modified);
        return file;
    }

    /**
     * setup() takes the activity through create, start and resume. Idling the main looper runs any
     * work posted during startup before the assertions read the page's static fields.
     */
    private void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a new row with no view to recycle, with the grid as parent, so clicks on its children
     * reach whatever listeners the adapter attached for that position.
     */
    private View row(int position) {
        return DownloadedFragment.mediaAdapter.getView(position, null, DownloadedFragment.photos_grid);
    }

    @Test
    public void gridListsFilesNewestFirstAndThePlaceholderWhenEmpty() throws Exception {
        launch();
        assertEquals(View.VISIBLE, DownloadedFragment.noMedia.getVisibility());
        assertEquals(View.GONE, DownloadedFragment.photos_grid.getVisibility());

        File older = file("1.mp4", 1_000_000);
        File newer = file("IMG_2.jpg", 2_000_000);
        // A hidden ".thumb" folder sits beside the media, and the expected list below leaves it
        // out.
        new File(AppUtils.downloadPath, ".thumb").mkdirs();
        // The files were made after launch, so the page has to be reloaded by hand to see them.
        DownloadedFragment.fetchingMediaFromDirectory();
        // "IMG_2.jpg" comes first because of its later modification time, not because of its name.
        assertEquals(Arrays.asList(newer.getPath(), older.getPath()), DownloadedFragment.results);
        assertEquals(View.GONE, DownloadedFragment.noMedia.getVisibility());
        assertEquals(View.VISIBLE, DownloadedFragment.photos_grid.getVisibility());
        // Row 0 is the .jpg and has no play icon. Row 1 is the .mp4 and shows one.
        assertEquals(View.GONE, row(0).findViewById(R.id.image_video).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.image_video).getVisibility());
    }

    @Test
    public void playIconOpensThePlayerOnThatVideo() throws Exception {
        File video = file("1.mp4", 1_000_000);
        launch();
        row(0).findViewById(R.id.image_video).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoFullscreenActivity.class.getName(), intent.getComponent().getClassName());

        PlayVideoFullscreenActivity player = Robolectric.buildActivity(PlayVideoFullscreenActivity.class, intent).setup().get();
        ShadowVideoView shadow = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals(video.getPath(), shadow.getVideoPath());
        // START means the player began playback on the path it was handed.
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }

    @Test
    public void deleteRemovesFileAndRowAndShareSendsTheFile() throws Exception {
        File first = file("1.mp4", 2_000_000);
        File second = file("2.mp4", 1_000_000);
        launch();
        // Row 0 is "1.mp4", the newer file. After it is deleted, "2.mp4" moves to row 0, and that
        // is the row shared below.
        row(0).findViewById(R.id.delete_check_layout).performClick();
        assertFalse(first.exists());
        assertEquals(Arrays.asList(second.getPath()), DownloadedFragment.results);

        // As on a device, the public Downloads folder lies inside external storage.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppUtils.downloadPath).getParentFile().getParentFile().getParentFile().toPath());
        // The share goes through a chooser that wraps an ACTION_SEND intent. Its stream URI
        // carries the app's provider authority and ends with the remaining file's name.
        row(0).findViewById(R.id.share_layout).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.prisha.videodownloaderfortiktok.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/2.mp4"));
    }

    @Test
    public void deleteFilesRemovesTheSelectedPositions() throws Exception {
        File a = file("a.mp4", 3_000_000);
        File b = file("b.mp4", 2_000_000);
        File c = file("c.mp4", 1_000_000);
        launch();
        // Takes the second fragment of the activity to be the downloads page. The cast fails if
        // the order differs.
        DownloadedFragment page = (DownloadedFragment) activity.getSupportFragmentManager().getFragments().get(1);
        // Positions index the newest-first list: 0 is a (3_000_000) and 2 is c (1_000_000), so
        // only b should survive.
        AppUtils.selectedPositions.addAll(Arrays.asList(0, 2));
        page.deleteFiles();
        assertFalse(a.exists());
        assertTrue(b.exists());
        assertFalse(c.exists());
        // deleteFiles() empties the shared selection as well as deleting the files.
        assertTrue(AppUtils.selectedPositions.isEmpty());
        assertEquals(Arrays.asList(b.getPath()), DownloadedFragment.results);
    }

    @Test
    public void howToUseButtonReturnsToTheHomePage() {
        launch();
        activity.setPagerItem(2);
        activity.findViewById(R.id.btnokunderstand).performClick();
        assertEquals(0, MainActivity.pager.getCurrentItem());
    }

    @Test
    public void databaseDeletesOneVideoRowAndClearsBothTables() throws Exception {
        AppDatabase database = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        // get() waits for the task. An assertion that fails inside it comes back as an
        // ExecutionException and fails the test.
        Executors.newSingleThreadExecutor().submit(() -> {
            SupportSQLiteDatabase sql = database.getOpenHelper().getWritableDatabase();
            for (String post : new String[]{"11", "12"}) {
                // No id is given here. The id of post 11 is read back below.
                sql.execSQL("INSERT INTO MyDataTypeVideo (post_id, video_share_url, video_thumb_url) VALUES (?, ?, ?)",
                        new Object[]{post, "share" + post, "thumb" + post});
            }
            sql.execSQL("INSERT INTO MyDataTypeMp3 (post_id, sound_share_url) VALUES (?, ?)", new Object[]{"11", "sound"});
            MyDataTypeVideo row = new MyDataTypeVideo();
            try (Cursor cursor = database.query("SELECT id FROM MyDataTypeVideo WHERE post_id = ?", new Object[]{"11"})) {
                cursor.moveToFirst();
                row.id = cursor.getInt(0);
            }
            // Only id is set on the row passed to delete. The query after it shows that only post
            // 12 is left.
            database.MyDataTypeVideo().delete(row);
            try (Cursor cursor = database.query("SELECT post_id FROM MyDataTypeVideo", null)) {
                assertEquals(1, cursor.getCount());
                cursor.moveToFirst();
                assertEquals("12", cursor.getString(0));
            }
            // Both tables are checked, because rows had been put into each one.
            database.clearAllTables();
            for (String table : new String[]{"MyDataTypeVideo", "MyDataTypeMp3"}) {
                try (Cursor cursor = database.query("SELECT * FROM " + table, null)) {
                    assertEquals(0, cursor.getCount());
                }
            }
            // Returning a value makes the lambda a Callable, which lets its body throw checked
            // exceptions.
            return null;
        }).get();
    }
}
