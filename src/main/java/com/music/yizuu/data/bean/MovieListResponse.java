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

    public static class DataBeanX implements Serializable {
        public List<DataBean> data;

        public static class DataBean implements Serializable {
            public String id;
            public String title;
            public List<Movies20Bean> movies20;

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
