// Stand-in for PRDownloader (com.downloader), which Maven Central does not serve: only the members
// this app calls, under the names it calls them by.
package com.downloader;

/**
 * The cancel listener: nothing here cancels a download, so it is never called.
 */
public interface OnCancelListener {
}
