package com.drasavik.tiktok.Utils;

/**
 * The media address that the primary look-up (downloadUrl) or the last fallback API (videoUrl)
 * answers.
 */
public class DownloadResponse {
    private String downloadUrl;
    private String videoUrl;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
