package com.example.videodownloader.tik.utils;

import android.content.Context;

import com.drasavik.tiktok.Utils.ApiParams;

public class Keys {
    /**
     * The security key that the app's look-up API checks: a digest of the app's package name and
     * the exact URL asked about.
     */
    public static String encryptData(Context context, String url) {
        return ApiParams.computeSignature(context.getPackageName() + "|" + url);
    }
}
