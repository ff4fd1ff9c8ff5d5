/*
 * Mirrors the JSON of a video search page for Gson: a list of items, each with a snippet whose
 * thumbnails hold three sized images, each with a url. All fields are private with getters only,
 * so a reader walks getItems, getSnippet, getThumbnails, then one size and its getUrl. Any level
 * is null when the response lacks that key.
 */
package com.music.yizuu.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of video search results: each item's snippet holds its title, description and the
 * thumbnails in three sizes.
 */
public class VideoSearchResult {
    /**
     * Null, not an empty list, when the response has no items key.
     */
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private SnippetBean snippet;

        public SnippetBean getSnippet() {
            return snippet;
        }
    }

    public static class SnippetBean {
        private String title;
        private String description;
        private ThumbnailsBean thumbnails;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public ThumbnailsBean getThumbnails() {
            return thumbnails;
        }
    }

    public static class ThumbnailsBean {
        private ThumbnailBean high;
        private ThumbnailBean medium;
        /**
         * The JSON key "default" is a Java keyword, so the field takes another name and this
         * annotation maps the key to it.
         */
        @SerializedName("default")
        private ThumbnailBean defaultX;

        public ThumbnailBean getHigh() {
            return high;
        }

        public ThumbnailBean getMedium() {
            return medium;
        }

        public ThumbnailBean getDefaultX() {
            return defaultX;
        }
    }

    public static class ThumbnailBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
