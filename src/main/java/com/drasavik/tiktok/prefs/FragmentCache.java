/*
 * Reads and writes string values in the private "Cache" preferences file, reopening it on every
 * call. The last opened preferences and editor are left in the shared static fields.
 */
package com.drasavik.tiktok.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class FragmentCache {
    public static final String TAG = "b";
    public static SharedPreferences cachePreferences;
    public static SharedPreferences.Editor cacheEditor;

    /**
     * Returns the value stored under key, or the text "false" when the key is absent.
     */
    public static String getFragmentKey(Context context, String key) {
        cachePreferences = context.getSharedPreferences("Cache", Context.MODE_PRIVATE);
        return cachePreferences.getString(key, "false");
    }

    public static void putFragmentKey(Context context, String key, String value) {
        Log.d(TAG, "putFragmentKey: " + key + " " + value);
        cachePreferences = context.getSharedPreferences("Cache", Context.MODE_PRIVATE);
        cacheEditor = cachePreferences.edit();
        cacheEditor.putString(key, value);
        // commit writes synchronously, so the value is saved before the method returns; its
        // boolean result is not checked.
        cacheEditor.commit();
    }
}
