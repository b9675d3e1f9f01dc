package com.drasavik.tiktok.Utils;

import com.prisha.videodownloaderfortiktok.R;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The look-ups' addresses and parameters, and the reading of a post page.
 */
public class ApiParams {

    public static String getPrimaryEndpoint() {
        return BaseApp.getInstance().getString(R.string.primary_endpoint);
    }

    public static String getSecondaryEndpoint() {
        return BaseApp.getInstance().getString(R.string.secondary_endpoint);
    }

    /**
     * The SHA-256 digest of the text, in lower-case hex.
     */
    public static String computeSignature(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * This device's network address.
     */
    public static String getAddress() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            return "";
        }
    }

    /**
     * The TikTok API's two parameters for a post id: the id and its signature.
     */
    public static List<String> getVideoParams(String id) {
        return Arrays.asList(id, computeSignature(id));
    }

    /**
     * Reads the video, music and cover addresses and the web id out of the JSON that a post page
     * embeds; a value that is missing stays null.
     */
    public static ParsedPage parsePage(String source) {
        ParsedPage page = new ParsedPage();
        page.videoUrl = pageValue(source, "playAddr");
        page.musicUrl = pageValue(source, "playUrl");
        page.thumbnailUrl = pageValue(source, "cover");
        page.webId = pageValue(source, "webId");
        return page;
    }

    private static String pageValue(String source, String key) {
        Matcher matcher = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]*)\"").matcher(source);
        return matcher.find() ? matcher.group(1) : null;
    }
}
