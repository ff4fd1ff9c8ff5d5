/*
 * Maps the movie-list JSON onto nested beans: status, msg and data at the top. data (DataBeanX) is
 * either a module with its DataBean entries, or a page of titles in tvshow_info, stars_info or
 * movies_info with a total count. Each DataBean groups Movies20Bean cards, which can arrive under
 * movies20, movies_20 or tvshow_info. Apart from the id and rate setters on a card, the beans are
 * read-only once parsed.
 */
package com.music.yizuu.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A list of movie modules; each module (DataBean) holds its titles (Movies20Bean).
 */
public class MovieListResponse implements Serializable {
    public int status;
    public String msg;
    public DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    /**
     * A module of the movie home (secname, name, data_type ... with its entries in data), or a page
     * of a module's titles (tvshow_info or stars_info, out of total).
     */
    public static class DataBeanX implements Serializable {
        /**
         * data is public, while every other field of the module is private and read through its
         * getter. A field the JSON lacks stays null, or 0 for total.
         */
        public List<DataBean> data;
        private String secname;
        private String name;
        private String info_type;
        private String data_type;
        private String playlist_key;
        private String seeall;
        private String seeall_value;
        private String display_type;
        private String moreflag;
        private int total;
        private List<DataBean.Movies20Bean> tvshow_info;
        private List<DataBean.Movies20Bean> stars_info;
        private List<DataBean.Movies20Bean> movies_info;

        public List<DataBean> getData() {
            return data;
        }

        public String getSecname() {
            return secname;
        }

        public String getName() {
            return name;
        }

        public String getInfo_type() {
            return info_type;
        }

        public String getData_type() {
            return data_type;
        }

        public String getPlaylist_key() {
            return playlist_key;
        }

        public String getSeeall() {
            return seeall;
        }

        public String getSeeall_value() {
            return seeall_value;
        }

        public String getDisplay_type() {
            return display_type;
        }

        public String getMoreflag() {
            return moreflag;
        }

        public int getTotal() {
            return total;
        }

        public List<DataBean.Movies20Bean> getTvshow_info() {
            return tvshow_info;
        }

        public List<DataBean.Movies20Bean> getStars_info() {
            return stars_info;
        }

        public List<DataBean.Movies20Bean> getMovies_info() {
            return movies_info;
        }

        /**
         * DataBean holds two lists of cards under separate keys: movies20 as a public field and
         * movies_20 behind a getter. They are distinct fields, so a reader must read the one its
         * JSON fills; the other stays null.
         */
        public static class DataBean implements Serializable {
            public String id;
            public String title;
            public List<Movies20Bean> movies20;
            public String cover;
            public String m_type;
            private List<Movies20Bean> movies_20;
            /**
             * This tvshow_info is the entry's own list of cards, separate from the module-level
             * tvshow_info of DataBeanX.
             */
            private List<Movies20Bean> tvshow_info;

            public List<Movies20Bean> getMovies_20() {
                return movies_20;
            }

            public List<Movies20Bean> getTvshow_info() {
                return tvshow_info;
            }

            /**
             * MovieHomeResponse's Movies20Bean extends this card, so changes here reach both
             * feeds. Only id and rate have setters, so a card can be altered after parsing. Every
             * field is a string, rate included, so no number format is enforced.
             */
            public static class Movies20Bean implements Serializable {
                private String id;
                private String title;
                private String cover;
                private String rate;
                private String m_type;
                private String ss_eps;
                private String new_flag;
                private String star_name;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getTitle() {
                    return title;
                }

                public String getCover() {
                    return cover;
                }

                public String getRate() {
                    return rate;
                }

                public void setRate(String rate) {
                    this.rate = rate;
                }

                public String getM_type() {
                    return m_type;
                }

                public String getSs_eps() {
                    return ss_eps;
                }

                public String getNew_flag() {
                    return new_flag;
                }

                public String getStar_name() {
                    return star_name;
                }
            }
        }
    }
}
