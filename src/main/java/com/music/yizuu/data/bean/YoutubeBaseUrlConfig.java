package com.music.yizuu.data.bean;

/**
 * The video site's main page address the browser tab opens.
 */
public class YoutubeBaseUrlConfig {
    public YoutuebBaseUrlBean1 data;

    public static class YoutuebBaseUrlBean1 {
        public String ymainpage;
    }
}
