package com.music.yizuu.data.bean;

import com.music.yizuu.data.newnet.BaseResponse;

/**
 * How many friends the invite code has brought in, in all and since the coins were last given.
 */
public class InviteCoinsResponse extends BaseResponse<InviteCoinsResponse.DataBean> {

    public static class DataBean {
        private int history_active_count;
        private int coins_nows_active_count;

        public int getHistory_active_count() {
            return history_active_count;
        }

        public int getCoins_nows_active_count() {
            return coins_nows_active_count;
        }
    }
}
