package com.music.yizuu.data.bean;

import com.music.yizuu.data.newnet.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The user's playlists.
 */
public class PlaylistResponse2 extends BaseResponse<PlaylistResponse2.DataBean> {

    public static class DataBean implements Serializable {
        private List<PlaylistsBean> playlists;

        public List<PlaylistsBean> getPlaylists() {
            return playlists;
        }

        /**
         * Ordered by id, oldest first, so the favourites list made first leads.
         */
        public static class PlaylistsBean implements Serializable, Comparable<PlaylistsBean> {
            private String playlist_id;
            private String name;

            public String getPlaylist_id() {
                return playlist_id;
            }

            public String getName() {
                return name;
            }

            @Override
            public int compareTo(PlaylistsBean other) {
                try {
                    return Long.compare(Long.parseLong(playlist_id), Long.parseLong(other.playlist_id));
                } catch (NumberFormatException e) {
                    return String.valueOf(playlist_id).compareTo(String.valueOf(other.playlist_id));
                }
            }
        }
    }
}
