package com.drasavik.tiktok.data.model;

import java.util.List;

/**
 * A post's details from the TikTok API: the play and cover address lists of its video.
 */
public class TikTokResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Video video;

        public Video getVideo() {
            return video;
        }
    }

    public static class Video {
        private Addresses playAddr;
        private Addresses cover;

        public Addresses getPlayAddr() {
            return playAddr;
        }

        public Addresses getCover() {
            return cover;
        }
    }

    public static class Addresses {
        private List<String> urlList;

        public List<String> getUrlList() {
            return urlList;
        }
    }
}
