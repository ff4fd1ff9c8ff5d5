/*
 * Carries the home page data: a top list, banner items and recommended playlists set through the
 * constructor, plus a total, region fields, a guide image and a list of HomeSection entries that
 * are filled separately. The nested DataBean only groups two song shapes and holds no data of its
 * own.
 */
package com.music.yizuu.data.bean;

import com.music.yizuu.mvc.model.HomeSection;

import java.io.Serializable;
import java.util.List;

public class HomeResponse implements Serializable {
    private TopListBean top_list;
    private List<BannerItem> banner;
    private List<PlaylistItem> recommend_playlist;

    /**
     * The only constructor, so every instance starts with these three values; total, region,
     * ip_2_country, guideimg and data remain at their defaults until set.
     */
    public HomeResponse(TopListBean top_list,List<BannerItem> banner, List<PlaylistItem> recommend_playlist){
        this.top_list = top_list;
        this.banner = banner;
        this.recommend_playlist = recommend_playlist;
    }

    public TopListBean getTop_list() {
        return top_list;
    }

    public void setTop_list(TopListBean top_list) {
        this.top_list = top_list;
    }

    public List<BannerItem> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerItem> banner) {
        this.banner = banner;
    }

    public List<PlaylistItem> getRecommend_playlist() {
        return recommend_playlist;
    }

    public void setRecommend_playlist(List<PlaylistItem> recommend_playlist) {
        this.recommend_playlist = recommend_playlist;
    }

    /**
     * Stays 0 unless setTotal runs or a payload fills it.
     */
    private int total;
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    // The home feed page (ApiClient.getHomeList) as the home page reads it.
    public String region;
    public String ip_2_country;
    public String guideimg;
    public List<HomeSection> data;

    public static class DataBean implements Serializable {

        /**
         * name, cover and youtube_id have getters but no setters or constructors, so nothing in
         * these classes writes them and they stay null unless something outside fills the private
         * fields.
         */
        public static class ToptrackSongsBean implements Serializable {
            private String name;
            private String cover;
            private String youtube_id;

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }

            public String getYoutube_id() {
                return youtube_id;
            }
        }

        public static class NewreleaseSongsBean implements Serializable {
            private String name;
            private String cover;
            private String youtube_id;

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }

            public String getYoutube_id() {
                return youtube_id;
            }
        }
    }
}
