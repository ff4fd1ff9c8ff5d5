package com.music.yizuu.data.bean;

import java.util.List;

/**
 * The server's answer to a download-history add: the stored records with their ids.
 */
public class MydlSyncResult {
    public int status;
    public Data data;

    public static class Data {
        public List<MydlSyncBean> pkid;
    }
}
