package com.drasavik.tiktok.myapp;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drasavik.tiktok.Fragments.DashboardFragment;
import com.drasavik.tiktok.Fragments.DownloadedFragment;
import com.drasavik.tiktok.Fragments.FragmentHowToUse;
import com.drasavik.tiktok.Utils.UrlExtractor;
import com.prisha.videodownloaderfortiktok.R;

import java.util.ArrayList;

/**
 * Holds the three pages: 0 the home page, 1 the downloads, 2 how to use the app.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Static, so that a download's start listener can turn it to the downloads page.
     */
    public static ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pager = findViewById(R.id.pager);
        // All three pages stay built: a finished download refreshes the downloads page's grid.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Fragment getItem(int position) {
                if (position == 0) return new DashboardFragment();
                if (position == 1) return new DownloadedFragment();
                return new FragmentHowToUse();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the home page put the auto-save switch back as it was stored.
        if (DashboardFragment.handler != null) {
            DashboardFragment.handler.sendEmptyMessage(200);
        }
    }

    public void setPagerItem(int item) {
        pager.setCurrentItem(item);
    }

    /**
     * The first link in a text shared to the app (or, with no link in it, the whole text); null
     * when the app was not opened by a share.
     */
    public String getPostUrl() {
        Intent intent = getIntent();
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (!Intent.ACTION_SEND.equals(intent.getAction()) || text == null) {
            return null;
        }
        ArrayList<String> urls = UrlExtractor.extractUrls(text);
        return urls.size() > 0 ? urls.get(0) : text;
    }
}
