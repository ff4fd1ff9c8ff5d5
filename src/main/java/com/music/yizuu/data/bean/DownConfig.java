package com.music.yizuu.data.bean;

import com.music.yizuu.data.newnet.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The config's modules: each a name (e.g. "download_icon") and its value (1 = on).
 */
public class DownConfig extends BaseResponse<List<DownConfig.DataBean>> {

    public static class DataBean implements Serializable {
        private String module;
        private int value;

        public String getModule() {
            return module;
        }

        public int getValue() {
            return value;
        }
    }
}
