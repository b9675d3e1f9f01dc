package com.drasavik.tiktok.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class FragmentCache {
    public static final String TAG = "b";
    public static SharedPreferences cachePreferences;
    public static SharedPreferences.Editor cacheEditor;

    /**
     * Returns the value stored under str, or the text "false" when the key is absent.
     */
    public static String getFragmentKey(Context context, String str) {
        cachePreferences = context.getSharedPreferences("Cache", Context.MODE_PRIVATE);
        return cachePreferences.getString(str, "false");
    }

    public static void putFragmentKey(Context context, String str, String str2) {
        Log.d(TAG, "putFragmentKey: " + str + " " + str2);
        cachePreferences = context.getSharedPreferences("Cache", Context.MODE_PRIVATE);
        cacheEditor = cachePreferences.edit();
        cacheEditor.putString(str, str2);
        // commit() writes synchronously, so a following getFragmentKey sees the new value.
        cacheEditor.commit();
    }
}
