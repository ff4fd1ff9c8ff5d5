/*
 * Wraps the user's playlists in the shared BaseResponse with one DataBean. That DataBean carries
 * either the list of playlists or one playlist's detail. Fields the answer lacks stay null, or 0
 * for fav_flag.
 */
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
        // One playlist's detail: its name, cover, songs and whether the user keeps it (fav_flag 1).
        private String playlist_name;
        private String playlist_cover;
        private String playlist_desc;
        private List<Song> songs_info;
        private int fav_flag;

        public List<PlaylistsBean> getPlaylists() {
            return playlists;
        }

        public String getPlaylist_name() {
            return playlist_name;
        }

        public String getPlaylist_cover() {
            return playlist_cover;
        }

        public String getPlaylist_desc() {
            return playlist_desc;
        }

        public List<Song> getSongs_info() {
            return songs_info;
        }

        public int getFav_flag() {
            return fav_flag;
        }

        /**
         * Ordered by id, oldest first, so the favourites list made first leads.
         */
        public static class PlaylistsBean implements Serializable, Comparable<PlaylistsBean> {
            /**
             * playlist_id is held as a string even though compareTo reads it as a number to order
             * the list.
             */
            private String playlist_id;
            private String name;
            private String cover;
            private int songs_cnts;

            public String getPlaylist_id() {
                return playlist_id;
            }

            public String getCover() {
                return cover;
            }

            public int getSongs_cnts() {
                return songs_cnts;
            }

            public String getName() {
                return name;
            }

            /**
             * Both ids are parsed as longs, so "9" sorts before "10". If either fails to parse,
             * both fall back to text order, where "9" sorts after "10". A null id becomes the text
             * "null" there, because Long.parseLong(null) throws NumberFormatException and
             * String.valueOf turns null into "null".
             */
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
