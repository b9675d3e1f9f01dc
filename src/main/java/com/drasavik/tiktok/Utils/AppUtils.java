package com.drasavik.tiktok.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

public class AppUtils {
    /**
     * The folder downloads are saved in, Downloads/<app name>/Videos/, ending with a separator.
     * BaseApp sets it.
     */
    public static String downloadPath;
    /**
     * Positions in the downloads grid that DownloadedFragment.deleteFiles removes.
     */
    public static ArrayList<Integer> selectedPositions = new ArrayList<>();
    public static boolean isPremiumMember;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Offers the file to other apps through the system's share sheet.
     */
    public static void shareFile(String type, String path, int requestCode, Activity activity) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType(type)
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(Intent.createChooser(intent, "Share via"), requestCode);
    }
}
