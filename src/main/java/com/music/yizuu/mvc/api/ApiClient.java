/*
 * Sends the app's backend requests through the shared OkHttp client and delivers each outcome on
 * the main thread. Each public method names an endpoint and its parameters: read builds a GET with
 * name/value pairs as the query, write a POST form, and both hand the request to send. send reads
 * the whole body off the main thread and posts ok, refused or failed to a Sink, which adapts one
 * of the two callback families, ResponseCallback or ResultCallback, to those outcomes. Many public
 * methods are alternative names for one endpoint and differ only in the callback type they take.
 */
package com.music.yizuu.mvc.api;

import android.os.Handler;
import android.os.Looper;

import com.music.yizuu.core.callbacks.DetailedResultCallback;
import com.music.yizuu.core.callbacks.FileCallback;
import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.data.newnet.BaseUrl;
import com.music.yizuu.data.newnet.Http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's backend calls that answer with the response text. Each call is a GET (reads) or a
 * form POST (writes) of "api/<name>" on the base URL; the body text goes to the callback on the
 * main thread. A response code other than 2xx, or no response, reaches the failure method.
 */
public class ApiClient {

    /**
     * Reuses Http.CLIENT, so these calls share one client object, with its connection pool and
     * settings, with the rest of the app.
     */
    static final OkHttpClient CLIENT = Http.CLIENT;

    /**
     * Bound to the main looper; every callback below is posted through it, so callbacks may touch
     * views.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Where a response goes: ok for 2xx, refused for another code (with the body), failed for none. */
    interface Sink {
        /**
         * Called for a 2xx code with the full body text.
         */
        void ok(int code, String body);

        /**
         * message is the HTTP reason phrase, or the body when the phrase is empty.
         */
        void refused(int code, String message, String body);

        /**
         * Gets code -1 and the exception's message when no usable response arrived.
         */
        void failed(int code, String message);
    }

    /**
     * Wraps a ResponseCallback: a refusal goes to onExpFailed with the body when the callback is
     * an ExtendedCallback, otherwise to onFailed without it; a failed call goes to onFailed.
     */
    static Sink sink(final ResponseCallback cb) {
        return new Sink() {
            public void ok(int code, String body) { cb.onSuccess(code, body); }
            public void refused(int code, String message, String body) {
                if (cb instanceof ExtendedCallback) ((ExtendedCallback) cb).onExpFailed(code, message, body);
                else cb.onFailed(code, message);
            }
            public void failed(int code, String message) { cb.onFailed(code, message); }
        };
    }

    /**
     * Wraps a ResultCallback: a DetailedResultCallback hears a refusal twice, first onError and
     * then onFailureWithData, both with the body; any other ResultCallback gets onFailure only.
     */
    static Sink sink(final ResultCallback cb) {
        return new Sink() {
            public void ok(int code, String body) { cb.onSuccess(code, body); }
            public void refused(int code, String message, String body) {
                if (cb instanceof DetailedResultCallback) {
                    ((DetailedResultCallback) cb).onError(code, message, body);
                    ((DetailedResultCallback) cb).onFailureWithData(code, message, body);
                } else cb.onFailure(code, message);
            }
            public void failed(int code, String message) { cb.onFailure(code, message); }
        };
    }

