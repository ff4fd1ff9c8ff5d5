package com.music.yizuu.data.bean;

import com.music.yizuu.data.newnet.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The messages pushed since a time, newest first; they are kept for the message box.
 */
public class NoticeList extends BaseResponse<List<NoticeList.DataBean>> {

    public static class DataBean implements Serializable {
        private String id;
        private String title;
        private String content;
        private String push_time;
        private boolean unread = true;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPush_time() {
            return push_time;
        }

        public boolean isUnread() {
            return unread;
        }

        public void setUnread(boolean unread) {
            this.unread = unread;
        }
    }
}
