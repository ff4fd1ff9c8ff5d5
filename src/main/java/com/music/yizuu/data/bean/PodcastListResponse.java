/*
 * Maps a podcast category page onto beans. getData().getPodcastlist() gives the podcasts, each
 * with id, title, author, description, feed url, two logo sizes and a subscribed flag. status and
 * msg are parsed but have no getter, so they cannot be read from outside.
 */
package com.music.yizuu.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of podcasts of a category: data.podcastlist.
 */
public class PodcastListResponse implements Serializable {
    private int status;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<PodcastlistBean> podcastlist;

        public List<PodcastlistBean> getPodcastlist() {
            return podcastlist;
        }

        public static class PodcastlistBean implements Serializable {
            private String id;
            private String title;
            private String author;
            private String description;
            private String feed_url;
            private String logo100x100;
            private String logo300x300;
            /**
             * subscribe is false unless the answer sets it. setSubscribe can change it after
             * parsing, so it may differ from what the server sent.
             */
            private boolean subscribe;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public String getAuthor() { return author; }
            public void setAuthor(String author) { this.author = author; }
            public String getDescription() { return description; }
            /**
             * description has a getter only, so it stays as parsed.
             */
            public String getFeed_url() { return feed_url; }
            public void setFeed_url(String feed_url) { this.feed_url = feed_url; }
            /**
             * logo100x100 can be set but has no getter; logo300x300 is the only logo that can be
             * read back.
             */
            public void setLogo100x100(String logo100x100) { this.logo100x100 = logo100x100; }
            public String getLogo300x300() { return logo300x300; }
            public void setLogo300x300(String logo300x300) { this.logo300x300 = logo300x300; }
            public boolean isSubscribe() { return subscribe; }
            public void setSubscribe(boolean subscribe) { this.subscribe = subscribe; }
        }
    }
}
