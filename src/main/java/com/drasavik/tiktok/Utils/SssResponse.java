/*
 * Gson fills downloadUrl from the SSS fetch's JSON answer.
 */
package com.drasavik.tiktok.Utils;

public class SssResponse {
    private String downloadUrl;

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