    /**
     * Turns a parameter value into query or form text: null becomes "", strings, numbers and
     * booleans their toString, anything else JSON through Http.GSON, e.g. the Integer 20 becomes
     * "20" and a list of the strings a and b becomes ["a","b"].
     */
    static String text(Object value) {
        if (value == null) return "";
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean) return value.toString();
        return Http.GSON.toJson(value);
    }

    /** GET base + "api/" + name with the given name/value pairs as the query. */
    static void read(String name, Sink sink, Object... params) {
        // HttpUrl.get throws IllegalArgumentException when base plus name is not a valid http or
        // https URL; that reaches the caller, not the sink.
        HttpUrl.Builder url = HttpUrl.get(BaseUrl.get() + "api/" + name).newBuilder();
        // Params come in pairs, a String name at each even index and its value after it; the i + 1
        // bound drops an unpaired last name. e.g. ("page", 1, "size", 20) gives ?page=1&size=20,
        // and a null value still sends "page=".
        for (int i = 0; i + 1 < params.length; i += 2) {
            url.addQueryParameter((String) params[i], text(params[i + 1]));
        }
        send(new Request.Builder().url(url.build()).build(), sink);
    }

    /** POST base + "api/" + name with the given name/value pairs as a form. */
    static void write(String name, Sink sink, Object... params) {
        // Same pairing as read, with the values form-encoded in the body instead of the query.
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            form.add((String) params[i], text(params[i + 1]));
        }
        // Here Request.Builder parses the URL string and throws on one it cannot parse.
        send(new Request.Builder().url(BaseUrl.get() + "api/" + name).post(form.build()).build(), sink);
    }

    static void send(Request request, final Sink sink) {
        // enqueue runs the call on OkHttp's dispatcher threads; both outcomes are posted to MAIN
        // so the sink never runs on those threads.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // String.valueOf turns a null exception message into "null" rather than throwing.
                MAIN.post(() -> sink.failed(-1, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                final String message = response.message();
                String text;
                // The body is read in full before posting, since it cannot be read once the
                // response is closed; the finally closes the response on every path, a failed read
                // included.
                try {
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    // A body that fails mid-read is reported like a failed call, with -1 instead
                    // of the response code.
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                final String body = text;
                MAIN.post(() -> {
                    // e.g. 200 gives ok(200, body); 404 with reason "Not Found" gives refused(404,
                    // "Not Found", body); an empty reason, as under HTTP/2, puts the body in the
                    // message too.
                    if (code >= 200 && code < 300) sink.ok(code, body);
                    else sink.refused(code, message.isEmpty() ? body : message, body);
                });
            }
        });
    }

    // ---- home, charts, playlists ----
    public static void getHomeList(Object page, Object pageSize, ResultCallback cb) { read("home", sink(cb), "page", page, "size", pageSize); }
    /**
     * Same request as getHomeList and fetchFeed (home with page and size); only the callback
     * family differs.
     */
    public static void request(Object page, Object pageSize, ResponseCallback cb) { read("home", sink(cb), "page", page, "size", pageSize); }
    public static void getPlaylists(Object page, Object pageSize, ResultCallback cb) { read("playlists/recommend", sink(cb), "page", page, "size", pageSize); }
    public static void getRecommendPlaylists(Object page, Object pageSize, ResponseCallback cb) { read("playlists/recommend", sink(cb), "page", page, "size", pageSize); }
    /**
     * The module key and value select the playlists; getModulePlaylists and getSeeModeList forward
     * here unchanged.
     */
    public static void requestPlaylists(Object apiValue, Object moduleKey, Object page, Object pageSize, ResponseCallback cb) { read("playlists", sink(cb), "module", moduleKey, "value", apiValue, "page", page, "size", pageSize); }
    public static void getModulePlaylists(Object apiValue, Object moduleKey, Object page, Object pageSize, ResponseCallback cb) { requestPlaylists(apiValue, moduleKey, page, pageSize, cb); }
    public static void getSeeModeList(Object openModeValue, Object moduleKey, Object page, Object pageSize, ResponseCallback cb) { requestPlaylists(openModeValue, moduleKey, page, pageSize, cb); }
    /**
     * requestMoreList and loadCategory send the same categories request with type and country.
     */
    public static void requestMoreList(Object dataType, Object country, ResultCallback cb) { read("categories", sink(cb), "type", dataType, "country", country); }
    public static void fetchSections(Object page, Object pageSize, ResponseCallback cb) { read("sections", sink(cb), "page", page, "size", pageSize); }
    /**
     * getPlaylist(id), getPlaylistSongs, fetchPlaylistSongs, fetchPlaylist, fetchTracks and
     * requestPlaylist(id) all send GET playlist?id=, differing only in callback type.
     */
    public static void getPlaylist(Object id, ResponseCallback cb) { read("playlist", sink(cb), "id", id); }
    /** A movie section's titles by its list key (the movie player's "more"). */
    public static void getPlaylist(Object id, Object page, Object pageSize, ResultCallback cb) { read("movies", sink(cb), "list", id, "page", page, "size", pageSize); }
    public static void getPlaylistSongs(Object id, ResponseCallback cb) { read("playlist", sink(cb), "id", id); }
    public static void fetchPlaylistSongs(Object id, ResponseCallback cb) { read("playlist", sink(cb), "id", id); }
    public static void fetchPlaylist(Object id, ResponseCallback cb) { read("playlist", sink(cb), "id", id); }
    public static void fetchTracks(Object id, ResultCallback cb) { read("playlist", sink(cb), "id", id); }
    public static void requestPlaylist(Object id, ResponseCallback cb) { read("playlist", sink(cb), "id", id); }
    /**
     * Charts: no type for the top tracks, type=new in getNewReleasePlaylistId.
     */
    public static void fetchTopTracks(ResultCallback cb) { read("charts", sink(cb)); }
    public static void requestTopTrackInfo(ResponseCallback cb) { read("charts", sink(cb)); }
    public static void getNewReleasePlaylistId(ResponseCallback cb) { read("charts", sink(cb), "type", "new"); }
    public static void fetchSongList(Object page, Object pageSize, ResultCallback cb) { read("songs/grid", sink(cb), "page", page, "size", pageSize); }
    public static void loadCategory(Object type, Object country, ResponseCallback cb) { read("categories", sink(cb), "type", type, "country", country); }
    public static void fetchFeed(Object page, Object pageSize, ResponseCallback cb) { read("home", sink(cb), "page", page, "size", pageSize); }

    // ---- search ----
    public static void searchSongs(Object page, Object word, DetailedResultCallback cb) { read("search/songs", sink(cb), "q", word, "page", page); }
    /**
     * search/songs takes the word as q plus the page; the two overloads differ only in callback
     * type.
     */
    public static void searchSongs(Object page, Object word, ExtendedCallback cb) { read("search/songs", sink(cb), "q", word, "page", page); }
    public static void searchAll(Object word, Object page, ResultCallback cb) { read("search/all", sink(cb), "q", word, "page", page); }
    public static void searchMovies(Object word, Object page, ResponseCallback cb) { read("search/movies", sink(cb), "q", word, "page", page); }
    /**
     * searchMovieTab adds the tab to the movie search that searchMovies sends without one.
     */
    public static void searchMovieTab(Object word, Object page, Object tab, ResultCallback cb) { read("search/movies", sink(cb), "q", word, "page", page, "tab", tab); }
    public static void getHotSearch(ResponseCallback cb) { read("hotwords/trending", sink(cb)); }

    // ---- pages the app fetched, handed to the backend to parse ----
    public static void get(Object pageData, Object pageUrl, ResponseCallback cb) { write("parse/playlist", sink(cb), "data", pageData, "url", pageUrl); }
    /**
     * POSTs page content the app already holds, with that page's URL, for the backend to parse;
     * get, parsePlaylist and requestPlaylist(pageData, pageUrl, cb) send the same form.
     */
    public static void parsePlaylist(Object pageData, Object pageUrl, ResponseCallback cb) { write("parse/playlist", sink(cb), "data", pageData, "url", pageUrl); }
    public static void requestPlaylist(Object pageData, Object pageUrl, ResultCallback cb) { write("parse/playlist", sink(cb), "data", pageData, "url", pageUrl); }
    /**
     * parseSources, parseCloudLinks and getCloudParsing all post the page as data to
     * parse/sources.
     */
    public static void parseSources(Object page, ResponseCallback cb) { write("parse/sources", sink(cb), "data", page); }
    public static void parseCloudLinks(Object page, ResultCallback cb) { write("parse/sources", sink(cb), "data", page); }
    public static void requestManifest(Object data, ResultCallback cb) { write("parse/manifest", sink(cb), "data", data); }

    // ---- config ----
    public static void fetchSwitchConfig(ResultCallback cb) { read("config", sink(cb)); }
    /**
     * Every config getter hits the same config endpoint; fetchYoutubeUrl and fetchResourceText
     * read config/youtube and strings.
     */
    public static void fetchRemoteConfig(ResultCallback cb) { read("config", sink(cb)); }
    public static void getConfig(ResponseCallback cb) { read("config", sink(cb)); }
    public static void getConfig(ResultCallback cb) { read("config", sink(cb)); }
    public static void getAppConfig(ResultCallback cb) { read("config", sink(cb)); }
    public static void fetchConfig(ResponseCallback cb) { read("config", sink(cb)); }
    public static void fetchYoutubeUrl(ResultCallback cb) { read("config/youtube", sink(cb)); }
    public static void fetchResourceText(ResultCallback cb) { read("strings", sink(cb)); }
    /**
     * These skip the api/ prefix and the parameter pairs: the URL is resolved by BaseUrl.page and
     * fetched as is with a GET.
     */
    public static void fetchInitJs(Object url, ResultCallback cb) { send(new Request.Builder().url(BaseUrl.page(String.valueOf(url))).build(), sink(cb)); }
    public static void fetchTbApi(Object url, ResultCallback cb) { send(new Request.Builder().url(BaseUrl.page(String.valueOf(url))).build(), sink(cb)); }

    // ---- account ----
    public static void login(Object type, Object email, Object password, Object thirdParty, Object thirdId, Object face, Object nickname, ResponseCallback cb) {
        // login and signUp send the same seven fields to different endpoints; text() sends a null
        // field as an empty value instead of leaving it out.
        write("user/login", sink(cb), "type", type, "email", email, "password", password, "third", thirdParty, "third_id", thirdId, "face", face, "nickname", nickname);
    }
    public static void signUp(Object type, Object email, Object password, Object thirdParty, Object thirdId, Object face, Object nickname, ResultCallback cb) {
        write("user/signup", sink(cb), "type", type, "email", email, "password", password, "third", thirdParty, "third_id", thirdId, "face", face, "nickname", nickname);
    }
    /**
     * user/info by uid, offered for both callback families.
     */
    public static void getUserInfo(Object uid, ResponseCallback cb) { read("user/info", sink(cb), "uid", uid); }
    public static void getUserInfo(Object uid, ResultCallback cb) { read("user/info", sink(cb), "uid", uid); }
    public static void sendEmail(Object email, ResultCallback cb) { write("user/email", sink(cb), "email", email); }
    public static void fetchInviteInfo(ResultCallback cb) { read("invite", sink(cb)); }
    /**
     * Five names for the same GET of invite.
     */
    public static void getInviteInfo(ResultCallback cb) { read("invite", sink(cb)); }
    public static void getInviteInfo(ResponseCallback cb) { read("invite", sink(cb)); }
    public static void requestInviteInfo(ResultCallback cb) { read("invite", sink(cb)); }
    public static void getShareLinks(ResponseCallback cb) { read("invite", sink(cb)); }

    // ---- the user's playlists and cloud records ----
    public static void createPlaylist(Object uid, Object name, ResponseCallback cb) { write("user/playlist/create", sink(cb), "uid", uid, "name", name); }
    /**
     * Both createPlaylist overloads post the same uid and name.
     */
    public static void createPlaylist(Object uid, Object name, ResultCallback cb) { write("user/playlist/create", sink(cb), "uid", uid, "name", name); }
    public static void deletePlaylist(Object uid, Object playlistId, ResultCallback cb) { write("user/playlist/delete", sink(cb), "uid", uid, "playlist_id", playlistId); }
    public static void updatePlaylistName(Object uid, Object playlistId, Object name, ResultCallback cb) { write("user/playlist/rename", sink(cb), "uid", uid, "playlist_id", playlistId, "name", name); }
    public static void addSongsToPlaylist(Object uid, Object playlistId, Object type, Object songs, Object youtubeIds, Object names, Object flag, ResultCallback cb) {
        // addSongsToPlaylist and saveAlbumPlaylist share user/playlist/add; the first names the
        // target by playlist_id, the second by album_id. Lists or other objects in songs,
        // youtubeIds or names go as JSON text.
        write("user/playlist/add", sink(cb), "uid", uid, "playlist_id", playlistId, "type", type, "songs", songs, "youtube_ids", youtubeIds, "names", names, "flag", flag);
    }
    public static void saveAlbumPlaylist(Object uid, Object type, Object songs, Object albumId, Object youtubeIds, Object names, Object flag, ResultCallback cb) {
        write("user/playlist/add", sink(cb), "uid", uid, "album_id", albumId, "type", type, "songs", songs, "youtube_ids", youtubeIds, "names", names, "flag", flag);
    }
    public static void deletePlaylistSongs(Object uid, Object playlistId, Object songIds, Object youtubeIds, ResponseCallback cb) {
        write("user/playlist/remove", sink(cb), "uid", uid, "playlist_id", playlistId, "songs", songIds, "youtube_ids", youtubeIds);
    }
    public static void fetchUserPlaylists(Object uid, ResultCallback cb) { read("user/playlists", sink(cb), "uid", uid); }
    public static void fetchPlaylistDetail(Object playlistId, ResultCallback cb) { read("user/playlist", sink(cb), "playlist_id", playlistId); }
    public static void syncAllFavorites(Object uid, Object hasSongs, Object hasPlaylists, Object hasAlbums, Object type, Object flag, Object songs, Object playlists, Object albums, ResultCallback cb) {
        // songs, playlists and albums each pass through text(), so collections go as JSON strings
        // beside the has_ flags.
        write("user/favorites/sync", sink(cb), "uid", uid, "has_songs", hasSongs, "has_playlists", hasPlaylists, "has_albums", hasAlbums, "type", type, "flag", flag, "songs", songs, "playlists", playlists, "albums", albums);
    }
    /**
     * The three record kinds share user/records; the fixed kind value (history, download or radio)
     * picks the list, and the two fetch methods read history or download back with the same kind.
     */
    public static void syncPlayHistory(Object uid, Object records, ResultCallback cb) { write("user/records", sink(cb), "uid", uid, "kind", "history", "records", records); }
    public static void syncDownloadRecords(Object uid, Object records, ResultCallback cb) { write("user/records", sink(cb), "uid", uid, "kind", "download", "records", records); }
    public static void syncRadioList(Object uid, Object radios, ResultCallback cb) { write("user/records", sink(cb), "uid", uid, "kind", "radio", "records", radios); }
    public static void fetchRecentlyPlayed(Object uid, ResultCallback cb) { read("user/records", sink(cb), "uid", uid, "kind", "history"); }
    public static void fetchDownloadRecords(Object uid, ResultCallback cb) { read("user/records", sink(cb), "uid", uid, "kind", "download"); }

    // ---- radio ----
    public static void getRadioCountries(ResponseCallback cb) { read("radio/countries", sink(cb)); }
    /**
     * getCountryHome and requestTopRadios send the same radio/home request.
     */
    public static void getCountryHome(Object country, ResponseCallback cb) { read("radio/home", sink(cb), "country", country); }
    public static void requestTopRadios(Object country, ResponseCallback cb) { read("radio/home", sink(cb), "country", country); }
    /**
     * The radio list methods order their parameters differently; fetchRadios takes the word first
     * and sends no category.
     */
    public static void getRadioList(Object page, Object pageSize, Object word, Object category, Object country, ResponseCallback cb) {
        read("radio/list", sink(cb), "page", page, "size", pageSize, "q", word, "category", category, "country", country);
    }
    public static void requestRadioList(Object page, Object pageSize, Object word, Object category, Object country, ResultCallback cb) {
        read("radio/list", sink(cb), "page", page, "size", pageSize, "q", word, "category", category, "country", country);
    }
    public static void fetchRadios(Object word, Object page, Object pageSize, Object country, ResponseCallback cb) {
        read("radio/list", sink(cb), "q", word, "page", page, "size", pageSize, "country", country);
    }
    public static void getRadioFavorites(Object uid, ResponseCallback cb) { read("radio/favorites", sink(cb), "uid", uid); }
    /**
     * Reads one favourite's state; add and remove post to radio/favorite/add and
     * radio/favorite/remove, with deleteRadio a third name for remove.
     */
    public static void queryFavourite(Object uid, Object radioId, ResultCallback cb) { read("radio/favorite", sink(cb), "uid", uid, "id", radioId); }
    public static void addFavorite(Object uid, Object radioId, ResultCallback cb) { write("radio/favorite/add", sink(cb), "uid", uid, "id", radioId); }
    public static void addRadioFavorite(Object uid, Object radioId, ResponseCallback cb) { write("radio/favorite/add", sink(cb), "uid", uid, "id", radioId); }
    public static void cancelFavorite(Object uid, Object radioId, ResultCallback cb) { write("radio/favorite/remove", sink(cb), "uid", uid, "id", radioId); }
    public static void removeRadioFavorite(Object uid, Object radioId, ResponseCallback cb) { write("radio/favorite/remove", sink(cb), "uid", uid, "id", radioId); }
    public static void deleteRadio(Object uid, Object radioId, ResponseCallback cb) { write("radio/favorite/remove", sink(cb), "uid", uid, "id", radioId); }

    // ---- movies and series ----
    public static void requestHomeList(Object page, Object pageSize, ResponseCallback cb) { read("movies/home", sink(cb), "page", page, "size", pageSize); }
    /**
     * Always the first page of ten from movies/home, unlike requestHomeList and getDiscoveryHot,
     * which take page and size.
     */
    public static void request(ResponseCallback cb) { read("movies/home", sink(cb), "page", 1, "size", 10); }
    public static void getDiscoveryHot(Object page, Object pageSize, ResponseCallback cb) { read("movies/home", sink(cb), "page", page, "size", pageSize); }
    public static void requestScreenList(Object order, Object type, Object genre, Object year, Object page, Object pageSize, ResponseCallback cb) {
        // A filtered movie list; order, type, genre and year go as query values, each "" when
        // null.
        read("movies", sink(cb), "order", order, "type", type, "genre", genre, "year", year, "page", page, "size", pageSize);
    }
    public static void getMoreMovies(Object page, Object pageSize, Object listId, Object filter, ResponseCallback cb) { read("movies", sink(cb), "list", listId, "filter", filter, "page", page, "size", pageSize); }
    public static void requestStarList(Object page, Object pageSize, Object listId, Object filter, ResponseCallback cb) { read("movies", sink(cb), "list", listId, "filter", filter, "page", page, "size", pageSize); }
    public static void getStarMovies(Object page, Object pageSize, Object listId, Object filter, ResponseCallback cb) { read("movies", sink(cb), "list", listId, "filter", filter, "page", page, "size", pageSize); }
    /**
     * The movie-list request of the three methods above with type=tv added.
     */
    public static void requestTvShowList(Object page, Object pageSize, Object listId, Object filter, ResponseCallback cb) { read("movies", sink(cb), "type", "tv", "list", listId, "filter", filter, "page", page, "size", pageSize); }
    public static void getMovieDetail(Object id, Object from, ResponseCallback cb) { read("movie", sink(cb), "id", id, "from", from); }
    public static void getMovieDetail(Object id, Object from, ResultCallback cb) { read("movie", sink(cb), "id", id, "from", from); }
    /**
     * Adds the caller's time and sign to the movie detail query; nothing here computes them.
     */
    public static void getSignedMovieDetail(Object id, Object from, Object time, Object sign, ResultCallback cb) { read("movie", sink(cb), "id", id, "from", from, "time", time, "sign", sign); }
    /**
     * Without from, the query carries only the id.
     */
    public static void getMovieDetail(Object id, ResponseCallback cb) { read("movie", sink(cb), "id", id); }
    public static void getTvDetail(Object id, ResponseCallback cb) { read("series", sink(cb), "id", id); }
    public static void getTvSeriesDetail(Object id, ResultCallback cb) { read("series", sink(cb), "id", id); }
    public static void getSeasonEpisodes(Object seasonId, Object data, ResponseCallback cb) { read("episodes", sink(cb), "season", seasonId); }
    /**
     * getEpisodeSources, getEpisodeLinks and requestPlayLinks all read play/links by id.
     */
    public static void getEpisodeSources(Object episodeId, ResponseCallback cb) { read("play/links", sink(cb), "id", episodeId); }
    public static void getEpisodeLinks(Object episodeId, ResultCallback cb) { read("play/links", sink(cb), "id", episodeId); }
    public static void requestPlayLinks(Object id, ResponseCallback cb) { read("play/links", sink(cb), "id", id); }
    public static void getCloudParsing(Object page, ResultCallback cb) { write("parse/sources", sink(cb), "data", page); }
    public static void getCastDetail(Object id, ResultCallback cb) { read("movie/cast", sink(cb), "id", id); }
    public static void getSubtitles(Object id, Object type, ResponseCallback cb) { read("subtitles", sink(cb), "id", id, "type", type); }
    public static void getSubtitles(Object id, Object type, ResultCallback cb) { read("subtitles", sink(cb), "id", id, "type", type); }
    public static void fetchMovieStatus(Object ids, ResponseCallback cb) { read("movies/status", sink(cb), "ids", ids); }

    // ---- reports ----
    public static void reportPlayLink(Object url, Object id, Object quality, ResponseCallback cb) { write("report", sink(cb), "kind", "play", "url", url, "id", id, "quality", quality); }
    /**
     * Every report posts to report with kind play, share or subtitle plus url, id and quality;
     * uploadPlayUrl and reportShareLine take id before url, the others url before id, but the form
     * is the same.
     */
    public static void reportPlayLink(Object url, Object id, Object quality, ResultCallback cb) { write("report", sink(cb), "kind", "play", "url", url, "id", id, "quality", quality); }
    public static void reportPlayUrl(Object url, Object id, Object quality, ResponseCallback cb) { write("report", sink(cb), "kind", "play", "url", url, "id", id, "quality", quality); }
    public static void uploadPlayUrl(Object id, Object url, Object type, ResponseCallback cb) { write("report", sink(cb), "kind", "play", "url", url, "id", id, "quality", type); }
    public static void shareMovieLink(Object url, Object id, Object quality, ResultCallback cb) { write("report", sink(cb), "kind", "share", "url", url, "id", id, "quality", quality); }
    public static void reportShareLine(Object id, Object url, Object type, ResponseCallback cb) { write("report", sink(cb), "kind", "share", "url", url, "id", id, "quality", type); }
    /**
     * The subtitle report reuses the form's fields: subType is sent as quality and lang as url.
     */
    public static void reportSubtitle(Object type, Object id, Object subType, Object lang, ResultCallback cb) { write("report", sink(cb), "kind", "subtitle", "id", id, "quality", subType, "url", lang); }

    /** Downloads url into the file at path; the callback hears on the main thread. */
    public static void downloadFile(Object url, final String path, final FileCallback cb) {
        // Like fetchInitJs, the URL is resolved by BaseUrl.page and fetched without the api/
        // prefix or parameters.
        CLIENT.newCall(new Request.Builder().url(BaseUrl.page(String.valueOf(url))).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> cb.onFailed(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(path);
                // try-with-resources closes the response on every path; a non-2xx code or a
                // missing body becomes an IOException such as "HTTP 404", so it reaches onFailed
                // like a network error.
                try (Response r = response) {
                    if (!r.isSuccessful() || r.body() == null) throw new IOException("HTTP " + r.code());
                    // Creates missing parent folders; if one cannot be made, opening the file
                    // throws and the download fails through onFailed.
                    if (file.getParentFile() != null) file.getParentFile().mkdirs();
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        // Copies in 8 KB chunks until read returns -1 at the end of the stream;
                        // both streams close before success is posted.
                        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    }
                    // cb.onSuccess runs on the main thread with the written file.
                    MAIN.post(() -> cb.onSuccess(file));
                } catch (IOException e) {
                    // Reuses the failure path, so cb.onFailed hears the exception's message on the
                    // main thread.
                    onFailure(call, e);
                }
            }
        });
    }
}
