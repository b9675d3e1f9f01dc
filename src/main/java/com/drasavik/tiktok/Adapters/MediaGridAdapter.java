/*
 * Backs a grid of downloaded media, each cell holding an absolute file path string that is shown
 * as a Glide thumbnail with play, share and delete controls. The activity and path list live in
 * static fields, so the most recently built adapter decides what every instance reads.
 * DownloadedFragment passes in its own results list, so a delete here and a rescan there change
 * the same list. A play tap wraps the path in MyDataTypeVideo and starts
 * PlayVideoFullscreenActivity, a delete removes the file and then its list entry, and a share
 * hands the path to AppUtils.shareFile.
 */
package com.drasavik.tiktok.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.prisha.videodownloaderfortiktok.R;
import com.drasavik.tiktok.PlayVideoFullscreenActivity;
import com.drasavik.tiktok.Utils.AppUtils;
import com.drasavik.tiktok.database.table.MyDataTypeVideo;

import java.io.File;
import java.util.ArrayList;

public class MediaGridAdapter extends BaseAdapter {
    /**
     * Static, so constructing another adapter replaces the activity used by every instance for
     * inflating, Glide loads, toasts and starting activities.
     */
    public static Activity activity;
    /**
     * Holds the caller's list by reference, with no copy taken, so entries the caller adds or
     * clears show up in getCount and getView.
     */
    public static ArrayList<String> mediaPaths;
    /**
     * Overwritten on each playVideo call, so it holds only the last path requested.
     */
    public static String currentVideoPath;
    /**
     * Incremented on each play-icon tap and only printed.
     */
    public int clickCount = 0;


    public MediaGridAdapter(Activity ctx, ArrayList<String> mediaPaths2) {
        activity = ctx;
        mediaPaths = mediaPaths2;
    }

    /**
     * The extra key comes from R.string.vid_data, so PlayVideoFullscreenActivity must read the
     * MyDataTypeVideo back under that same resource string; any exception while building or
     * starting the intent ends in a toast instead of a crash.
     */
    public void playVideo(String videoPath) {
        currentVideoPath = videoPath;
        try {
            MyDataTypeVideo myDataTypeVideo = new MyDataTypeVideo();
            myDataTypeVideo.setPath(currentVideoPath);
            Intent intent = new Intent(activity, PlayVideoFullscreenActivity.class);
            intent.putExtra(activity.getResources().getString(R.string.vid_data), myDataTypeVideo);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "Please install any video player to play the video !", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getCount() {
        return mediaPaths.size();
    }

    @Override
    public Object getItem(int i) {
        return mediaPaths.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift down by one for every entry after a removed
        // one.
        return i;
    }

    /**
     * Caches the cell's child views in the view tag so recycled cells skip the findViewById
     * lookups.
     */
    class ViewHolder {
        ImageView thumbnail, playIcon;
        RelativeLayout deleteLayout, shareLayout;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // The parent is passed only for layout parameters, with attachToRoot false, because
            // GridView adds the returned view itself.
            view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.media_grid_list_item, viewGroup, false);
            viewHolder.thumbnail = view.findViewById(R.id.Imaage);
            viewHolder.playIcon = view.findViewById(R.id.image_video);
            viewHolder.shareLayout = view.findViewById(R.id.share_layout);
            viewHolder.deleteLayout = view.findViewById(R.id.delete_check_layout);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // A substring test on the whole path, so "/a/clip.mp4" shows the play icon, and so does
        // any path with "mp4" anywhere in it; visibility is set in both branches because a
        // recycled cell keeps the previous item's state.
        if (mediaPaths.get(i).contains("mp4")) {
            viewHolder.playIcon.setVisibility(View.VISIBLE);
            Glide.with(activity).load(Uri.fromFile(new File(mediaPaths.get(i)))).into(viewHolder.thumbnail);
        } else {
            viewHolder.playIcon.setVisibility(View.GONE);
            Glide.with(activity).load(Uri.fromFile(new File(mediaPaths.get(i)))).into(viewHolder.thumbnail);
        }


        // The listeners are replaced on every getView call, so a recycled cell's controls act on
        // the current position i and not the one it last showed.
        viewHolder.playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickCount++;
                System.out.print("Ad ################" + clickCount);
                // Only paths that pass the same "mp4" test as the icon are played.
                if (mediaPaths.get(i).contains("mp4")) {
                    playVideo(mediaPaths.get(i));
                }
            }
        });

        viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens, not even a toast, when the file is already gone, and the entry
                // then stays in the list.
                String path = mediaPaths.get(i);
                File toDelete = new File(path);
                if (toDelete.exists()) {
                    if (toDelete.delete()) {
                        System.out.println("file Deleted :" + path);
                        Toast.makeText(activity, "File Deleted", Toast.LENGTH_SHORT).show();
                        // remove(int) drops the entry by position once the file is gone, and
                        // notifyDataSetChanged redraws the grid from the shorter list, which the
                        // fragment's results also see.
                        mediaPaths.remove(i);
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(activity, "File not deleted", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        viewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String type = "video/*";
                String path = mediaPaths.get(i);
                AppUtils.shareFile(type, path, 1, activity);
            }
        });


        return view;
    }
}
