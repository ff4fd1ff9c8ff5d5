package com.music.yizuu.data.bean;

import com.music.yizuu.data.newnet.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Whether a song is in the user's favourites: fav_flag 1 yes, 0 no.
 */
public class FavStatusResponse extends BaseResponse<List<FavStatusResponse.DataBean>> {

    public static class DataBean implements Serializable {
        private int fav_flag;

        public int getFav_flag() {
            return fav_flag;
        }
    }
}
