/*
 * A foreground service that listens for clipboard changes. onCreate posts the notification, then
 * registers the listener. Each change reads the first clip item's text and, for a matching link,
 * starts MainActivity with it. onDestroy unregisters the listener.
 */
package com.drasavik.tiktok.service;

import android.app.Notification;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.drasavik.tiktok.myapp.MainActivity;
import com.prisha.videodownloaderfortiktok.R;

/**
 * Auto-save: while it runs, a TikTok link copied anywhere opens the app with that link in the box,
 * the same way a shared link arrives. It runs in the foreground, with a notification on BaseApp's
 * default channel.
 */
public class Clipboard extends Service implements ClipboardManager.OnPrimaryClipChangedListener {
    /**
     * startForeground rejects an id of 0.
     */
    private static final int NOTIFICATION_ID = 1;
    private ClipboardManager clipboard;

    @Override
    public void onCreate() {
        super.onCreate();
        Notification notification = new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id))
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.auto_save_running))
                .build();
        startForeground(NOTIFICATION_ID, notification);
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The listener stays registered until onDestroy removes it.
        clipboard.addPrimaryClipChangedListener(this);
    }

    @Override
    public void onPrimaryClipChanged() {
        ClipData clip = clipboard.getPrimaryClip();
        // Ignores an empty clipboard, an empty clip, or a first item with no text, such as an
        // image.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return;
        }
        String text = clip.getItemAt(0).getText().toString();
        // Lowercased first, so "VM.TikTok.com" matches as well.
        if (text.toLowerCase().contains("tiktok") || text.toLowerCase().contains("musical.ly")) {
            // A service has no task of its own, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            startActivity(new Intent(this, MainActivity.class)
                    .setAction(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, text)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void onDestroy() {
        // Without this, the clipboard manager would keep calling a destroyed service.
        clipboard.removePrimaryClipChangedListener(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service can only be started, not bound.
        return null;
    }
}
