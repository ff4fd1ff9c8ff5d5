/*
 * Maps the many method names screens call to open players and pages onto UIHelper, mostly passing
 * the arguments through unchanged. Several names with the same parameter list lead to one UIHelper
 * method, so the argument types decide the path more than the name does: a PlayList, a PlayQueue,
 * a path with download rows, a LocalMusic list, a RadioFavorite, movie ids and so on. The class
 * keeps no state of its own. The PlayList2 overloads at the end turn their list into a PlayList
 * with asPlayList and call the matching PlayList overload, which then reaches UIHelper.
 */
package com.music.yizuu.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.EpisodeListResponse;
import com.music.yizuu.data.bean.PlayList;
import com.music.yizuu.data.bean.PlayList2;
import com.music.yizuu.data.bean.RadioFavorite;
import com.music.yizuu.data.bean.VideoListResponse;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.newplayer.playlist.PlayQueue;

import java.util.List;

/**
 * The names the screens use to open players and pages. Each hands on to the UIHelper method that
 * does that job.
 */
public class PlayerLauncher {

    // ---- resume the current playback (context, source1, page_type)
    public static void openPlayer(Context context, int source1, int page_type) {
        // Every method of this two-int group forwards only the context and the two source codes,
        // unchanged, to resumeCurrentPlayback.
        UIHelper.resumeCurrentPlayback(context, source1, page_type);
    }

    public static void openPage(Context context, int source1, int page_type) {
        UIHelper.resumeCurrentPlayback(context, source1, page_type);
    }

    /**
     * No request code is passed in; this is the same resumeCurrentPlayback call as openPlayer.
     */
    public static void launchForResult(Context context, int source1, int page_type) {
        UIHelper.resumeCurrentPlayback(context, source1, page_type);
    }

    /**
     * This playAll takes no list, so it resumes what is current. The eight-argument playAll below
     * is the one that plays a given PlayList.
     */
    public static void playAll(Context context, int source1, int page_type) {
        UIHelper.resumeCurrentPlayback(context, source1, page_type);
    }

    // ---- play a playlist (context, playList, source, source1, page_type, playlistId)
    public static void launch(Context context, PlayList playList, int source, int source1, int page_type, String playlistId) {
        // With this six-argument parameter list, every name from launch to launchPlayer ends in
        // playPlaylist with source, source1, page_type and playlistId unchanged.
        UIHelper.playPlaylist(context, playList, source, source1, page_type, playlistId);
    }

    public static void play(Context context, PlayList playList, int source, int source1, int page_type, String playlistId) {
        UIHelper.playPlaylist(context, playList, source, source1, page_type, playlistId);
    }

    public static void playList(Context context, PlayList playList, int source, int source1, int page_type, String playlistId) {
        UIHelper.playPlaylist(context, playList, source, source1, page_type, playlistId);
    }

    /**
     * Given a PlayList, playSong plays the whole list, just as playPlaylist does.
     */
    public static void playSong(Context context, PlayList playList, int source, int source1, int page_type, String playlistId) {
        UIHelper.playPlaylist(context, playList, source, source1, page_type, playlistId);
    }

    /** Plays the one song as a list of its own. */
    public static void playSong(Context context, com.music.yizuu.data.bean.Song song, int source, int source1, int page_type, String playlistId) {
        // new PlayList(song) wraps the song. The call then resolves to the PlayList overload of
        // playSong above, so it also ends in UIHelper.playPlaylist.
        playSong(context, new PlayList(song), source, source1, page_type, playlistId);
    }

    public static void playSongs(Context context, PlayList playList, int source, int source1, int page_type, String playlistId) {
        UIHelper.playPlaylist(context, playList, source, source1, page_type, playlistId);
    }

    public static void playPlaylist(Context context, PlayList playList, int source, int source1, int page_type, String playlistId) {
        UIHelper.playPlaylist(context, playList, source, source1, page_type, playlistId);
    }

    /**
     * playPlayList with a capital L and playPlaylist with a lowercase l are two names for the same
     * call.
     */
    public static void playPlayList(Context context, PlayList playList, int source, int source1, int page_type, String playlistId) {
        UIHelper.playPlaylist(context, playList, source, source1, page_type, playlistId);
    }

    public static void startPlayList(Context context, PlayList playList, int source, int source1, int page_type, String playlistId) {
        UIHelper.playPlaylist(context, playList, source, source1, page_type, playlistId);
    }

