package com.music.yizuu.data.bean;

/**
 * The invite answer: the share links and texts of AppLinksResponse's data (invite_link,
 * invite_text, client_ip, cf, gd_nstll ...) and the invite progress, cur_cnts friends invited of
 * cnts.
 */
public class InviteInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends AppLinksResponse.DataBean {
        private int cnts;
        private int cur_cnts;

        public int getCnts() {
            return cnts;
        }

        public int getCur_cnts() {
            return cur_cnts;
        }
    }
}
