package com.music.yizuu.data.bean;

import java.io.Serializable;

/**
 * The manifest the server made of a source's answer: data.manifest is the URL to play.
 */
public class ManifestResponse implements Serializable {
    public int status;
    public String msg;
    public DataBean data;

    public static class DataBean implements Serializable {
        public String manifest;
    }
}
