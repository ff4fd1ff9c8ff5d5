package com.music.yizuu.data.bean;

import java.io.Serializable;

/** The movie home feed. */
public class MovieHomeResponse implements Serializable {

    public static class MovieHomeBean2 implements Serializable {
    }

    public static class DataBeanX implements Serializable {
        public static class DataBean implements Serializable {
            public static class Movies20Bean implements Serializable {
            }
        }
    }
}
