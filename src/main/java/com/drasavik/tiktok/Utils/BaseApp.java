/*
 * Sets up process-wide state when the app starts. Multidex is installed in attachBaseContext,
 * before onCreate runs. onCreate then stores the static instance and a PrefsHelper, builds
 * AppUtils.downloadPath, creates the default notification channel and starts the AppLovin SDK with
 * MAX mediation. getInstance and getPrefs return null until onCreate has run.
 */
package com.drasavik.tiktok.Utils;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import androidx.multidex.MultiDex;

import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.prisha.videodownloaderfortiktok.R;

public class BaseApp extends Application {
    public static BaseApp instance;
    PrefsHelper prefs;

    public static BaseApp getInstance() {
        return instance;
    }
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        android.support.multidex.MultiDex.install(this);
    }
    public PrefsHelper getPrefs() {
        return prefs;
    }

    /**
     * Create default notification channel
     */
    public void createDefaultNotificationChannel() {
        // Notification channels exist only from API 26, so on older releases nothing is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.default_notification_channel_id);
            CharSequence channelName = getString(R.string.default_notification_channel_name);
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        prefs = new PrefsHelper(this);
        // The path is the public Downloads directory plus the app name plus "/Videos/", and
        // getAbsolutePath drops the trailing separator, so "/" is appended again; an app named
        // "App" gives "<Downloads>/App/Videos/".
        AppUtils.downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS
                + "/" + getString(R.string.app_name) + "/Videos/").getAbsolutePath() + "/";
        createDefaultNotificationChannel();

        AppLovinSdk.getInstance( this ).setMediationProvider( AppLovinMediationProvider.MAX );
        // The initialization callback is empty, so nothing at startup waits for the SDK to be
        // ready.
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
            }
        } );
    }


}
