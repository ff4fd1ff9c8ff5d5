package com.music.yizuu.data.bean;

import com.music.yizuu.data.newnet.BaseResponse;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * The app's switches from the config endpoint. A tab's resolution "15712*174" turns it on: tab1
 * the download mode, tab5 the web view type, tab7 the ads, tab9 the movie sources (with the
 * patterns of their play links).
 */
public class ConfigResponse extends BaseResponse<ConfigResponse.DataBean> {

    public static class DataBean implements Serializable {
        public float prize_video_time;
        public int search_union;
        public String initjs;
        public int brand_ad;
        public int hje_ad;
        public int xcd_availble;
        public AdInfoBean playlist_reg;
        public long banner_ad_secs;
        public long mbanner_secs;
        public int mreward;
        public int inter_screen_ad_secs;
        public List<String> myd;
        public List<List<String>> whale_regular;
        public List<String> android_reg;
        public HeadLink head_link;
        private Tab1Bean tab1;
        private TabBean tab5;
        private TabBean tab7;
        private Tab9Bean tab9;

        public Tab1Bean getTab1() {
            return tab1;
        }

        public TabBean getTab5() {
            return tab5;
        }

        public TabBean getTab7() {
            return tab7;
        }

        public Tab9Bean getTab9() {
            return tab9;
        }

        public static class Tab1Bean implements Serializable {
            private List<ResolutionItem> data;

            public List<ResolutionItem> getData() {
                return data;
            }
        }

        public static class HeadLink implements Serializable {
            public String link_3;
        }

        public static class TabBean implements Serializable {
            public String resolution;
        }

        public static class Tab9Bean extends TabBean {
            public String resolution_tmp;
            public String resolution_tmp_tt;
            public String m360p;
            public String m720p;
            public String m1080p;
            public String movie_360p_2;
            public String movie_720p_2;
            public String movie_1080p_2;
            /** The order the movie player tries its sources in: "1" the web source first, "2" the page source first. */
            public String rsrc_order;
            /** The series source's patterns: season_id, season_title (of its page) and season_api. */
            public HashMap<String, String> tt_mflx;
        }
    }
}