    public static void launchPlayer(Context context, PlayList playList, int source, int source1, int page_type, String playlistId) {
        UIHelper.playPlaylist(context, playList, source, source1, page_type, playlistId);
    }

    // ---- play a playlist from a position, maybe shuffled
    // (context, playList, type, source, shuffed, source1, page_type, playlistId)
    public static void launch(Context context, PlayList playList, int type, int source, boolean shuffed, int source1, int page_type, String playlistId) {
        // Adding type and shuffed to the PlayList arguments selects this group, which ends in
        // showPlayAdThenPlay instead of playPlaylist. A call that leaves the pair out takes the
        // plain path above.
        UIHelper.showPlayAdThenPlay(context, playList, type, source, shuffed, source1, page_type, playlistId);
    }

    public static void launchAt(Context context, PlayList playList, int type, int source, boolean shuffed, int source1, int page_type, String playlistId) {
        UIHelper.showPlayAdThenPlay(context, playList, type, source, shuffed, source1, page_type, playlistId);
    }

    /**
     * This playAll is told apart from the two-int playAll by its arguments. Given a PlayList, it
     * goes to showPlayAdThenPlay rather than resuming.
     */
    public static void playAll(Context context, PlayList playList, int type, int source, boolean shuffed, int source1, int page_type, String playlistId) {
        UIHelper.showPlayAdThenPlay(context, playList, type, source, shuffed, source1, page_type, playlistId);
    }

    /**
     * play has two PlayList shapes: six arguments go to playPlaylist, and eight, with type and
     * shuffed, go to showPlayAdThenPlay.
     */
    public static void play(Context context, PlayList playList, int type, int source, boolean shuffed, int source1, int page_type, String playlistId) {
        UIHelper.showPlayAdThenPlay(context, playList, type, source, shuffed, source1, page_type, playlistId);
    }

    public static void playList(Context context, PlayList playList, int type, int source, boolean shuffed, int source1, int page_type, String playlistId) {
        UIHelper.showPlayAdThenPlay(context, playList, type, source, shuffed, source1, page_type, playlistId);
    }

    public static void playPlayListAt(Context context, PlayList playList, int type, int source, boolean shuffed, int source1, int page_type, String playlistId) {
        UIHelper.showPlayAdThenPlay(context, playList, type, source, shuffed, source1, page_type, playlistId);
    }

    /**
     * startPlaylist with a lowercase l is this eight-argument path. startPlayList with a capital L
     * takes six arguments and goes to playPlaylist.
     */
    public static void startPlaylist(Context context, PlayList playList, int type, int source, boolean shuffed, int source1, int page_type, String playlistId) {
        UIHelper.showPlayAdThenPlay(context, playList, type, source, shuffed, source1, page_type, playlistId);
    }

    // ---- play a built queue (context, queue, source1, page_type)
    public static void launchQueue(Context context, PlayQueue queue, int source1, int page_type) {
        // A PlayQueue built by the caller goes to startPlayerOrAdd together with only the two
        // source codes.
        UIHelper.startPlayerOrAdd(context, queue, source1, page_type);
    }

    public static void playQueue(Context context, PlayQueue queue, int source1, int page_type) {
        UIHelper.startPlayerOrAdd(context, queue, source1, page_type);
    }

    public static void startPlayQueue(Context context, PlayQueue queue, int source1, int page_type) {
        UIHelper.startPlayerOrAdd(context, queue, source1, page_type);
    }

    /** Hands a queue to the running player service without opening a screen. */
    public static void launchQueueOnly(Context context, PlayQueue queue) {
        // No source codes are passed here, unlike launchQueue.
        UIHelper.startQueuedPlayer(context, queue);
    }

    public static void updateQueue(Context context, PlayQueue queue) {
        // updateQueue makes the same call as launchQueueOnly.
        UIHelper.startQueuedPlayer(context, queue);
    }

    // (context, queue, type, from, source1, page_type)
    public static void launch(Context context, PlayQueue queue, int type, int from, int source1, int page_type) {
        // This launch overload takes a PlayQueue and four ints. Its type and from travel on to
        // showPlayQueueAd, while launchQueue with two ints goes to startPlayerOrAdd.
        UIHelper.showPlayQueueAd(context, queue, type, from, source1, page_type);
    }

