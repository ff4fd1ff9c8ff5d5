/*
 * Holds one reply of a settings call: a status string, a message and a DataBean of paired text and
 * link strings, the client address, a cf flag and a nested gd_nstll block that describes an update
 * prompt. All three classes are plain holders with a getter and setter per field and no logic, so
 * whatever fills them decides every value, and nothing here checks for null. The field names are
 * the keys of the sample payload in the class comment.
 */
package com.music.yizuu.data.bean;

import java.io.Serializable;

public class AppLinksResponse implements Serializable {


    /**
     * status : 1
     * msg : Success
     * data : {"app_text" : "xxxxxx",
     * "tttext" : "xxxxx",
     * "client_ip" : "xxxx",
     * "mtext" : "xxxx",
     * "tv_text" : "xxxxx",
     * "movie_link" : "xxxx",
     * "text" : "xxxx",
     * "app_link" : "xxxx",
     * "tv_link" : "xxxxx",
     * "movie_text" : "xxxx",
     * "ttlink" : "xxxx",
     * "cf" : "1",
     * "invite_link" : "xxxx",
     * "link" : "xxxx",
     * "mlink" : "xxxx",
     * "gd_nstll" : {"stutas" : 1（0：默认不操作，1：正常提示升级操作，2：强制更新操作）
     * "title" : "New version update",
     * "text" : "Update",
     * "update" : "Found a newversion!",
     * "link" : "xxxx",
     * "cancel" : "cancel"
     * }
     * "song_link" : "xxxxx",
     * "invite_text" : "xxxx",
     * "song_text" : "xxxx"
     * }
     */

    private String status;
    /**
     * Free text that goes with status, Success in the sample.
     */
    private String msg;
    private DataBean data;

    /**
     * status is kept as a String here, so compare it against the text "1", not the int 1 that
     * other responses in this package declare.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Null until setData runs or a payload fills it, and every DataBean getter is reached through
     * this value, so a reply without data must be checked here first.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Flat set of strings in text and link pairs (app_text and app_link, movie_text and
     * movie_link, tv_text and tv_link, song_text and song_link, invite_text and invite_link, text
     * and link, tttext and ttlink, mtext and mlink), plus client_ip, cf and the gd_nstll block.
     * Any key missing from the payload leaves its field null.
     */
    public static class DataBean {
        /**
         * app_text : xxxxxx
         * tttext : xxxxx
         * client_ip : xxxx
         * mtext : xxxx
         * tv_link : xxxxx
         * movie_text : xxxx
         * text : xxxx
         * app_link : xxxx
         * tv_link : xxxxx
         * movie_link : xxxx
         * ttlink : xxxx
         * cf : 1
         * invite_link : xxxx
         * link : xxxx
         * mlink : xxxx
         * gd_nstll : {"stutas":1,(0：默认不操作，1：正常提示升级操作，2：强制更新操作)"title":"New version update","text":"Update","update":"Found a new version!","link":"xxxx","cancel" : "cancel"}
         * song_link : xxxxx
         * invite_text : xxxx
         * song_text : xxxx
         */

        private String app_text;
        private String tttext;
        private String client_ip;
        private String mtext;
        private String tv_link;
        private String movie_text;
        /**
         * This text and link pair is separate from the text and link fields inside GdNstllBean,
         * which carry the update prompt's own values.
         */
        private String text;
        private String app_link;
        private String movie_link;
        private String ttlink;
        /**
         * cf is a String even though the sample value is 1, so compare it as text.
         */
        private String cf;
        private String invite_link;
        private String link;
        private String mlink;
        /**
         * Null when the payload has no gd_nstll object, so read getGd_nstll and test it before
         * touching its fields.
         */
        private GdNstllBean gd_nstll;
        private String song_link;
        private String invite_text;
        private String song_text;
        /**
         * tv_text is declared after the other fields, apart from tv_link, its pair in the sample;
         * its accessors likewise come after song_text.
         */
        private String tv_text;

        public String getApp_text() {
            return app_text;
        }

        public void setApp_text(String app_text) {
            this.app_text = app_text;
        }

        /**
         * The value comes only from the payload; nothing in this class reads the device address.
         */
        public String getClient_ip() {
            return client_ip;
        }

        public void setClient_ip(String client_ip) {
            this.client_ip = client_ip;
        }

        public String getTttext() {
            return tttext;
        }

        public void setTttext(String tttext) {
            this.tttext = tttext;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTv_link() {
            return tv_link;
        }

        public void setTv_link(String tv_link) {
            this.tv_link = tv_link;
        }

        public String getMovie_text() {
            return movie_text;
        }

        public void setMovie_text(String movie_text) {
            this.movie_text = movie_text;
        }

        public String getCf() {
            return cf;
        }

        public void setCf(String cf) {
            this.cf = cf;
        }

        public String getInvite_link() {
            return invite_link;
        }

        public void setInvite_link(String invite_link) {
            this.invite_link = invite_link;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getMlink() {
            return mlink;
        }

        public void setMlink(String mlink) {
            this.mlink = mlink;
        }

        /**
         * Returns the nested update block as parsed, with no copy and no default object when it is
         * absent.
         */
        public GdNstllBean getGd_nstll() {
            return gd_nstll;
        }

        public void setGd_nstll(GdNstllBean gd_nstll) {
            this.gd_nstll = gd_nstll;
        }

        public String getSong_link() {
            return song_link;
        }

        public void setSong_link(String song_link) {
            this.song_link = song_link;
        }

        public String getInvite_text() {
            return invite_text;
        }

        public void setInvite_text(String invite_text) {
            this.invite_text = invite_text;
        }

        public String getSong_text() {
            return song_text;
        }

        public void setSong_text(String song_text) {
            this.song_text = song_text;
        }

        public String getTv_text() {
            return tv_text;
        }

        public void setTv_text(String tv_text) {
            this.tv_text = tv_text;
        }

        public String getApp_link() {
            return app_link;
        }

        public void setApp_link(String app_link) {
            this.app_link = app_link;
        }

        public String getMovie_link() {
            return movie_link;
        }

        public void setMovie_link(String movie_link) {
            this.movie_link = movie_link;
        }

        public String getTtlink() {
            return ttlink;
        }

        public void setTtlink(String ttlink) {
            this.ttlink = ttlink;
        }

        public String getMtext() {
            return mtext;
        }

        public void setMtext(String mtext) {
            this.mtext = mtext;
        }

        /**
         * Update prompt settings: an int status code, a title, a button text, a message, a link
         * and a cancel label, one field per sample key.
         */
        public static class GdNstllBean {
            /**
             * stutas : 1（0：默认不操作，1：正常提示升级操作，2：强制更新操作）
             * title : New version update
             * text : Update
             * update : Found a newversion!
             * link : xxxx
             * cancel : cancel
             */

            private int status;
            private String title;
            private String text;
            private String update;
            private String link;
            private String cancel;

            /**
             * If the payload gives no value the int stays 0, which the sample marks as the
             * take-no-action code; 1 and 2 are the prompt and forced-update codes from the same
             * comment.
             */
            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getUpdate() {
                return update;
            }

            public void setUpdate(String update) {
                this.update = update;
            }

            /**
             * Target of the update prompt, distinct from DataBean.getLink of the same name.
             */
            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            /**
             * Label for the dismiss choice, cancel in the sample.
             */
            public String getCancel() {
                return cancel;
            }

            public void setCancel(String cancel) {
                this.cancel = cancel;
            }
        }
    }
}
