package com.music.yizuu.data.bean;

/**
 * Answer to a login or sign-up: the account's uid and favourites playlist id in data. When the
 * email is already taken, data names the app the account was made with (appname, iconlink).
 */
public class LoginResponse {

    public int status;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String uid;
        public String fav_plid;
        public String appname;
        public String iconlink;
    }
}