    // ---- play a downloaded file with the files beside it
    // (context, path, type, id, source, source1, page_type, items)
    public static void launch(Context context, String path, int type, long id, int source, int source1, int page_type, List<DownloadItem> items) {
        // path, type, id, the source codes and the list of download rows reach playDetailQueue
        // unchanged; the rows are not filtered here.
        UIHelper.playDetailQueue(context, path, type, id, source, source1, page_type, items);
    }

    public static void playLocal(Context context, String path, int type, long id, int source, int source1, int page_type, List<DownloadItem> items) {
        UIHelper.playDetailQueue(context, path, type, id, source, source1, page_type, items);
    }

    public static void playLocalFile(Context context, String path, int type, long id, int source, int source1, int page_type, List<DownloadItem> items) {
        UIHelper.playDetailQueue(context, path, type, id, source, source1, page_type, items);
    }

    /**
     * playMusic with a path plays a downloaded file; the LocalMusic list group is further down.
     */
    public static void playMusic(Context context, String path, int type, long id, int source, int source1, int page_type, List<DownloadItem> items) {
        UIHelper.playDetailQueue(context, path, type, id, source, source1, page_type, items);
    }

    // (context, path, from, playlistId, source, source1, page_type)
    public static void launch(Context context, String path, int from, long playlistId, int source, int source1, int page_type) {
        // Seven arguments with no item list select this path. from and playlistId reach
        // playQueueAndShow in that order.
        UIHelper.playQueueAndShow(context, path, from, playlistId, source, source1, page_type);
    }

    public static void playFile(Context context, String path, int from, long playlistId, int source, int source1, int page_type) {
        UIHelper.playQueueAndShow(context, path, from, playlistId, source, source1, page_type);
    }

    // ---- play songs on the device (context, list, type, source1, page_type)
    public static void launch(Context context, List<LocalMusic> list, int type, int source1, int page_type) {
        // LocalMusic entries, like those MusicFileParser.parse builds from device files, go to
        // playLocalMusic with type and the two source codes.
        UIHelper.playLocalMusic(context, list, type, source1, page_type);
    }

    public static void play(Context context, List<LocalMusic> list, int type, int source1, int page_type) {
        UIHelper.playLocalMusic(context, list, type, source1, page_type);
    }

    public static void playMusicList(Context context, List<LocalMusic> list, int type, int source1, int page_type) {
        UIHelper.playLocalMusic(context, list, type, source1, page_type);
    }

    // ---- radio (context, radio, code, from, index, source1, page_type)
    public static void launchRadio(Context context, RadioFavorite radio, String code, int from, int index, int source1, int page_type) {
        // All seven arguments reach playRadioStation in the order given.
        UIHelper.playRadioStation(context, radio, code, from, index, source1, page_type);
    }

    public static void playRadio(Context context, RadioFavorite radio, String code, int from, int index, int source1, int page_type) {
        UIHelper.playRadioStation(context, radio, code, from, index, source1, page_type);
    }

    /**
     * NetworkUtil.openRadio uses this shape, passing an empty code and zeros for from, index,
     * source1 and page_type.
     */
    public static void play(Context context, RadioFavorite radio, String code, int from, int index, int source1, int page_type) {
        UIHelper.playRadioStation(context, radio, code, from, index, source1, page_type);
    }

    // ---- movie detail (context, movieId, title, movieType, source, artist, movielistId)
    public static void launch(Context context, String movieId, String title, int movieType, int source, String artist, String movielistId) {
        // movieId, title, movieType, source, artist and movielistId keep their order into
        // openMovieDetail.
        UIHelper.openMovieDetail(context, movieId, title, movieType, source, artist, movielistId);
    }

    public static void openDetail(Context context, String movieId, String title, int movieType, int source, String artist, String movielistId) {
        UIHelper.openMovieDetail(context, movieId, title, movieType, source, artist, movielistId);
    }

    public static void openMovie(Context context, String movieId, String title, int movieType, int source, String artist, String movielistId) {
        UIHelper.openMovieDetail(context, movieId, title, movieType, source, artist, movielistId);
    }

    /** Plays a movie (MoviePlayerActivity, which plays a downloaded file when there is one). */
    public static void playMovie(Context context, String movieId, String title, int movieType, int source, String artist, String movielistId) {
        // Of the names with this parameter list, playMovie is the only one that goes to
        // openVideoPlayerPage, with false as the added last argument. openDetail, openMovie and
        // startMovie go to the detail page.
        UIHelper.openVideoPlayerPage(context, movieId, title, movieType, source, artist, movielistId, false);
    }

