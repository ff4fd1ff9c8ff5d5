package com.music.yizuu.data.bean;

import java.util.List;

/** The trending search words the server serves as tags. */
public class HotWordResult {
    public List<HotWord> data;

    public static class HotWord {
        public String key_word;
    }
}
