// Stand-in for PRDownloader (com.downloader), which Maven Central does not serve: only the members
// this app calls, under the names it calls them by.
package com.downloader;

/**
 * Told when a download starts.
 */
public interface OnStartOrResumeListener {
    void onStartOrResume();
}
