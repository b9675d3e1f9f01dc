// Stand-in for PRDownloader (com.downloader), which Maven Central does not serve: only the members
// this app calls, under the names it calls them by.
package com.downloader;

import android.content.Context;

import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PRDownloader {
    private static final AtomicInteger lastId = new AtomicInteger();
    private static final Map<Integer, DownloadRequest> running = new ConcurrentHashMap<>();

    public static void initialize(Context context) {
        // Nothing to set up: each download runs on a thread of its own.
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static int register(DownloadRequest request) {
        int id = lastId.incrementAndGet();
        running.put(id, request);
        return id;
    }

    public static void unregister(int id) {
        running.remove(id);
    }

    /**
     * Resumes download id. A download here runs until it ends or is paused, and nothing resumes a
     * paused one, so a running download is left as it is.
     */
    public static void resume(int id) {
    }

    /**
     * Pauses download id: its transfer stops where it is.
     */
    public static void pause(int id) {
        DownloadRequest request = running.remove(id);
        if (request != null) request.stop();
    }
}
