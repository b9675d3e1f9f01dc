// Stand-in for PRDownloader (com.downloader), which Maven Central does not serve: only the members
// this app calls, under the names it calls them by.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads over HTTP on a thread of its own; the listeners are called on the main thread.
 */
public class DownloadRequest {
    private final DownloadRequestBuilder builder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener startListener;
    private OnProgressListener progressListener;
    private volatile boolean stopped;

    DownloadRequest(DownloadRequestBuilder builder) {
        this.builder = builder;
    }

    public void setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        startListener = listener;
    }

    /**
     * The listener is dropped, unlike PRDownloader, which calls onPause once a paused download
     * stops.
     */
    public void setOnPauseListener(OnPauseListener listener) {
        // Nothing here pauses a download by itself, so this listener is never called.
    }

    public void setOnCancelListener(OnCancelListener listener) {
    }

    public void setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
    }

    public void stop() {
        stopped = true;
    }

    public int start(final OnDownloadListener listener) {
        final int id = PRDownloader.register(this);
        if (startListener != null) startListener.onStartOrResume();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (download()) mainHandler.post(listener::onDownloadComplete);
                } catch (IOException e) {
                    mainHandler.post(() -> listener.onError(new Error()));
                } finally {
                    PRDownloader.unregister(id);
                }
            }
        }).start();
        return id;
    }

    /**
     * Returns false when the download was paused before its end.
     */
    private boolean download() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(builder.url).openConnection();
        for (String name : builder.headers.keySet()) {
            connection.setRequestProperty(name, builder.headers.get(name));
        }
        int code = connection.getResponseCode();
        if (code / 100 != 2) throw new IOException("HTTP " + code);
        final long total = connection.getContentLengthLong();
        File file = new File(builder.dirPath, builder.fileName);
        file.getParentFile().mkdirs();
        long done = 0;
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                // A paused download simply ends here, keeping the partial file and reporting
                // neither completion nor error. PRDownloader, by contrast, can resume it from the
                // bytes already written.
                if (stopped) return false;
                out.write(buffer, 0, n);
                done += n;
                final Progress progress = new Progress(done, total);
                if (progressListener != null) mainHandler.post(() -> progressListener.onProgress(progress));
            }
        } finally {
            connection.disconnect();
        }
        if (total >= 0 && done != total) throw new IOException("Connection closed after " + done + " of " + total + " bytes");
        return true;
    }
}