    public static void startMovie(Context context, String movieId, String title, int movieType, int source, String artist, String movielistId) {
        // Despite its name, startMovie opens the detail page rather than the player; playMovie is
        // the one that plays.
        UIHelper.openMovieDetail(context, movieId, title, movieType, source, artist, movielistId);
    }

    /** The grid's short form: a movie by id, title and cover. */
    public static void openMovie(Context context, String movieId, String title, String cover) {
        // The short form fills in movieType 1, source 0, and empty artist and movielistId.
        UIHelper.openMovieDetail(context, movieId, title, 1, 0, "", "");
    }

    // ---- movie/series stream page
    // (context, id, title, thumb, source, from, md5_key, position, url, playerUrl)
    public static void launch(Context context, String id, String title, String thumb, int source, int from, String md5Key, int position, String url, String playerUrl) {
        // Ten arguments starting with a String id select this group. md5Key, position, url and
        // playerUrl go on unchanged to showAdAndOpenRadio.
        UIHelper.showAdAndOpenRadio(context, id, title, thumb, source, from, md5Key, position, url, playerUrl);
    }

    public static void openPlayer(Context context, String id, String title, String thumb, int source, int from, String md5Key, int position, String url, String playerUrl) {
        UIHelper.showAdAndOpenRadio(context, id, title, thumb, source, from, md5Key, position, url, playerUrl);
    }

    public static void openMovieSource(Context context, String id, String title, String thumb, int source, int from, String md5Key, int position, String url, String playerUrl) {
        UIHelper.showAdAndOpenRadio(context, id, title, thumb, source, from, md5Key, position, url, playerUrl);
    }

    public static void startMovieFromSource(Context context, String id, String title, String thumb, int source, int from, String md5Key, int position, String url, String playerUrl) {
        UIHelper.showAdAndOpenRadio(context, id, title, thumb, source, from, md5Key, position, url, playerUrl);
    }

    /**
     * This playVideo is the stream page. It is a different path from the launch that takes a
     * VideoListResponse row further down.
     */
    public static void playVideo(Context context, String id, String title, String thumb, int source, int from, String md5Key, int position, String url, String playerUrl) {
        UIHelper.showAdAndOpenRadio(context, id, title, thumb, source, from, md5Key, position, url, playerUrl);
    }

    /** A TV show by id and title. */
    public static void openVideo(Context context, String id, String title) {
        // With only an id and a title, openVideo goes to openTvShow rather than to the stream page
        // above.
        UIHelper.openTvShow(context, id, title);
    }

    public static void startTvShow(Context context, String id, String title) {
        UIHelper.openTvShow(context, id, title);
    }

    // ---- series episodes
    public static void playTvSeries(Context context, String tvTitle, String title, String cover, String path, String movieId, String watchId, String seasonId,
                                    int from, List<EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2> list, String playLink) {
        // The whole episode list and playLink go to playTvSeries as given.
        UIHelper.playTvSeries(context, tvTitle, title, cover, path, movieId, watchId, seasonId, from, list, playLink);
    }

    public static void startPlayer(Context context, String tvTitle, String title, String cover, String path, String movieId, String watchId, String seasonId,
                                   int from, List<EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2> list, boolean performClick, int pos, String playLink) {
        // startPlayer takes the same data as playTvSeries plus performClick and pos, and goes to
        // openSeriesPlayer instead.
        UIHelper.openSeriesPlayer(context, tvTitle, title, cover, path, movieId, watchId, seasonId, from, list, performClick, pos, playLink);
    }

    /** Casts a movie to a TV (context, playUrl, movieName, movieId). */
    public static void launch(Activity activity, String playUrl, String movieName, String movieId) {
        // This is the only method here that needs an Activity rather than a Context; all four
        // arguments go to castToDlna.
        UIHelper.castToDlna(activity, playUrl, movieName, movieId);
    }

    // ---- playlists and albums by id (context, name, id, type, [cover,] from)
    public static void openPlaylist(Context context, String name, String id, int type, String cover, int from) {
        // With a cover, the call goes to openDetailWithCover; without one, it goes to
        // openDetailPage. The other playlist names in this group follow the same split.
        UIHelper.openDetailWithCover(context, name, id, type, cover, from);
    }

