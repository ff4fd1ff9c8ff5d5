/*
 * Mirrors the JSON of a lyric search as nested read-only beans. A reader checks
 * getMeta().getStatus() first, then walks getResponse().getHits() and takes each hit's
 * getResult().getUrl().
 */
package com.music.yizuu.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Pages that hold a song's lyrics: each hit's result carries the page's url; meta's status is
 * 200 when the search worked.
 */
public class LyricSearchResponse implements Serializable {
    /**
     * Only deserialisation fills meta and response, since neither has a setter, and either stays
     * null when the JSON lacks it.
     */
    private MetaBean meta;
    private ResponseBean response;

    public MetaBean getMeta() {
        return meta;
    }

    public ResponseBean getResponse() {
        return response;
    }

    public static class MetaBean implements Serializable {
        private int status;

        public int getStatus() {
            return status;
        }
    }

    public static class ResponseBean implements Serializable {
        private List<HitsBean> hits;

        public List<HitsBean> getHits() {
            return hits;
        }

        public static class HitsBean implements Serializable {
            private ResultBean result;

            public ResultBean getResult() {
                return result;
            }

            public static class ResultBean implements Serializable {
                private String url;

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
