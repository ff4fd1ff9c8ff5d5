package com.music.yizuu.data.bean;

import java.util.List;

/** The server's suggestions ("think words") for what is typed in a search box. */
public class ThinkWordsBean {
    private GossipBean gossip;

    public GossipBean getGossip() {
        return gossip;
    }

    public static class GossipBean {
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        public static class ResultsBean {
            private String key;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }
        }
    }
}
