/*
 * Finds web links in free text with the autolink library and returns each one as the exact
 * substring it occupies.
 */
package com.drasavik.tiktok.Utils;

import org.nibor.autolink.LinkExtractor;
import org.nibor.autolink.LinkSpan;
import org.nibor.autolink.LinkType;

import java.util.ArrayList;
import java.util.EnumSet;

public class UrlExtractor {
    /**
     * The web addresses in text, in the order they stand.
     */
    public static ArrayList<String> extractUrls(String text) {
        ArrayList<String> urls = new ArrayList<>();
        // Only URL-type links are kept, so bare www spans and email addresses are skipped.
        for (LinkSpan link : LinkExtractor.builder().linkTypes(EnumSet.of(LinkType.URL)).build().extractLinks(text)) {
            urls.add(text.substring(link.getBeginIndex(), link.getEndIndex()));
        }
        // Empty when the text holds no link.
        return urls;
    }
}