    public static void openPlaylist(Context context, String name, String id, int type, int from) {
        UIHelper.openDetailPage(context, name, id, type, from);
    }

    public static void launchPlaylist(Context context, String name, String id, int type, String cover, int from) {
        UIHelper.openDetailWithCover(context, name, id, type, cover, from);
    }

    public static void launchPlaylist(Context context, String name, String id, int type, int from) {
        UIHelper.openDetailPage(context, name, id, type, from);
    }

    public static void openOnlinePlaylistWithCover(Context context, String name, String id, int type, String cover, int from) {
        UIHelper.openDetailWithCover(context, name, id, type, cover, from);
    }

    public static void openOnlinePlaylist(Context context, String name, String id, int type, int from) {
        UIHelper.openDetailPage(context, name, id, type, from);
    }

    /**
     * openAlbum has no cover form, so it always opens the plain detail page.
     */
    public static void openAlbum(Context context, String name, String id, int type, int from) {
        UIHelper.openDetailPage(context, name, id, type, from);
    }

    /** A playlist of the user's own library (context, title, playlistId, show_come_from2). */
    public static void launch(Context context, String title, long playlistId, int from) {
        // A long playlistId and an int from select this launch overload, which goes to
        // openPlaylistById. The String-id forms above go to the detail pages.
        UIHelper.openPlaylistById(context, title, playlistId, from);
    }

    // ---- tags and genres (context, tag, tagId)
    public static void launch(Context context, String tag, String tagId) {
        // Two Strings after the context select this launch; tag and tagId reach openTagDetail in
        // that order.
        UIHelper.openTagDetail(context, tag, tagId);
    }

    public static void launchTag(Context context, String tag, String tagId) {
        UIHelper.openTagDetail(context, tag, tagId);
    }

    public static void openTag(Context context, String tag, String tagId) {
        UIHelper.openTagDetail(context, tag, tagId);
    }

    /**
     * Genres go to openPodcastGenre, not to the tag page.
     */
    public static void openGenre(Context context, String name, String id) {
        UIHelper.openPodcastGenre(context, name, id);
    }

    public static void openPodcast(Context context, String feedUrl, String author, String id, String name, String desc, String cover, boolean subscribed) {
        UIHelper.openPodcast(context, feedUrl, author, id, name, desc, cover, subscribed);
    }

    public static void openStar(Context context, String id, String name, String cover) {
        // This passes the name first and the id second, the reverse of this method's own parameter
        // order, with the cover last.
        UIHelper.openArtistDetail(context, name, id, cover);
    }

    public static void launch(Context context, VideoListResponse.DataBean video) {
        // A single video row from a VideoListResponse opens through openYoutubeVideo.
        UIHelper.openYoutubeVideo(context, video);
    }

    // ---- history (context, source, page)
    public static void launch(Context context, int source, int page) {
        // Every history name leads to openRecentList with the context alone.
        UIHelper.openRecentList(context);
    }

    public static void openHistory(Context context, int source, int page) {
        UIHelper.openRecentList(context);
    }

    public static void openList(Context context, int source, int page) {
        UIHelper.openRecentList(context);
    }

    public static void openRecentlyPlayed(Context context) {
        UIHelper.openRecentList(context);
    }

    // ---- pages
    public static void openDownloads(Context context) {
        UIHelper.openDownloadActivity(context);
    }

    /**
     * openDownloads and startDownloadActivity open the same page.
     */
    public static void startDownloadActivity(Context context) {
        UIHelper.openDownloadActivity(context);
    }

    public static void openBatchOperation(Context context) {
        // openBatchOperation and openEditList both open the download edit page.
        UIHelper.openDownloadEdit(context);
    }

    public static void openEditList(Context context) {
        UIHelper.openDownloadEdit(context);
    }

    public static void openLibrary(Context context) {
        UIHelper.openLibraryPage(context, 0);
    }

    public static void openLocalMusic(Context context) {
        UIHelper.openLibraryDevice(context, false);
    }

    public static void openLyricsWeb(Context context, String title, String url) {
        // Both lyrics names open a web page with the given title and url.
        UIHelper.openWebPage(context, title, url);
    }

    public static void startLyricActivity(Context context, String title, String url) {
        UIHelper.openWebPage(context, title, url);
    }

    public static void openPolicy(Context context) {
        UIHelper.openPrivacyPolicy(context);
    }

