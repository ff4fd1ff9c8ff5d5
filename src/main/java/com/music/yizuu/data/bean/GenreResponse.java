/*
 * The payload of this BaseResponse is a list of DataBean, one per genre. Each genre has a long id,
 * a name and its GenresDataBean podcasts. None of these nested classes is Serializable, unlike
 * CategoryItem or ChartResponse, so the beans cannot be passed in serialized form as they stand.
 * Genres keep only getters, while each podcast also has setters.
 */
package com.music.yizuu.data.bean;

import com.music.yizuu.data.newnet.BaseResponse;

import java.util.List;

/**
 * The podcast home (podcasts/page): the podcast genres, each with its podcasts. The podcast page's
 * presenter and view name it PodcastPageResponse and UserBean.
 */
public class GenreResponse extends BaseResponse<List<GenreResponse.DataBean>> {

    public static class DataBean {
        /**
         * A long defaults to 0 when the answer omits it.
         */
        private long genres_id;
        private String genres_name;
        /**
         * Stays null when the answer lacks it, since no method here sets it.
         */
        private List<GenresDataBean> genres_data;

        public long getGenres_id() {
            return genres_id;
        }

        public String getGenres_name() {
            return genres_name;
        }

        public List<GenresDataBean> getGenres_data() {
            return genres_data;
        }

        /** One podcast of a genre. */
        public static class GenresDataBean {
            /**
             * A long id; it reads 0 when the answer omits it or after it is set to 0.
             */
            private long pdcst_id;
            private String pdcst_name;
            private String authorname;
            private String bigcover;
            private String smallcover;
            private String feedurl;

            public long getPdcst_id() {
                return pdcst_id;
            }

            public void setPdcst_id(long pdcst_id) {
                this.pdcst_id = pdcst_id;
            }

            public String getPdcst_name() {
                return pdcst_name;
            }

            public void setPdcst_name(String pdcst_name) {
                this.pdcst_name = pdcst_name;
            }

            public String getAuthorname() {
                return authorname;
            }

            public void setAuthorname(String authorname) {
                this.authorname = authorname;
            }

            public String getBigcover() {
                return bigcover;
            }

            public void setBigcover(String bigcover) {
                this.bigcover = bigcover;
            }

            public void setSmallcover(String smallcover) {
                this.smallcover = smallcover;
            }

            public String getFeedurl() {
                return feedurl;
            }

            public void setFeedurl(String feedurl) {
                this.feedurl = feedurl;
            }
        }
    }
}
