/*
 * Robolectric tests that click the home page's buttons and toggle auto-save. Installed apps are
 * faked through the shadow package manager, and started activities and services are watched
 * through the activity's and the application's shadows. Each test launches a fresh MainActivity.
 * The auto-save tests pin the SDK to 28, because from Android 10 the switch is hidden and refused.
 */
package com.drasavik.tiktok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.drasavik.tiktok.Utils.BaseApp;
import com.drasavik.tiktok.myapp.MainActivity;
import com.drasavik.tiktok.service.Clipboard;
import com.prisha.videodownloaderfortiktok.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The open-TikTok and all-in-one buttons, and the auto-save switch with its Clipboard service.
 */
@RunWith(RobolectricTestRunner.class)
public class ButtonsAndAutoSaveTest {
    /**
     * Services, and the activities the Clipboard service starts, are recorded on the application's
     * shadow rather than the activity's.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Keeps the controller so a test can later pause and resume the same activity.
     */
    private void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes a string resource holding a package name and registers a MAIN/LAUNCHER activity for
     * it, so the package looks installed and launchable.
     */
    private void install(int packageName) {
        ComponentName launcher = new ComponentName(app.getString(packageName), "Launcher");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    private SwitchCompat autoSave() {
        return activity.findViewById(R.id.switchAutoSave);
    }

    @Test
    public void openTikTokLaunchesItOrToastsThatItIsMissing() throws Exception {
        launch();
        activity.findViewById(R.id.open_tiktok).performClick();
        // With nothing installed, the click only shows a toast and starts no activity.
        assertEquals(app.getString(R.string.str_tiktok_not_installed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Installed after launch, and the next click finds it, so the check happens at click time.
        install(R.string.str_tiktok_package_name);
        activity.findViewById(R.id.open_tiktok).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(app.getString(R.string.str_tiktok_package_name), started.getComponent().getPackageName());
    }

    @Test
    public void allInOneButtonOpensTheInstalledApp() throws Exception {
        // Installed before launch, because the label checked next is already set before any click.
        install(R.string.all_in_one_download_package);
        launch();
        Button button = activity.findViewById(R.id.open_allinone);
        assertEquals(app.getString(R.string.open_all_in_one_downloader), button.getText().toString());
        button.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(app.getString(R.string.all_in_one_download_package), started.getComponent().getPackageName());
    }

    @Test
    public void allInOneButtonAsksBeforeSendingToTheStore() {
        launch();
        Button button = activity.findViewById(R.id.open_allinone);
        // With the app missing, the label offers to install it, and a click asks first.
        assertEquals(app.getString(R.string.install_all_in_one_downloader), button.getText().toString());

        button.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative answer closes the dialog and opens nothing.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        button.performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getString(R.string.all_in_one_download_package), store.getDataString());
    }

    @Test
    @Config(sdk = 28)
    public void autoSaveRunsTheClipboardServiceThatOpensCopiedLinks() {
        launch();
        assertEquals(View.VISIBLE, autoSave().getVisibility());
        autoSave().setChecked(true);
        // Checking the switch starts the Clipboard service and stores the Auto flag as true.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(Clipboard.class.getName(), service.getComponent().getClassName());
        assertTrue(BaseApp.getInstance().getPrefs().getFlag("Auto"));

        // Creates the service from the started intent, running its onCreate, which posts the
        // notification and registers the clipboard listener.
        Clipboard clipboardService = Robolectric.buildService(Clipboard.class, service).create().get();
        assertEquals(app.getString(R.string.default_notification_channel_id),
                shadowOf(clipboardService).getLastForegroundNotification().getChannelId());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard shadow tells listeners about setPrimaryClip. A link without tiktok or
        // musical.ly starts nothing.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "https://example.com/not-a-post"));
        assertNull(shadowOf(app).getNextStartedActivity());
        // A TikTok link makes the service start MainActivity with an ACTION_SEND intent carrying
        // the text.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "https://vm.tiktok.com/ZM7/"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        // Launching with that intent shows the link ending up in the URL box, the same as a shared
        // link.
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://vm.tiktok.com/ZM7/", ((EditText) reopened.findViewById(R.id.post_url)).getText().toString());

        // Unchecking stops the service and clears the flag.
        autoSave().setChecked(false);
        assertEquals(Clipboard.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(BaseApp.getInstance().getPrefs().getFlag("Auto"));
    }

    @Test
    @Config(sdk = 28)
    public void resumeReappliesTheStoredAutoSave() {
        launch();
        BaseApp.getInstance().getPrefs().putFlag("Auto", true);
        // pause().resume() reruns MainActivity.onResume, which sends message 200 to the home
        // page's handler. Idling delivers it, so the stored flag checks the switch and starts the
        // service.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(autoSave().isChecked());
        assertEquals(Clipboard.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void autoSaveIsHiddenAndRefusedFromAndroid10() {
        launch();
        // Without @Config, this runs at the runner's default SDK, which the test expects to be
        // Android 10 or later, where the switch row is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.idLlSwitchLayout).getVisibility());
        // Checking it anyway is refused: a toast shows, the switch turns back off and no service
        // starts.
        autoSave().setChecked(true);
        assertEquals("This feature is not support after android 10", ShadowToast.getTextOfLatestToast());
        assertFalse(autoSave().isChecked());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
