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
        // The list row's text, what it opens ("playlist", "playsong" or none) and its picture.
        private String text;
        private String flag;
        private String image_url;
        // 0 unread, 1 read: the message box marks a notice read with 1 and shows 0 in bold.
        private int unread;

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

        public String getText() {
            return text;
        }

        public String getFlag() {
            return flag;
        }

        public String getImage_url() {
            return image_url;
        }

        public int getUnread() {
            return unread;
        }

        public void setUnread(int unread) {
            this.unread = unread;
        }
    }
}
