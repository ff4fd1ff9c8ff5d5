/*
 * Carries a deferred navigation. The sender fills showType and the fields that its screen needs
 * through setters, and the receiver reads them back after the ad step. Each field is independent
 * and unchecked; unset ones stay null, zero or false. A receiver should therefore read only the
 * fields its showType uses, and a sender must set every field that the target screen reads. The
 * getters return the stored references, so objects such as the playlist, queue or episode list are
 * shared with the sender, not copied.
 */
package com.music.yizuu.data.event;

import android.content.Context;

import com.music.yizuu.data.bean.EpisodeListResponse;
import com.music.yizuu.data.bean.PlayList;
import com.music.yizuu.data.bean.RadioFavorite;
import com.music.yizuu.newplayer.playlist.PlayQueue;

import java.util.List;

/**
 * What to open once the interstitial ad has had its chance: showType picks the screen, the
 * other fields carry what that screen needs.
 */
public class ShowAdEvent {
    /**
     * Defaults to 0 until set; this class gives no value a meaning, so the mapping from number to
     * screen lives with the sender and receiver.
     */
    private int showType;
    /**
     * Held by reference and never released here, for as long as the event is.
     */
    private Context context;
    private PlayList playList;
    private PlayQueue playQueue;
    private RadioFavorite radio;
    /**
     * type, source, source1 and page_type are separate ints with no shared range here; set each
     * one that the chosen screen reads.
     */
    private int type;
    private int source;
    private int source1;
    private int page_type;
    /**
     * Defaults to 0, which is also a valid first position, so an unset index can't be told apart
     * from a real first item.
     */
    private int index;
    /**
     * Spelled shuffed, with the getter isShuffed; keep both names when referring to it.
     */
    private boolean shuffed;
    /**
     * Two playlist keys, playlist_id as a String and playlistId as a long; setting one leaves the
     * other unchanged.
     */
    private String playlist_id;
    private long playlistId;
    private String path;
    private String movieId;
    private String watch_id;
    private String season_id;
    private String title;
    /**
     * Distinct from title, which is reached through gettitle and settitle with a lowercase t.
     */
    private String TVtitle;
    private String cover;
    private String ttsource;
    private String name;
    private String mlistId;
    /**
     * id and imgs likewise use lowercase accessors: getid, setid, getimgs and setimgs.
     */
    private String id;
    private String imgs;
    /**
     * Stored by reference, so changes the sender makes to the list after setBeanlist show through
     * getBeanlist.
     */
    private List<EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2> beanlist;

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public PlayList getPlayList() {
        return playList;
    }

    public void setPlayList(PlayList playList) {
        this.playList = playList;
    }

    public PlayQueue getPlayQueue() {
        return playQueue;
    }

    public void setPlayQueue(PlayQueue playQueue) {
        this.playQueue = playQueue;
    }

    public RadioFavorite getRadio() {
        return radio;
    }

    public void setRadio(RadioFavorite radio) {
        this.radio = radio;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getSource1() {
        return source1;
    }

    public void setSource1(int source1) {
        this.source1 = source1;
    }

    public int getPage_type() {
        return page_type;
    }

    public void setPage_type(int page_type) {
        this.page_type = page_type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isShuffed() {
        return shuffed;
    }

    public void setShuffed(boolean shuffed) {
        this.shuffed = shuffed;
    }

    public String getPlaylist_id() {
        return playlist_id;
    }

    public void setPlaylist_id(String playlist_id) {
        this.playlist_id = playlist_id;
    }

    public long getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(long playlistId) {
        this.playlistId = playlistId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMovieId() {
        return movieId;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public String getWatch_id() {
        return watch_id;
    }

    public void setWatch_id(String watch_id) {
        this.watch_id = watch_id;
    }

    public String getSeason_id() {
        return season_id;
    }

    public void setSeason_id(String season_id) {
        this.season_id = season_id;
    }

    public String gettitle() {
        return title;
    }

    public void settitle(String title) {
        this.title = title;
    }

    public String getTVtitle() {
        return TVtitle;
    }

    public void setTVtitle(String TVtitle) {
        this.TVtitle = TVtitle;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTtsource() {
        return ttsource;
    }

    public void setTtsource(String ttsource) {
        this.ttsource = ttsource;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMlistId() {
        return mlistId;
    }

    public void setMlistId(String mlistId) {
        this.mlistId = mlistId;
    }

    public String getid() {
        return id;
    }

    public void setid(String id) {
        this.id = id;
    }

    public String getimgs() {
        return imgs;
    }

    public void setimgs(String imgs) {
        this.imgs = imgs;
    }

    public List<EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2> getBeanlist() {
        return beanlist;
    }

    public void setBeanlist(List<EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2> beanlist) {
        this.beanlist = beanlist;
    }
}
