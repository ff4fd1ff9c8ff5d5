package com.music.yizuu.data.bean;

import com.music.yizuu.data.newnet.BaseResponse;

import java.util.List;

/**
 * The guide the backend asks the app to show once (status 1 shows it).
 */
public class SelfGuideResponse extends BaseResponse<List<SelfGuideResponse.DataBean>> {

    public static class DataBean {
        private int status;
        private String title;

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }
    }
}
