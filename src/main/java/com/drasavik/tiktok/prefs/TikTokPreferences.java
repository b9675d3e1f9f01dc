/*
 * Opens the private "tiktoks" preferences file and keeps it together with the context; counter
 * starts at zero.
 */
package com.drasavik.tiktok.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class TikTokPreferences {

    SharedPreferences preferences;
    int counter = 0;
    Context context;

    public TikTokPreferences(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("tiktoks", Context.MODE_PRIVATE);
        // The editor returned here is not stored, so this line changes nothing in the file.
        preferences.edit();
    }
}
