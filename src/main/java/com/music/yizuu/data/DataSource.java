/*
 * Every endpoint method builds its request through read (GET) or write (POST), which prefix "api/"
 * and pass the caller's arguments as name/value pairs to Http.params; getPorhubInfo and
 * userSongFavOperation call Http.service() directly. All requests end in enqueue, which works out
 * the callback's result type, parses a successful body, and reports to the callback. A failure
 * status, a parse error or a network error is handed on without parsing. The static playlists and
 * the playBackground flag are shared by the whole process, and nothing here synchronises them.
 */
package com.music.yizuu.data;

import android.app.ActivityThread;

import com.music.yizuu.cloudsync.CloudSync;
import com.music.yizuu.data.bean.PlayList;
import com.music.yizuu.data.bean.PlayList2;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.data.newnet.Http;
import com.music.yizuu.mvc.player.UserSession;
import com.music.yizuu.util.PrefsUtil;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's backend calls that answer with a bean. Each call is a GET (reads) or a form POST
 * (writes) of "api/<name>" on the base URL setting; the body is parsed with Gson into the type
 * the callback names and handed to it on the main thread, as Retrofit does. What the server
 * keeps for an account (follows, favourites) goes with the signed-in uid.
 */
public class DataSource {

    /** The list the player plays, the user's favourite songs and the recently played ones. */
    public static PlayList playList = new PlayList();
    public static PlayList2 favoritePlayList = new PlayList2();
    public static PlayList2 recentPlayList = new PlayList2();
    /** Whether playback goes on in the background; the settings switch sets it. */
    public static boolean playBackground;

    /** Download mode: switched on by the config's tab1 resolution (MainActivity) or a reward. */
    public static boolean isDowbload() {
        // The preference is read again on each call, so a change shows up at once; it is false
        // until something stores it, and the application context lets callers without a Context
        // use it.
        return PrefsUtil.getBoolean(ActivityThread.currentApplication(), "DOWNLOAD_MODE", false);
    }

    /**
     * Arguments alternate name and value, as in getThinkWords: "q", keyword becomes q=<keyword> on
     * the GET to api/suggest.
     */
    private static <T> void read(String name, ICallback<T> cb, Object... params) {
        enqueue(Http.service().get("api/" + name, Http.params(params)), cb);
    }

    /**
     * Same pairing as read, but sent as a POST, so the pairs go to Http.params for the form body.
     */
    private static <T> void write(String name, ICallback<T> cb, Object... params) {
        enqueue(Http.service().post("api/" + name, Http.params(params)), cb);
    }

    /**
     * The no-op runnable leaves the after-success step empty; only userSongFavOperation supplies
     * one.
     */
    private static <T> void enqueue(Call<ResponseBody> call, final ICallback<T> cb) {
        enqueue(call, cb, () -> { });
    }

    /** Hands the parsed answer to cb; a successful one runs then first. */
    @SuppressWarnings("unchecked")
    private static <T> void enqueue(Call<ResponseBody> call, final ICallback<T> cb, final Runnable then) {
        // The target type is resolved from the callback's ICallback type argument before the call
        // is sent, so every response of this call is parsed into that one type.
        final Type type = Http.typeOf(cb, ICallback.class, Object.class);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> c, Response<ResponseBody> r) {
                // The cast only changes the static type, so the same Call object can be handed to
                // a callback typed for T; because of erasure nothing is converted at run time.
                Call<T> typed = (Call<T>) (Call<?>) c;
                // A non-2xx answer reaches onResponse with the error body and raw response as they
                // came, without parsing and without running then.
                if (!r.isSuccessful()) {
                    cb.onResponse(typed, Response.<T>error(r.errorBody(), r.raw()));
                    return;
                }
                T body;
                // Reading the body string or parsing it can throw; either case goes to onFailure
                // instead of onResponse, and then is skipped.
                try {
                    body = (T) Http.parse(r.body().string(), type);
                } catch (Exception e) {
                    cb.onFailure(typed, e);
                    return;
                }
                // The after-success step runs before the callback, so for a favourite change the
                // favourites pull has already started when the caller sees the result.
                then.run();
                cb.onResponse(typed, Response.success(body, r.raw()));
            }

