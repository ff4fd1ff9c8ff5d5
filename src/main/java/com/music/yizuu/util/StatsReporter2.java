package com.music.yizuu.util;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Usage events, each sent to analytics as one event with its numbered fields.
 */
public class StatsReporter2 {

    private static void send(String event, Bundle params) {
        FirebaseAnalytics.getInstance(ResourceUtil.getAppContext()).logEvent(event, params);
    }

    /** A create-playlist tap: page, item, result (1 failed, 2 done) and the playlist name. */
    public static void report(String page, String item, String result, String name) {
        Bundle params = new Bundle();
        params.putString("page", page);
        params.putString("item", item);
        params.putString("result", result);
        params.putString("name", name);
        send("create_playlist", params);
    }

    /** A playlist page load: result (1 shown, 2 no network, 3 empty, 4 failed), the error and the page name. */
    public static void reportPlaylistResult(int result, String error, String name) {
        Bundle params = new Bundle();
        params.putInt("result", result);
        params.putString("error", error);
        params.putString("name", name);
        send("playlist_result", params);
    }

    /** A home list page load: result (1 shown, 2 no network, 3 empty, 4 failed), the error, the page name and the network (1 connected, 2 not). */
    public static void reportResult(int result, String error, String name, int network) {
        Bundle params = new Bundle();
        params.putInt("result", result);
        params.putString("error", error);
        params.putString("name", name);
        params.putInt("network", network);
        send("list_result", params);
    }

    public static void reportDownloadMode(int action) {
        Bundle params = new Bundle();
        params.putInt("action", action);
        send("download_mode", params);
    }

    /** A tap in the download menu: kind (1 songs, 2 videos) and item (4 download all, 5 batch). */
    public static void reportCloudMusicMenu(int kind, int item) {
        Bundle params = new Bundle();
        params.putInt("kind", kind);
        params.putInt("item", item);
        send("cloud_music_menu", params);
    }

    /**
     * from: where the permission was asked for; result: 1 denied, 2 granted; type: the
     * permission request code.
     */
    public static void reportPermission(int from, int result, int type) {
        Bundle params = new Bundle();
        params.putInt("from", from);
        params.putInt("result", result);
        params.putInt("type", type);
        send("permission", params);
    }

    /** action: 1 the scan result was shown. */
    public static void reportScan(int action) {
        Bundle params = new Bundle();
        params.putInt("action", action);
        send("scan", params);
    }

    /** type: what was tapped on the player; mode: 1 online, 2 local. */
    public static void logPlayerClick(int type, int mode) {
        Bundle params = new Bundle();
        params.putInt("type", type);
        params.putInt("mode", mode);
        send("player_click", params);
    }

    /** A tap on a screen's entry: its page and item names and the numbered fields that go with it. */
    public static void reportEvent(String page, String name, String action, String source, String extra1, String extra2, String extra3) {
        Bundle params = new Bundle();
        params.putString("page", page);
        params.putString("name", name);
        params.putString("action", action);
        params.putString("source", source);
        params.putString("extra1", extra1);
        params.putString("extra2", extra2);
        params.putString("extra3", extra3);
        send("event", params);
    }

    /** A tap on the downloads page: its source, page, action and type numbers and an extra text. */
    public static void reportDownloadPage(int source, int page, int action, int type, String extra) {
        Bundle params = new Bundle();
        params.putInt("source", source);
        params.putInt("page", page);
        params.putInt("action", action);
        params.putInt("type", type);
        params.putString("extra", extra);
        send("download_page", params);
    }

    /** A numbered action with its texts and flag. */
    public static void reportEvent(int action, String name, String id, boolean flag, String extra) {
        Bundle params = new Bundle();
        params.putInt("action", action);
        params.putString("name", name);
        params.putString("id", id);
        params.putBoolean("flag", flag);
        params.putString("extra", extra);
        send("event_action", params);
    }

    public static void reportLockScreenShown() {
        send("lock_screen_show", new Bundle());
    }

