/*
 * Types the backend's video list as a BaseResponse whose data is a list of DataBean. Each DataBean
 * has getters but no setters, so its values come from whatever builds it from the response and
 * stay fixed for callers. A reader checks getType before choosing between the youtube id and the
 * direct link.
 */
package com.music.yizuu.data.bean;

import com.music.yizuu.data.newnet.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * A list of videos from the backend (related videos, video tabs, favourites).
 */
public class VideoListResponse extends BaseResponse<List<VideoListResponse.DataBean>> {

    public static class DataBean implements Serializable {
        /** 1 = a youtube video, 2 = a video with its own link. */
        private int type;
        /**
         * video_id is an int while youtube_id is a String; both are returned as stored, whatever
         * the type.
         */
        private int video_id;
        private String youtube_id;
        private String name;
        private String cover;
        private String category;
        /**
         * rate and length arrive as strings and the getters return them unparsed, so a caller that
         * needs numbers parses them and handles nulls itself.
         */
        private String rate;
        private String length;
        private String video_link;
        private int browser_count;

        public int getType() {
            return type;
        }

        public int getVideo_id() {
            return video_id;
        }

        public String getYoutube_id() {
            return youtube_id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getCategory() {
            return category;
        }

        public String getRate() {
            return rate;
        }

        public String getLength() {
            return length;
        }

        public String getVideo_link() {
            return video_link;
        }

        public int getBrowser_count() {
            return browser_count;
        }
    }
}