            @Override
            public void onFailure(Call<ResponseBody> c, Throwable t) {
                // Transport errors such as no connection or a timeout arrive here; no parsing is
                // tried and then does not run.
                cb.onFailure((Call<T>) (Call<?>) c, t);
            }
        });
    }

    public static <T> void getDiscovery(ICallback<T> cb) { read("discovery", cb); }
    public static <T> void getChartDatas(ICallback<T> cb) { read("charts", cb); }
    public static <T> void getCategory(ICallback<T> cb) { read("categories", cb); }
    public static <T> void getHomeNewPage(ICallback<T> cb) { read("home/page", cb); }
    public static <T> void getPodcastPage(ICallback<T> cb) { read("podcasts/page", cb); }
    public static <T> void getHotword(ICallback<T> cb) { read("hotwords", cb); }
    public static <T> void getThinkWords(Object keyword, ICallback<T> cb) { read("suggest", cb, "q", keyword); }
    public static <T> void getBestMatch(Object keyword, ICallback<T> cb) { read("search/best", cb, "q", keyword); }
    public static <T> void searchPlayList(Object page, Object keyword, ICallback<T> cb) { read("search/playlists", cb, "q", keyword, "page", page); }
    public static <T> void getTagPlaylist(Object page, Object pageSize, Object tagId, ICallback<T> cb) { read("playlists", cb, "tag", tagId, "page", page, "size", pageSize); }
    /**
     * The uid is read from UserSession when the request is built, so a sign-in or sign-out after
     * this call does not change it.
     */
    public static <T> void getPlayList(Object playlistId, ICallback<T> cb) { read("playlist", cb, "id", playlistId, "uid", UserSession.getUid()); }
    public static <T> void onShowPlayList(Object playlistId, Object uid, Object type, ICallback<T> cb) { read("user/playlist", cb, "playlist_id", playlistId, "uid", uid, "type", type); }
    public static <T> void onLoadUserInfoPlayList(Object uid, Object type, ICallback<T> cb) { read("user/playlists", cb, "uid", uid, "type", type); }
    public static <T> void userAddCollections(Object playlistId, ICallback<T> cb) { write("user/collections/add", cb, "playlist_id", playlistId, "uid", UserSession.getUid()); }
    public static <T> void userDelCollections(Object playlistId, ICallback<T> cb) { write("user/collections/remove", cb, "playlist_id", playlistId, "uid", UserSession.getUid()); }
    public static <T> void userDelPlaylistSong(Object playlistId, Object songIds, ICallback<T> cb) { write("user/playlist/remove", cb, "playlist_id", playlistId, "songs", songIds); }
    public static <T> void userSongFavOperation(Object playlistId, Object op, Object songId, Object youtubeId, Object name, Object duration, Object views, ICallback<T> cb) {
        // The account's favourites kept on the device, which the favourites list reads, are pulled anew.
        enqueue(Http.service().post("api/user/song/fav", Http.params("playlist_id", playlistId, "op", op, "song_id", songId, "youtube_id", youtubeId,
                "name", name, "duration", duration, "views", views, "uid", UserSession.getUid())), cb, () -> CloudSync.pullFavoritesFromServer(true));
    }
    public static <T> void isSongFavStatus(Object songId, Object youtubeId, ICallback<T> cb) { read("user/song/fav", cb, "song_id", songId, "youtube_id", youtubeId, "uid", UserSession.getUid()); }
    /**
     * Unlike the collection and favourite calls, the mydl sync takes its uid from the caller
     * instead of the session.
     */
    public static <T> void syncMydlOperAdd(Object uid, Object records, ICallback<T> cb) { write("user/mydl/add", cb, "uid", uid, "records", records); }
    public static <T> void syncMydlOperDel(Object uid, Object records, ICallback<T> cb) { write("user/mydl/remove", cb, "uid", uid, "records", records); }
    public static <T> void pushUserInfo(Object nickname, Object gender, Object birth, Object uid, Object face, Object faceChanged, ICallback<T> cb) {
        write("user/update", cb, "nickname", nickname, "gender", gender, "birth", birth, "uid", uid, "face", face, "face_changed", faceChanged);
    }
    public static <T> void checkStatus(ICallback<T> cb) { read("account/status", cb); }
    public static <T> void getSelfGuide(ICallback<T> cb) { read("guide", cb); }
    public static <T> void getProbability(ICallback<T> cb) { read("probability", cb); }
    public static <T> void getDownConfig(ICallback<T> cb) { read("config/modules", cb); }
    public static <T> void onGetNoticeList(Object since, ICallback<T> cb) { read("notices", cb, "since", since); }
    public static <T> void onFeedBackNew(Object type, Object email, Object text, ICallback<T> cb) { write("feedback", cb, "type", type, "email", email, "text", text); }
    public static <T> void getInviteCode(ICallback<T> cb) { read("invite/code", cb); }
    public static <T> void inviteActive(Object code, ICallback<T> cb) { write("invite/active", cb, "code", code); }
    public static <T> void checkInvitedCoins(Object code, ICallback<T> cb) { read("invite/coins", cb, "code", code); }
    /**
     * The page URL is sent as given, without the "api/" prefix and with no parameters;
     * String.valueOf turns a null URL into the text "null".
     */
    public static <T> void getPorhubInfo(Object pageUrl, ICallback<T> cb) { enqueue(Http.service().get(String.valueOf(pageUrl), Http.params()), cb); }
}
