/*
 * Multidex-enabled Application subclass that adds nothing to base startup.
 */
package com.drasavik.tiktok.Utils;

import androidx.multidex.MultiDexApplication;

public class MyApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
