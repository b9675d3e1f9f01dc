package com.drasavik.tiktok.Utils;

/**
 * Passed along the short-link chain; every caller passes null.
 */
public interface SnapTikCallback {
}
