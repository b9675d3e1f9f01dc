/*
 * Lists the files in AppUtils.downloadPath as a grid, newest first, and shows an empty-state
 * layout when there are none. The list, grid, empty view and adapter are static so the static
 * fetchingMediaFromDirectory can rescan from anywhere. The rescan refills results in place, which
 * is the list MediaGridAdapter holds, and then notifies the adapter. onCreateView must run first,
 * because the scan dereferences noMedia and photos_grid. onViewCreated then scans and attaches the
 * adapter, and onResume rescans on each return.
 */
package com.drasavik.tiktok.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.prisha.videodownloaderfortiktok.R;
import com.drasavik.tiktok.Adapters.MediaGridAdapter;
import com.drasavik.tiktok.Utils.AdHelper;
import com.drasavik.tiktok.Utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

public class DownloadedFragment extends Fragment {
    private static RelativeLayout mainLayout;
    /**
     * Cleared and refilled but never reassigned, so the adapter that shares this reference sees
     * each rescan.
     */
    public static ArrayList<String> results = new ArrayList();
    public static boolean setMultipleSelection = false;
    View rootview;
    SharedPreferences sharedPreferences;
    public static GridView photos_grid;
    private TextView no_media;
    public static LinearLayout noMedia;
    private static Activity activity;
    /**
     * Null until onViewCreated builds it, and that method scans before building it, so the scan
     * has to check for null.
     */
    public static MediaGridAdapter mediaAdapter;
    private LinearLayout adView, adviewTop;

    public static void fetchingMediaFromDirectory() {
        // Cleared first so that repeated scans don't pile up duplicate paths.
        results.clear();
        File dir = new File(AppUtils.downloadPath);
        // listFiles returns null when the directory is missing or unreadable, and that case is
        // handled the same as an empty directory.
        File[] list = dir.listFiles();
        if (list != null && list.length > 0) {
            // newest files first; each timestamp is read once, so a file still being written
            // can't change while the sort runs
            final HashMap<File, Long> modified = new HashMap<>();
            for (File file : list) {
                modified.put(file, file.lastModified());
            }
            Arrays.sort(list, new Comparator<File>() {
                public int compare(File file1, File file2) {
                    // Sorts in descending order of the cached times: files stamped 200 and 100
                    // come out 200 first, and equal times return 0, so the stable object sort
                    // keeps them in listFiles order.
                    if (modified.get(file1) > modified.get(file2)) {
                        return -1;
                    } else {
                        return modified.get(file1) < modified.get(file2) ? 1 : 0;
                    }
                }
            });
            for (File file : list) {
                // Subdirectories are skipped, and the path is built by plain concatenation, so
                // downloadPath must already end with "/", which BaseApp supplies.
                if (file.isFile()) {
                    String imgpath = AppUtils.downloadPath + file.getName();
                    results.add(imgpath);
                }
            }
        }

        if (results.size() == 0) {
            noMedia.setVisibility(View.VISIBLE);
            photos_grid.setVisibility(View.GONE);
        } else {
            noMedia.setVisibility(View.GONE);
            photos_grid.setVisibility(View.VISIBLE);
            // Null on the first scan from onViewCreated, when the adapter hasn't been built yet.
            if (mediaAdapter != null) {
                mediaAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Each selected index is looked up in results as it stood before the call, which stays valid
     * because results is only rebuilt by the rescan at the end; the list is drained from the
     * front, and files that fail to delete simply reappear after the rescan.
     */
    public void deleteFiles() {
        while (AppUtils.selectedPositions.size() > 0) {
            String path = results.get(AppUtils.selectedPositions.get(0));
            File toDelete = new File(path);
            AppUtils.selectedPositions.remove(0);
            if (toDelete.exists()) {
                toDelete.delete();
            }
        }
        fetchingMediaFromDirectory();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        rootview = layoutInflater.inflate(R.layout.downloaded, container, false);
        activity = getActivity();
        // Copies the premium flag into AppUtils.isPremiumMember from the same file and key that
        // PrefsHelper.shouldShowAds reads.
        sharedPreferences = activity.getSharedPreferences("musically", Context.MODE_PRIVATE);
        AppUtils.isPremiumMember = sharedPreferences.getBoolean("isapremiummember", false);

        setMultipleSelection = false;

        no_media = rootview.findViewById(R.id.no_media);
        noMedia = rootview.findViewById(R.id.noMedia);
        mainLayout = rootview.findViewById(R.id.mainLayout);
        photos_grid = rootview.findViewById(R.id.photos_grid);

        Log.e("Gallery", "InOnCreated");

        adView = rootview.findViewById(R.id.adviewBottom);
        adviewTop = rootview.findViewById(R.id.adViewTop);
        // Banner setup is wrapped so that a failure there doesn't stop the view from being
        // returned.
        try {
            AdHelper.loadDownloadBanner(getActivity(), rootview);
            AdHelper.loadDownloadTopBanner(getActivity(), rootview);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootview;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("Gallery", "InOnReaseme");
        // Rescans on each resume so that files added or removed while the fragment was away are
        // shown.
        fetchingMediaFromDirectory();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scans before building the adapter so that results already holds the paths the new
        // adapter wraps.
        fetchingMediaFromDirectory();
        mediaAdapter = new MediaGridAdapter(activity, results);
        photos_grid.setAdapter(mediaAdapter);
        mediaAdapter.notifyDataSetChanged();
        Log.e("Gallery", "InOnViewCreated");
    }
}
