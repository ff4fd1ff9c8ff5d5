/*
 * Nested value beans for the charts answer. The top object wraps one DataBean, which holds a list
 * of HotSongsBean (each with its SongsBean list) and a list of GlobalChartsBean. Every class is
 * Serializable and each nested class is static, so the whole tree can be serialized together. Most
 * fields have only getters; type and global_charts are the only ones that also have setters, so
 * they are what code can change after the object is built, for example to reuse a DataBean as one
 * row of the charts list.
 */
package com.music.yizuu.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The charts answer: the hot-songs block with its first songs, and the global chart playlists.
 * A DataBean is also a row of the charts list (type 1 a grid of charts, type 2 an ad slot).
 */
public class ChartResponse implements Serializable {
    private int status;
    private String msg;
    /**
     * No method here assigns data, so getData returns null whenever nothing filled it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * An int field defaults to 0 when unset, and 0 is neither of the two row kinds.
         */
        private int type;
        private List<HotSongsBean> hot_songs;
        private List<GlobalChartsBean> global_charts;

        public int getType() {
            return type;
        }

        /**
         * Lets code stamp a DataBean with its row kind when it builds list rows from the answer.
         */
        public void setType(int type) {
            this.type = type;
        }

        public List<HotSongsBean> getHot_songs() {
            return hot_songs;
        }

        public List<GlobalChartsBean> getGlobal_charts() {
            return global_charts;
        }

        /**
         * Lets a row DataBean carry its own list of charts, such as the charts shown in one grid
         * row.
         */
        public void setGlobal_charts(List<GlobalChartsBean> global_charts) {
            this.global_charts = global_charts;
        }

        public static class HotSongsBean implements Serializable {
            private String id;
            private String cover;
            private String update_str;
            private List<SongsBean> songs;

            public String getId() {
                return id;
            }

            public String getCover() {
                return cover;
            }

            public String getUpdate_str() {
                return update_str;
            }

            public List<SongsBean> getSongs() {
                return songs;
            }

            /**
             * A song carries only id and name, which is enough to list the first songs of the
             * block.
             */
            public static class SongsBean implements Serializable {
                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }

        /**
         * Same fields as HotSongsBean except the song list; update_str is kept as the served text
         * and is not parsed.
         */
        public static class GlobalChartsBean implements Serializable {
            private String id;
            private String name;
            private String cover;
            private String update_str;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }

            public String getUpdate_str() {
                return update_str;
            }
        }
    }
}
