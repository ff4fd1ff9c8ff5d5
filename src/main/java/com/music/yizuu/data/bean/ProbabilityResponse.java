package com.music.yizuu.data.bean;

import com.music.yizuu.data.newnet.BaseResponse;

import java.util.List;

/**
 * The percentage of screen-offs on which the lock screen is shown.
 */
public class ProbabilityResponse extends BaseResponse<List<ProbabilityResponse.DataBean>> {

    public static class DataBean {
        private int probability;

        public int getProbability() {
            return probability;
        }
    }
}
