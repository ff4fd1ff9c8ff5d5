package com.music.yizuu.data.bean;

import java.io.Serializable;

/** The movie home feed. */
public class MovieHomeResponse implements Serializable {

    public static class MovieHomeBean2 implements Serializable {
    }

    public static class DataBeanX implements Serializable {
        public static class DataBean implements Serializable {
            /** A title of the movie home, the card the movie lists show. */
            public static class Movies20Bean extends MovieListResponse.DataBeanX.DataBean.Movies20Bean {
            }
        }
    }
}
