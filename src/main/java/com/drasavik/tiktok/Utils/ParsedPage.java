package com.drasavik.tiktok.Utils;

/**
 * What ApiParams.parsePage reads off a post page.
 */
public class ParsedPage {
    public String videoUrl;
    public String musicUrl;
    public String thumbnailUrl;
    public String webId;
}
