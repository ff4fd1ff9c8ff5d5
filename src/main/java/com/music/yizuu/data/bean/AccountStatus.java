package com.music.yizuu.data.bean;

import com.music.yizuu.data.newnet.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The account's status for each page of the guide: status "0" means not yet done.
 */
public class AccountStatus extends BaseResponse<List<AccountStatus.DataBean>> {

    public static class DataBean implements Serializable {
        private String page;
        private String status;

        public String getPage() {
            return page;
        }

        public String getStatus() {
            return status;
        }
    }
}
