// Stand-in for PRDownloader (com.downloader), which Maven Central does not serve: only the members
// this app calls, under the names it calls them by.
package com.downloader;

public class Progress {
    public final long currentBytes;
    public final long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