    public static void openMain(Context context) {
        UIHelper.openMainFromContext(context);
    }

    public static void openFeedback(Context context, String source) {
        // openFeedback goes to openExitableActivity with source as given.
        UIHelper.openExitableActivity(context, source);
    }

    public static void openLogin(Context context, String source) {
        UIHelper.openLogin(context, source);
    }

    public static void startLogin(Context context, String source) {
        UIHelper.openLogin(context, source);
    }

    /** The get-free offer opens the follow page; pageType tells which page it came from. */
    public static void start(Context context, int pageType) {
        // pageType is passed on unchanged to openFollowActivity.
        UIHelper.openFollowActivity(context, pageType);
    }

    // ---- intents for notifications
    public static Intent getControlsIntent(Context context) {
        // The two intent methods only build an intent and start nothing; the caller, such as a
        // notification, launches it.
        return UIHelper.buildNowPlayingIntent(context);
    }

    public static Intent getPlayerIntent(Context context) {
        // getPlayerIntent builds the local-playing intent, while getControlsIntent builds the
        // now-playing one.
        return UIHelper.buildLocalPlayingIntent(context);
    }

    // ---- screens holding a PlayList2 hand it on as the PlayList the player takes
    public static void play(Context context, PlayList2 playList, int source, int source1, int page_type, String playlistId) {
        // asPlayList returns a PlayList, so this call resolves to the PlayList overload of play
        // rather than back to this method. The same holds for each PlayList2 method below.
        play(context, asPlayList(playList), source, source1, page_type, playlistId);
    }

    public static void play(Context context, PlayList2 playList, int type, int source, boolean shuffed, int source1, int page_type, String playlistId) {
        play(context, asPlayList(playList), type, source, shuffed, source1, page_type, playlistId);
    }

    public static void playList(Context context, PlayList2 playList, int type, int source, boolean shuffed, int source1, int page_type, String playlistId) {
        playList(context, asPlayList(playList), type, source, shuffed, source1, page_type, playlistId);
    }

    public static void playAll(Context context, PlayList2 playList, int type, int source, boolean shuffed, int source1, int page_type, String playlistId) {
        playAll(context, asPlayList(playList), type, source, shuffed, source1, page_type, playlistId);
    }

    public static void launchPlayer(Context context, PlayList2 playList, int source, int source1, int page_type, String playlistId) {
        launchPlayer(context, asPlayList(playList), source, source1, page_type, playlistId);
    }

    public static void launch(Context context, PlayList2 playList, int source, int source1, int page_type, String playlistId) {
        launch(context, asPlayList(playList), source, source1, page_type, playlistId);
    }

    public static void launchAt(Context context, PlayList2 playList, int type, int source, boolean shuffed, int source1, int page_type, String playlistId) {
        launchAt(context, asPlayList(playList), type, source, shuffed, source1, page_type, playlistId);
    }

    public static void playPlaylist(Context context, PlayList2 playList, int source, int source1, int page_type, String playlistId) {
        // Nine methods accept a PlayList2. A name without a PlayList2 form here, such as playSong,
        // needs a PlayList.
        playPlaylist(context, asPlayList(playList), source, source1, page_type, playlistId);
    }

    /**
     * This matches startPlaylist with a lowercase l, the eight-argument ad path, not the
     * six-argument startPlayList.
     */
    public static void startPlaylist(Context context, PlayList2 playList, int type, int source, boolean shuffed, int source1, int page_type, String playlistId) {
        startPlaylist(context, asPlayList(playList), type, source, shuffed, source1, page_type, playlistId);
    }

    private static PlayList asPlayList(PlayList2 list) {
        // null passes through as null, and a PlayList2 that is already a PlayList is used as it
        // is, with no new object.
        if (list == null || list instanceof PlayList) return (PlayList) list;
        // Otherwise a new PlayList receives the id, name, cover, album id, favourite flag, play
        // mode, songs and playing index, one field at a time.
        PlayList playList = new PlayList();
        playList.id = list.id;
        playList.name = list.name;
        playList.cover = list.cover;
        playList.albumId = list.albumId;
        playList.favorite = list.favorite;
        playList.playMode = list.playMode;
        playList.setSongs(list.songs);
        // This is assigned after setSongs, so the index the list ends with is the one the
        // PlayList2 had.
        playList.playingIndex = list.playingIndex;
        return playList;
    }
}
