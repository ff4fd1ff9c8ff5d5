package com.music.yizuu.data.bean;

/**
 * The recommended tiles of the podcast home's grid (RecommendAdapter's rows); the page fills
 * none itself, its content comes as header sections.
 */
public class RecommendResponse {

    public static class DataBean {

        public static class RecommandInfoBean {
            private String name;
            private String cover;

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }
        }
    }
}
