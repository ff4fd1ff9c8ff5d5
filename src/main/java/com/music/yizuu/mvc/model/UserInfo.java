package com.music.yizuu.mvc.model;

/**
 * User account fields plus flags that record which sync and save steps succeeded. The flags come
 * in pairs: one fetches remote data, the other stores it in the local database.
 */
public class UserInfo {

    public String uid;
    public String email;
    public String user_face;
    public String user_name;
    public String user_gender;
    public String user_birth;
    public String fav_plid;
    public int user_issync2;



    /**
     * Every flag starts false, Java's default, until code sets it.
     */
    public boolean isSuccess_Sync_Mydl;//同步我的下载远程数据
    public boolean isSuccess_SaveToDb_Mydl;//同步我的下载数据到本地数据库

    public boolean isSuccess_Sync_CollectPlaylist;//同步收藏歌单及歌曲远程数据
    public boolean isSuccess_SaveToDb_FavoritSC;//同步收藏歌单及歌曲到本地数据库

    public boolean isSuccess_Sync_Radiolist;
    public boolean isSuccess_SaveToDb_CreateAndOnlineFavorit;

    public boolean isSuccess_Sync_RecentlyPlayed;//同步我的最近播放 远程数据
    public boolean isSuccess_SaveToDb_RecentlyPlayed;//同步我的最近播放到本地数据库


}