    /** action: what was tapped on the lock screen (1 previous, 2 next, 3 play/pause, 7 more). */
    public static void reportLockScreenClick(int action) {
        Bundle params = new Bundle();
        params.putInt("action", action);
        send("lock_screen_click", params);
    }

    /** action: what was done on the video player (1 web page, 6 closed, 7 play tapped ...). */
    public static void reportPlayerEvent(int action) {
        Bundle params = new Bundle();
        params.putInt("action", action);
        send("player_event", params);
    }

    /** How long the video player was on screen, in seconds. */
    public static void reportPlayDuration(long seconds) {
        Bundle params = new Bundle();
        params.putLong("seconds", seconds);
        send("play_duration", params);
    }

    public static void reportItemEvent(int action, String id) {
        Bundle params = new Bundle();
        params.putInt("action", action);
        params.putString("id", id);
        send("item_event", params);
    }

    public static void reportItemSource(int source, String id) {
        Bundle params = new Bundle();
        params.putInt("source", source);
        params.putString("id", id);
        send("item_source", params);
    }

    /** action: what happened to an ad (3 an interstitial was shown before playing). */
    public static void reportAd(int action) {
        Bundle params = new Bundle();
        params.putInt("action", action);
        send("ad", params);
    }

    /** login: 1 logged out, 2 logged in; page: which list was opened (6 recent, 7 favourites). */
    public static void reportPageEnter(int login, int page) {
        Bundle params = new Bundle();
        params.putInt("login", login);
        params.putInt("page", page);
        send("page_enter", params);
    }

    /** A video or stream started: where from, its id, cover or key, position, url and link. */
    public static void reportPlay(int source, String id, String key, String extra1, String extra2, int position, String url, String playLink) {
        Bundle params = new Bundle();
        params.putInt("source", source);
        params.putString("id", id);
        params.putString("key", key);
        params.putString("extra1", extra1);
        params.putString("extra2", extra2);
        params.putInt("position", position);
        params.putString("url", url);
        params.putString("play_link", playLink);
        send("play", params);
    }

    /** A song or radio started in the player, with the fields the player screens pass. */
    public static void reportPlay(String from, String param, int result, String id, String format, int mode, int fromType, int from2, int type, String title, String playlistId) {
        Bundle params = new Bundle();
        params.putString("from", from);
        params.putString("param", param);
        params.putInt("result", result);
        params.putString("id", id);
        params.putString("format", format);
        params.putInt("mode", mode);
        params.putInt("from_type", fromType);
        params.putInt("from2", from2);
        params.putInt("type", type);
        params.putString("title", title);
        params.putString("playlist_id", playlistId);
        send("play", params);
    }

    /** region: the region the home feed answered ("0" none); network: 1 connected, 2 not. */
    public static void reportRegion(String region, int network) {
        Bundle params = new Bundle();
        params.putString("region", region);
        params.putInt("network", network);
        send("region", params);
    }

    /** result: 1 rows shown, 2 request error -2, 3 empty answer, 4 other failure; info: code or error. */
    public static void reportHomeResult(int result, String info) {
        Bundle params = new Bundle();
        params.putInt("result", result);
        params.putString("info", info);
        send("home_result", params);
    }

    public static void reportGuideShown() {
        send("guide_shown", new Bundle());
    }

    /** action: 1 play was tapped on the guide. */
    public static void reportGuideClick(int action) {
        Bundle params = new Bundle();
        params.putInt("action", action);
        send("guide_click", params);
    }

