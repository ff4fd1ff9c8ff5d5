/*
 * Builds the Flowable streams behind the backend calls without parsing any body. read and write
 * turn name/value pairs into a query or form map with Http.params, prefix the name with "api/",
 * and hand the call to body. body wraps each response text in an Http.Body, which
 * ApiCallback2.onNext later parses against the subscriber's declared type. A subscriber that is
 * not an ApiCallback2 gets the Http.Body itself.
 */
package com.music.yizuu.data.newnet;

import com.music.yizuu.mvc.player.UserSession;

import java.lang.reflect.Type;

import io.reactivex.Flowable;
import okhttp3.ResponseBody;

/**
 * The app's backend calls that RxJava subscribers (ApiCallback, ApiCallback2) listen to. Each is a
 * GET (reads) or form POST (writes) of "api/<name>" on the base URL setting; the subscriber parses
 * the body into the bean it names (the fallback type serves a subscriber that names none).
 */
public class RequestSources {

    /**
     * The cast goes through Flowable<?> because a Flowable<Http.Body> cannot be cast straight to
     * Flowable<T>; this is what lets each caller pick any T.
     */
    @SuppressWarnings("unchecked")
    private static <T> Flowable<T> body(Flowable<ResponseBody> call, final Type fallback) {
        // ResponseBody.string() reads the whole body into memory and closes it, so the body can
        // only be read here once.
        return (Flowable<T>) (Flowable<?>) call.map(b -> new Http.Body(b.string(), fallback));
    }

    /**
     * Reads always use Object.class as the fallback, so a subscriber that names no type gets
     * Gson's generic maps and lists.
     */
    private static <T> Flowable<T> read(String name, Object... params) {
        return body(Http.service().read("api/" + name, Http.params(params)), Object.class);
    }

    private static <T> Flowable<T> write(String name, Type fallback, Object... params) {
        return body(Http.service().write("api/" + name, Http.params(params)), fallback);
    }

    /**
     * The uid is read when this method is called, not when the stream is subscribed, so a later
     * login does not change a stream that was already built.
     */
    public static <T> Flowable<T> videoFavList() { return read("user/videos", "uid", UserSession.getUid()); }
    public static <T> Flowable<T> videoFavOperation(Object videoId, Object op) { return write("user/videos/fav", Object.class, "video_id", videoId, "op", op, "uid", UserSession.getUid()); }
    public static <T> Flowable<T> saveRagidAndPlaylist(Object type, Object regId, Object name, Object playlistId, Object songId, Object youtubeId) {
        return write("user/regid", com.music.yizuu.data.bean.StatusResponse.class, "type", type, "reg_id", regId, "name", name, "playlist_id", playlistId, "song_id", songId, "youtube_id", youtubeId);
    }
    public static <T> Flowable<T> postFeedBack(Object videoId, Object type, Object reason) { return write("feedback", Object.class, "youtube_id", videoId, "type", type, "text", reason); }
    public static <T> Flowable<T> searchLrcBean(Object songId, Object title) { return read("lyrics", "id", songId, "q", title); }
    public static <T> Flowable<T> getGenrusBean(Object title) { return read("lyrics/search", "q", title); }
    public static <T> Flowable<T> getGenresDatas(Object page, Object count) { return read("genres", "page", page, "size", count); }
    public static <T> Flowable<T> getTabGenresBean() { return read("genres/tabs"); }
    public static <T> Flowable<T> getMoodsDatas(Object page, Object type) { return read("moods", "page", page, "type", type); }
    public static <T> Flowable<T> getRecomdDatas(Object page, Object size) { return read("playlists/recommend", "page", page, "size", size); }
    public static <T> Flowable<T> getMoreVideos(Object type, Object channel) { return read("videos", "type", type, "channel", channel, "more", 1); }
    /**
     * The page size is fixed, so getVideoList(2) sends page=2 and size=10; a null page is sent as
     * an empty value.
     */
    public static <T> Flowable<T> getVideoList(Object page) { return read("videos", "page", page, "size", 10); }
    public static <T> Flowable<T> getRelatedVideos(Object youtubeId, Object category) { return read("videos/related", "youtube_id", youtubeId, "category", category); }
    public static <T> Flowable<T> getPodcastCategoryDatas() { return read("podcasts/categories"); }
    public static <T> Flowable<T> getPodcastListDatas(Object next) { return read("podcasts", "next", next); }
}
