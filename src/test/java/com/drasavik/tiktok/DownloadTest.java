/*
 * Robolectric tests that drive a download from the home page's box, the paste button or a share
 * intent, and wait for the file to appear in AppUtils.downloadPath. A StubServer on port 8765
 * answers every request and serves media from a temporary folder. Each test chooses which paths
 * fail through server.down, or overrides an answer through server.replies, then checks
 * server.requests for the route the app took.
 */
package com.drasavik.tiktok;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.drasavik.tiktok.Fragments.DashboardFragment;
import com.drasavik.tiktok.Fragments.DownloadedFragment;
import com.drasavik.tiktok.Utils.AppUtils;
import com.drasavik.tiktok.Utils.BaseApp;
import com.drasavik.tiktok.myapp.MainActivity;
import com.drasavik.tiktok.server.StubServer;
import com.prisha.videodownloaderfortiktok.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * A link typed, pasted or shared goes through the home page's chain of look-ups to a file in the
 * downloads folder, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Points at the server started in setUp; post id 1001 matches the media files written there.
     */
    private static final String POST = "http://127.0.0.1:8765/@tiktok/video/1001";

    /**
     * Gives each test a fresh folder for the served media, deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;
    private byte[] video;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private EditText box;

    @Before
    public void setUp() throws Exception {
        File media = folder.newFolder("media");
        video = new byte[300_000];
        // A varying byte pattern, so comparing contents proves the right bytes arrived. For
        // example, i = 9 gives 279, which is stored as byte 23.
        for (int i = 0; i < video.length; i++) video[i] = (byte) (i * 31);
        Files.write(new File(media, "1001.mp4").toPath(), video);
        // A three-byte cover, checked later in the thumbnail folder.
        Files.write(new File(media, "1001.jpg").toPath(), new byte[]{1, 2, 3});
        server = new StubServer(8765, media);
    }

    @After
    public void tearDown() {
        // Frees port 8765 for the next test's server.
        server.stop();
    }

    private void launch(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        box = activity.findViewById(R.id.post_url);
    }

    /**
     * Index 0 is the home page, the first page the pager builds.
     */
    private DashboardFragment dashboard() {
        return (DashboardFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Types the link and presses the search button, as a user would.
     */
    private void download(String link) {
        box.setText(link);
        activity.findViewById(R.id.search_image).performClick();
    }

    /**
     * Files only, so the .thumb folder is left out. listFiles returns null while the downloads
     * folder does not exist yet.
     */
    private File[] videos() {
        return new File(AppUtils.downloadPath).listFiles(File::isFile);
    }

    private void assertDownloaded(String link) throws Exception {
        // The download is done once exactly one file exists and the box has been cleared.
        Waits.until("the download", () -> videos() != null && videos().length == 1 && box.getText().length() == 0);
        File file = videos()[0];
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));
        // The downloaded link is stored as the last one, which the paste on resume then skips.
        assertEquals(link, BaseApp.getInstance().getPrefs().getLink());
        // Starting a download turns the pager to the downloads page.
        assertEquals(1, MainActivity.pager.getCurrentItem());
        // The downloads grid's list holds the new file's path.
        assertTrue(DownloadedFragment.results.contains(file.getPath()));
    }

    private void chooseOption(int option) throws InterruptedException {
        // Waits until the latest dialog contains the option's view.
        Waits.until("the options dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(option) != null);
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    private String snackbarAfterClick(String link) {
        download(link);
        // Idling lets the snackbar show; its text view is in the activity's view tree.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void pasteButtonAndResumePasteTheCopiedLinkButSkipTheLastDownloaded() {
        launch(new Intent());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "Look at https://vm.tiktok.com/ZM8/ now"));
        activity.findViewById(R.id.btnPaste).performClick();
        // Only the link is pasted, without the words around it.
        assertEquals("https://vm.tiktok.com/ZM8/", box.getText().toString());

        box.setText("");
        // The stored last link differs only in letter case, and the resume still skips it, so the
        // comparison ignores case.
        BaseApp.getInstance().getPrefs().setLink("https://VM.tiktok.com/ZM8/");
        controller.pause().resume();
        // Runs the main looper for one simulated second, covering any delayed work the resume
        // posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", box.getText().toString());

        clipboard.setPrimaryClip(ClipData.newPlainText("", "https://vm.tiktok.com/ZM9/"));
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A link that differs from the last download is pasted on resume.
        assertEquals("https://vm.tiktok.com/ZM9/", box.getText().toString());
    }

    @Test
    public void downloadsThroughThePrimaryLookUp() throws Exception {
        launch(new Intent());
        download(POST);
        assertDownloaded(POST);
        // The primary look-up alone is enough; the secondary one is never asked.
        assertTrue(server.requests.contains("/api/download"));
        assertFalse(server.requests.contains("/api/request"));
    }

    @Test
    public void emptyBoxOtherLinksAndNoNetworkEachGiveTheirSnackbar() {
        launch(new Intent());
        // Each case stops before any request: an empty box, a link the app does not accept, and no
        // active network.
        assertEquals("Please enter a URL to download...", snackbarAfterClick(""));
        assertEquals("Please enter a valid URL...", snackbarAfterClick("https://example.com/video/1001"));
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network makes the app report no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("No internet connection !!", snackbarAfterClick(POST));
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void secondaryLookUpRequestDownloadsTheFirstPlayAddress() throws Exception {
        // With the primary look-up failing, the secondary one answers with a request that the app
        // runs.
        server.down.add("/api/download");
        launch(new Intent());
        download(POST);
        assertDownloaded(POST);
        assertTrue(server.requests.contains("/api/request"));
        // The first address in the play list is the one fetched.
        assertTrue(server.requests.contains("/media/1001.mp4?play=1"));
    }

    @Test
    public void secondaryLookUpWithAnotherMethodFallsBackToThePostPage() throws Exception {
        server.down.add("/api/download");
        // An answer whose method is POST is not run. The app moves on to the post page and asks
        // for a watermark choice.
        server.replies.put("/api/request", "{\"method\":\"POST\"}");
        launch(new Intent());
        download(POST);
        chooseOption(R.id.idCvWithWatermark);
        assertDownloaded(POST);
    }

    @Test
    public void checkingDialogClosesWhenEveryLookUpFails() throws Exception {
        // Listing "/" makes every path fail.
        server.down.add("/");
        launch(new Intent());
        download(POST);
        // The checking dialog is up right after the click and must close on its own once the last
        // look-up fails.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Waits.until("the checking dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
        // The post page was still tried before the app gave up.
        assertTrue(server.requests.contains("/@tiktok/video/1001"));
    }

    @Test
    public void postPageWithWatermarkSavesVideoAndThumbnail() throws Exception {
        // Only the /api/ paths fail, so the file comes through the post page.
        server.down.add("/api/");
        launch(new Intent());
        download(POST);
        chooseOption(R.id.idCvWithWatermark);
        assertDownloaded(POST);
        // The file is named VIDEO_ followed by digits, then .mp4.
        assertTrue(videos()[0].getName().matches("VIDEO_\\d+\\.mp4"));
        // The cover goes to a hidden .thumb folder inside the downloads folder.
        File[] thumbnails = new File(AppUtils.downloadPath, ".thumb").listFiles();
        assertEquals(1, thumbnails.length);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(thumbnails[0].toPath()));
    }

    @Test
    public void postPageWithoutWatermarkCropsTheVideoThroughFfmpeg() throws Exception {
        File source = new File(folder.getRoot(), "media/1001.mp4");
        // Needs ffmpeg and ffprobe on the PATH. It replaces the pattern file with a real
        // one-second 320x200 clip, so the crop has a video it can decode.
        Process make = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=320x200:duration=1",
                "-pix_fmt", "yuv420p", source.getPath()).inheritIO().start();
        assertEquals(0, make.waitFor());
        // Keeps video equal to the bytes the server now serves.
        video = Files.readAllBytes(source.toPath());
        // Robolectric's MediaMetadataRetriever reads no real file, so the app's size query on
        // temp.mp4 gets these registered values.
        ShadowMediaMetadataRetriever.addMetadata(AppUtils.downloadPath + "temp.mp4", MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(AppUtils.downloadPath + "temp.mp4", MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "200");
        server.down.add("/api/");
        launch(new Intent());
        download(POST);
        chooseOption(R.id.idCvNoWatermark);
        // Waits for the completion toast that follows the crop.
        Waits.until("the crop", () -> "Downloading Completed".equals(ShadowToast.getTextOfLatestToast()));
        File cropped = null;
        for (File file : videos()) {
            // Picks the VIDEO_ file, skipping any other file left in the folder.
            if (file.getName().startsWith("VIDEO_")) cropped = file;
        }
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height", "-of", "csv=p=0", cropped.getPath()).start();
        // The width stays 320 while the height goes from 200 to 164.
        assertEquals("320,164", new String(probe.getInputStream().readAllBytes()).trim());
    }

    @Test
    public void shortLinkGoesThroughTheTikTokApiToTheSecondPlayAddress() throws Exception {
        launch(new Intent());
        // Calls getURL directly with a short link, skipping the box and the button.
        dashboard().getURL("http://127.0.0.1:8765/t/1001");
        Waits.until("the download", () -> videos() != null && videos().length == 1);
        // The TikTok API's second play address is fetched, and SSS is not needed.
        assertTrue(server.requests.contains("/media/1001.mp4?play=2"));
        assertFalse(server.requests.contains("/sss/fetch"));
    }

    @Test
    public void shortLinkFallsBackToSssWhenTheTikTokApiFails() throws Exception {
        // With the TikTok API failing, the short link goes through SSS instead.
        server.down.add("/api/video/detail");
        launch(new Intent());
        dashboard().getURL("http://127.0.0.1:8765/t/1001");
        Waits.until("the download", () -> videos() != null && videos().length == 1);
        assertArrayEquals(video, Files.readAllBytes(videos()[0].toPath()));
        assertTrue(server.requests.contains("/sss/fetch"));
    }

    @Test
    public void linkSharedToTheAppLandsInTheBox() {
        launch(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Watch this https://www.tiktok.com/@a/video/1001 on TikTok"));
        assertEquals("https://www.tiktok.com/@a/video/1001", box.getText().toString());
    }

    @Test
    public void failedDownloadToastsAndLeavesNoFile() throws Exception {
        // The look-ups succeed, but fetching the media file fails.
        server.down.add("/media/");
        launch(new Intent());
        download(POST);
        Waits.until("the failure", () -> "Download Failed".equals(ShadowToast.getTextOfLatestToast()));
        // No partial file is left, and the link stays in the box for another try.
        assertEquals(0, videos().length);
        assertEquals(POST, box.getText().toString());
    }
}