    /** Key, value, key, value ...: ints stay ints, everything else goes as text. */
    private static Bundle fields(Object... keyValues) {
        Bundle params = new Bundle();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] instanceof Integer) {
                params.putInt((String) keyValues[i], (Integer) keyValues[i + 1]);
            } else {
                params.putString((String) keyValues[i], String.valueOf(keyValues[i + 1]));
            }
        }
        return params;
    }

    /**
     * A movie or episode link failed or was missing. playSource: 1 online, 2 downloaded; stage:
     * 1 shared links, 4 scraped page, 2 cloud links; skip: 1 backup of the same quality next, 2 a
     * lower quality or a restart; quality: the quality that failed.
     */
    public static void reportSourceError(String movieId, String playSource, String type, String error, String stage,
                                         String extra, int skip, String quality, String episodeId) {
        send("source_error", fields("movie_id", movieId, "play_source", playSource, "type", type, "error", error,
                "stage", stage, "extra", extra, "skip", skip, "quality", quality, "episode_id", episodeId));
    }

    /**
     * How a movie source ended: result ("success", "no_url" or the error), stage (the source mode),
     * qualityType (1 main link, 2 backup), quality, sourceType (1 first try, 2 a retry) and
     * resolveType (the web source's kind).
     */
    public static void reportPlayResult(String movieId, String playSource, String type, String result, String stage,
                                        String extra, int qualityType, String quality, String episodeId, int sourceType, int resolveType) {
        send("play_result", fields("movie_id", movieId, "play_source", playSource, "type", type, "result", result,
                "stage", stage, "extra", extra, "quality_type", qualityType, "quality", quality, "episode_id", episodeId,
                "source_type", sourceType, "resolve_type", resolveType));
    }

    /** A link that failed to play, with the fields of reportPlayResult and the link. */
    public static void reportPlayError(String movieId, String playSource, String type, String error, String stage,
                                       String extra, int qualityType, String quality, String episodeId, int sourceType, int resolveType, String url) {
        send("play_error", fields("movie_id", movieId, "play_source", playSource, "type", type, "error", error,
                "stage", stage, "extra", extra, "quality_type", qualityType, "quality", quality, "episode_id", episodeId,
                "source_type", sourceType, "resolve_type", resolveType, "url", url));
    }

    /** The subtitle shift the user left: offset in seconds, direction (1 later, 2 earlier, 3 none), the source type and language. */
    public static void reportSubtitleOffset(String title, int videoType, String movieId, String offset, String direction, String type, String lang) {
        send("subtitle_offset", fields("title", title, "video_type", videoType, "movie_id", movieId, "offset", offset,
                "direction", direction, "type", type, "lang", lang));
    }

    /** action: 6 subtitles on, 5 off. */
    public static void reportSubtitleSwitch(int action, String movieId, String title, String episodeId, String episodeTitle, int videoType) {
        send("subtitle_switch", fields("action", action, "movie_id", movieId, "title", title, "episode_id", episodeId,
                "episode_title", episodeTitle, "video_type", videoType));
    }

    /** A rewarded video shown, from where (6 the movie player). */
    public static void reportRewardVideo(int from) {
        send("reward_video", fields("from", from));
    }

    public static void reportPlayError(String movieId, String playSource, String type, String error, String stage, String extra) {
        send("play_error", fields("movie_id", movieId, "play_source", playSource, "type", type, "error", error,
                "stage", stage, "extra", extra));
    }

    /** action: what was tapped on the player (1 back, 2 pause, 3 resume, 5 full screen ...). */
    public static void reportPlayerAction(String movieId, String title, int source, int action, String episodeId,
                                          String episodeTitle, int videoType, int mode, String extra) {
        send("player_action", fields("movie_id", movieId, "title", title, "source", source, "action", action,
                "episode_id", episodeId, "episode_title", episodeTitle, "video_type", videoType, "mode", mode, "extra", extra));
    }

    /** choice: the source picked in the alternate source dialog, 3 closed. */
    public static void reportSourceDialogClick(int choice, String movieId, String title, String episodeId,
                                               String episodeTitle, int videoType, int extra) {
        send("source_dialog_click", fields("choice", choice, "movie_id", movieId, "title", title,
                "episode_id", episodeId, "episode_title", episodeTitle, "video_type", videoType, "extra", extra));
    }

    public static void reportSourceDialogShow(String movieId, String title, String episodeId, String episodeTitle, int videoType) {
        send("source_dialog_show", fields("movie_id", movieId, "title", title, "episode_id", episodeId,
                "episode_title", episodeTitle, "video_type", videoType));
    }

    /** enabled: 1 the movie mode was switched on by the config. */
    public static void reportMovieTypeEnabled(int enabled) {
        send("movie_type", fields("enabled", enabled));
    }

    public static void reportEpisodeOpen(int action, String movieId, String title, String episodeId, String episodeTitle, int videoType) {
        send("episode_open", fields("action", action, "movie_id", movieId, "title", title,
                "episode_id", episodeId, "episode_title", episodeTitle, "video_type", videoType));
    }

    /** source: where the series was opened from. */
    public static void reportEpisodeSource(int source, String movieId, String title, String episodeId, String episodeTitle, int videoType) {
        send("episode_source", fields("source", source, "movie_id", movieId, "title", title,
                "episode_id", episodeId, "episode_title", episodeTitle, "video_type", videoType));
    }

    /** tab: the tab shown on the audio and video screen (1 audio, 2 video). */
    public static void reportTab(int tab) {
        Bundle params = new Bundle();
        params.putInt("tab", tab);
        send("media_tab", params);
    }

    /** A tap on the audio and video screen: tab (1 audio, 2 video) and item (1 search, 12 player). */
    public static void reportClick(int tab, int item) {
        Bundle params = new Bundle();
        params.putInt("tab", tab);
        params.putInt("item", item);
        send("media_click", params);
    }

    /** tab: the tab or entry tapped; from: the screen it was tapped on. */
    public static void reportTab(int tab, int from) {
        Bundle params = new Bundle();
        params.putInt("tab", tab);
        params.putInt("from", from);
        send("tab", params);
    }

    /** from: where the purchase started; result: 1 bought, 2 not; product and type of the offer. */
    public static void reportPurchase(int from, int result, String product, int type) {
        Bundle params = new Bundle();
        params.putInt("from", from);
        params.putInt("result", result);
        params.putString("product", product);
        params.putInt("type", type);
        send("purchase", params);
    }

    /** The player screen was shown: where it came from and what it plays. */
    public static void trackPlayerShow(int pageType, String from, int mode, String id, int entryType, int from2,
                                       int type, String title, String playlistId) {
        Bundle params = new Bundle();
        params.putInt("page_type", pageType);
        params.putString("from", from);
        params.putInt("mode", mode);
        params.putString("id", id);
        params.putInt("entry_type", entryType);
        params.putInt("from2", from2);
        params.putInt("type", type);
        params.putString("title", title);
        params.putString("playlist_id", playlistId);
        send("player_show", params);
    }

    /** action: 1 closed, 2 download tapped. */
    public static void trackFirstDownloadDialog(int action) {
        Bundle params = new Bundle();
        params.putInt("action", action);
        send("first_download_dialog", params);
    }

    /** The login-hint dialog was shown (from: where). */
    public static void reportLoginDialogShow(int from) {
        Bundle params = new Bundle();
        params.putInt("from", from);
        send("login_dialog_show", params);
    }

    /** A login-hint dialog button: action 1 login, 2 cancel. */
    public static void reportLoginDialogClick(int from, int action) {
        Bundle params = new Bundle();
        params.putInt("from", from);
        params.putInt("action", action);
        send("login_dialog_click", params);
    }

    /** The email-binding dialog was shown (from: where). */
    public static void reportEmailDialogShow(int from) {
        Bundle params = new Bundle();
        params.putInt("from", from);
        send("email_dialog_show", params);
    }

    /** An email-binding dialog button: action 1 sign up, 2 cancel. */
    public static void reportEmailDialogClick(int from, int action) {
        Bundle params = new Bundle();
        params.putInt("from", from);
        params.putInt("action", action);
        send("email_dialog_click", params);
    }

    public static void reportChoiceDialogShow() {
        send("choice_dialog_show", new Bundle());
    }

    /** action: 1 cancel, 2 confirm. */
    public static void reportChoiceDialogClick(int action) {
        Bundle params = new Bundle();
        params.putInt("action", action);
        send("choice_dialog_click", params);
    }

    /** A list page opened: its page number, title and source. */
    public static void reportPageShow(int page, String title, String source) {
        send("page_show", fields("page", page, "title", title, "source", source));
    }

    /** A list page opened, by its page number only. */
    public static void reportPageShow(int page) {
        send("page_show", fields("page", page));
    }

    /** A tap on a recommended playlist: its id. */
    public static void reportPlaylistClick(String id) {
        send("playlist_click", fields("playlist_id", id));
    }

    /** A tap on a list page: its page number, source, title, action (2 back) and extra. */
    public static void reportPageClick(int page, String source, String title, int action, String extra) {
        send("page_click", fields("page", page, "source", source, "title", title, "action", action, "extra", extra));
    }

    /** A tap on the search results: action, song id, playlist id, word and word type. */
    public static void reportSearchClick(int action, String songId, String playlistId, String word, int wordType) {
        send("search_click", fields("action", action, "song_id", songId, "playlist_id", playlistId, "word", word, "word_type", wordType));
    }

    /** A tap in the search of everything: action, item id, word type, word, section, click type and offset. */
    public static void reportEvent(int action, String id, int wordType, String word, int section, int clickType, int offset) {
        send("search_all_click", fields("action", action, "id", id, "word_type", wordType, "word", word,
                "section", section, "click_type", clickType, "offset", offset));
    }

    /** The search of everything was shown: source, page, best flag, result, word, error, best state, word type, boards. */
    public static void reportSearchEvent(String source, int page, String best, int result, String word, String error,
                                         int bestState, int wordType, int boards) {
        send("search_all_show", fields("source", source, "page", page, "best", best, "result", result, "word", word,
                "error", error, "best_state", bestState, "word_type", wordType, "boards", boards));
    }

    /** How long a search request took, in milliseconds. */
    public static void reportSearchTime(String millis) {
        send("search_time", fields("time", millis));
    }

    /** The search results were shown: source, page, best-match playlist, result and header states. */
    public static void reportSearchShow(String source, int page, String playlistId, int searchState, String word,
                                        String extra, int headerState, int wordType, int tab) {
        send("search_show", fields("source", source, "page", page, "playlist_id", playlistId, "state", searchState,
                "word", word, "extra", extra, "header", headerState, "word_type", wordType, "tab", tab));
    }

    /** The position of a played song in its list. */
    public static void reportPlayPosition(String position, String songId, String extra) {
        send("play_position", fields("position", position, "song_id", songId, "extra", extra));
    }

    /** A tap that plays a song: where from, its position and album. */
    public static void reportPlayClick(String from, String position, String album) {
        send("play_click", fields("from", from, "position", position, "album", album));
    }

    /** A tap on a category screen: action (1 open, 2 selector, 3 subscribe, 4 unsubscribe), the podcast and the category. */
    public static void reportCategoryAction(int action, String name, String id, String categoryId, String categoryName) {
        send("category_action", fields("action", action, "name", name, "id", id, "category_id", categoryId, "category", categoryName));
    }

    public static void reportCategoryClick(int from, String name, String id) {
        send("category_click", fields("from", from, "name", name, "id", id));
    }

    public static void reportCategoryPageEnd(String id, String name) {
        send("category_page_end", fields("id", id, "name", name));
    }

    public static void reportCategoryPageClose(String id, String name) {
        send("category_page_close", fields("id", id, "name", name));
    }

    /** The ad-free subscription state: the product, result (1 subscribed, 2 not) and where it was checked (2 the remove-ads page). */
    public static void logSubscription(String productId, int result, int from) {
        send("subscription", fields("product", productId, "result", result, "from", from));
    }

    /** A tap on the remove-ads page: 4 watch a video, 6 invite friends. */
    public static void logClick(int item) {
        send("remove_ads_click", fields("item", item));
    }

    public static void logVisibility() {
        send("remove_ads_show", fields());
    }

    /** A rewarded video of the remove-ads page: 3 shown. */
    public static void logAdEvent(int action) {
        send("remove_ads_video", fields("action", action));
    }
}
