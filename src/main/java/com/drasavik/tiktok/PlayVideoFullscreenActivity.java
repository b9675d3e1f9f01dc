/*
 * Opens full screen with the saved video passed in the intent and plays its file right away in a
 * VideoView with playback controls.
 */
package com.drasavik.tiktok;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.drasavik.tiktok.database.table.MyDataTypeVideo;
import com.prisha.videodownloaderfortiktok.R;

/**
 * Plays the downloaded video that MediaGridAdapter hands over under the vid_data key.
 */
public class PlayVideoFullscreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        // The extra's key is the vid_data string resource's value, so sender and receiver must
        // both read it from that resource.
        MyDataTypeVideo video = (MyDataTypeVideo) getIntent().getSerializableExtra(getString(R.string.vid_data));
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        // path is not stored in the database, so the sender must set it before passing the video.
        videoView.setVideoPath(video.path);
        videoView.start();
    }
}
