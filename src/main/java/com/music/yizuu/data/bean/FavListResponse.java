package com.music.yizuu.data.bean;

import com.music.yizuu.data.newnet.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user's favourite videos on the backend.
 */
public class FavListResponse extends BaseResponse<List<FavListResponse.DataBean>> {

    public static class DataBean implements Serializable {
        private int id;

        public int getId() {
            return id;
        }
    }
}
