/*
 * Reads and writes a few values in the private "MyPrefs" preferences file: boolean flags by key, a
 * saved link and a downloaded marker, while shouldShowAds reads the "musically" file instead. Each
 * call fetches the preferences again from the stored context. Missing keys read as false or an
 * empty string. Writes use commit, which writes to disk before returning, and its success result
 * is ignored.
 */
package com.drasavik.tiktok.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    Context context;

    public PrefsHelper(Context context) {
        this.context = context;
    }

    public boolean getFlag(String key) {
        SharedPreferences mPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        return mPreferences.getBoolean(key, false);
    }

    public String getLink() {
        SharedPreferences mPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Returns an empty string when no link has been saved.
        return mPreferences.getString("LINK", "");
    }

    public boolean isDownloaded() {
        SharedPreferences mPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        return mPreferences.getBoolean("isDownloaded", false);
    }

    public void putFlag(String key, boolean value) {
        SharedPreferences mPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Ads are shown to everyone but a premium member, read from the same "musically" file and
     * "isapremiummember" key as DownloadedFragment.
     */
    public boolean shouldShowAds() {
        return !context.getSharedPreferences("musically", Context.MODE_PRIVATE).getBoolean("isapremiummember", false);
    }

    public void setLink(String link) {
        SharedPreferences mPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("LINK", link);
        editor.commit();
    }

    /**
     * Only ever sets the marker to true; putFlag("isDownloaded", false) is the way to clear it,
     * because both use the same file and key.
     */
    public void markDownloaded() {
        SharedPreferences mPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("isDownloaded", true);
        editor.commit();
    }
}
