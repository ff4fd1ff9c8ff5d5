/*
 * Declares the data operations for playlists, songs, search history, downloaded and local files,
 * device music and folders, saved video, channel and playlist entries, podcast subscriptions,
 * notices and red-point markers. Every method except cachedPlayLists returns an rx Observable, so
 * callers get results by subscribing rather than from the return value. cachedPlayLists is the one
 * synchronous read. The interface holds no state of its own, so any shared storage and any needed
 * call order belong to its implementations.
 */
package com.music.yizuu.data;

import android.content.Context;

import com.music.yizuu.data.bean.NoticeList;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.RedPoint;
import com.music.yizuu.data.bean.SyncPushData;
import com.music.yizuu.data.bean.DownFile;
import com.music.yizuu.data.bean.VideoListResponse;
import com.music.yizuu.data.bean.PlayListEntity;
import com.music.yizuu.data.bean.YoutubeVideoInfo;
import com.music.yizuu.data.bean.PlaylistSong;
import com.music.yizuu.data.bean.SearchHistory;
import com.music.yizuu.data.bean.YtbChannel;
import com.music.yizuu.data.bean.LocalPlaylist;
import com.music.yizuu.data.bean.PodcastSub;
import com.music.yizuu.data.bean.YtbPlayList;
import com.music.yizuu.data.bean.SyncData;
import com.music.yizuu.data.bean.PlayListInfo;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.dbtable.YtbFavVideo;
import com.music.yizuu.ll.Folder;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.ll.LocalPlayList;
import com.music.yizuu.localplayer.Music;

import java.io.File;
import java.util.List;

import rx.Observable;

/**
 * Package-private, so only types in com.music.yizuu.data can implement or name it.
 */
interface AppContract {

    /**
     * Returns a plain list at once, unlike playLists below, which delivers the same element type
     * through an Observable.
     */
    List<PlayListInfo> cachedPlayLists();

    Observable<List<PlayListInfo>> playLists();

    Observable<PlayListInfo> create(PlayListInfo playList);

    Observable<PlayListInfo> update(PlayListInfo playList);

    Observable<PlayListInfo> delete(PlayListInfo playList);

    /**
     * Overloaded with the Song version below, and the argument's static type picks the method. A
     * bare null first argument matches both and will not compile without a cast.
     */
    Observable<PlayListInfo> setSongAsFavorite(PlayListInfo playList, boolean isFavorite);

    Observable<List<Song>> insert(List<Song> songs);

    Observable<Song> update(Song song);

    Observable<Song> setSongAsFavorite(Song song, boolean isFavorite);

    Observable<List<Song>> deleteSongsAtFavList(List<Song> songs);

    /**
     * The target playlist is a String id here and in deleteSongsAtSelfCreateList, while the device
     * playlist methods further down use a long id.
     */
    Observable<List<Song>> deleteSongsAtFavPlayList(List<Song> songs, String playListId);

    Observable<List<Song>> deleteSongsAtSelfCreateList(List<Song> songs, String playListId);

    Observable<List<SearchHistory>> getSearchHistory();

    /**
     * Takes only the query text but emits a list of SearchHistory, so subscribers receive a
     * collection rather than one new entry.
     */
    Observable<List<SearchHistory>> insertSearchHistory(String query);

    Observable<List<SearchHistory>> deleteSearchHistory(SearchHistory item);

    Observable<Boolean> clearSearchHistory();

    Observable<List<File>> getLocalDownLoadFiles(Context context);

    Observable<List<File>> getLocalVideos(Context context);

    /**
     * filterDownFilesAll has the same parameters and result type, so a caller can swap one for the
     * other without changing types.
     */
    Observable<List<DownFile>> filterDownFiles(Context context, List<File> files);

    Observable<List<DownFile>> filterDownFilesAll(Context context, List<File> files);

    Observable<List<File>> filterDownPodcastsFiles(List<File> files);

    Observable<File> getLocalCover(String path);

    Observable<File> saveImageToLocal(String url, String name);

    Observable<File> saveImageToLocal2(String url, String name);

    /**
     * getLocalPlayList and getLocalPlayList3 emit a PlayListEntity, and getLocalPlayList3 also
     * takes an int type. getLocalPlayList2 emits a list of Music instead.
     */
    Observable<PlayListEntity> getLocalPlayList(String name, Context context);

    Observable<List<Music>> getLocalPlayList2(String name, Context context);

    Observable<PlayListEntity> getLocalPlayList3(String name, int type, Context context);

    Observable<PlayListEntity> saveLocalPlayList(PlayListEntity playList);

    Observable<List<DownloadItem>> getDownloads(Context context);

    Observable<List<DownloadItem>> getPassionDownloads(Context context, String id);

    Observable<DownloadItem> getDownVideo(String id);

    Observable<DownloadItem> insertDownVideo(DownloadItem item);

    Observable<DownloadItem> updateDownVideo(DownloadItem item);

    Observable<Boolean> removeDownVideo(DownloadItem item);

    /**
     * Takes a DownloadItem and emits a DownloadItem, so the caller subscribes to get the
     * progressed item back.
     */
    Observable<DownloadItem> getCurrentProgress(Context context, DownloadItem item);

    Observable<DownloadItem> refreshData(Context context);

    Observable<List<Long>> getAllRemoveIds();

    Observable<SyncData> getSyncDatas();

    Observable<SyncPushData> getSyncDatasPush();

    Observable<List<LocalMusic>> scanLocalMusics(int type, Context context);

    Observable<List<LocalMusic>> scanAndCreatePlayList(int type, Context context);

    Observable<List<Folder>> scanFolders(Context context);

    Observable<List<LocalMusic>> queryAllLocalMusic();

    Observable<List<LocalMusic>> insertLocalMusic(List<LocalMusic> musics);

    /**
     * The id is an int here but a long in deleteLocalMusic, so a long id must be narrowed before
     * calling this one.
     */
    Observable<List<LocalMusic>> updateLocalMusic(int id, String name);

    Observable<List<LocalMusic>> deleteLocalMusic(long id);

    Observable<LocalPlayList> queryLocalPlayList();

    Observable<List<LocalPlayList>> getPlayListDevice();

    Observable<List<LocalPlayList>> createPlayListDevice(String name);

    Observable<LocalPlayList> createPlayListFolder(Folder folder);

    /**
     * Takes the new playlist's name and its songs together. createPlayListDevice takes only a
     * name, and insertPlayListDevices needs an existing long playlist id.
     */
    Observable<List<LocalPlayList>> createAndInsertPlayList(String name, List<LocalMusic> musics);

    Observable<List<LocalPlayList>> insertPlayListDevices(long playListId, List<LocalMusic> musics);

    Observable<List<LocalPlayList>> renamePlayListDevices(long playListId, String name);

    Observable<List<LocalPlayList>> deletePlayListDevices(long playListId);

    Observable<List<LocalMusic>> queryPlayListMusic(long playListId);

    Observable<Boolean> deletePlayListMusic(long playListId, List<LocalMusic> musics);

    Observable<List<YtbPlayList>> getYtbPlayList();

    Observable<List<YtbPlayList>> insertFavYtbPlayList(YtbPlayList item);

    /**
     * Overloaded on two different DataBean types. A bare null argument matches both and is a
     * compile error.
     */
    Observable<YtbFavVideo> insertFavYtbVideos(YoutubeVideoInfo.DataBean item);

    Observable<YtbFavVideo> insertFavYtbVideos(VideoListResponse.DataBean item);

    Observable<List<YtbFavVideo>> deleteFavYtbVideos(long id);

    Observable<List<YtbFavVideo>> queueFavYtbVideos();

    Observable<YtbFavVideo> queueFavYtbVideo(String twId);

    Observable<List<YtbFavVideo>> clearFavYtbVideos();

    Observable<List<YtbChannel>> getYtbChannel();

    Observable<List<YtbChannel>> insertFavYtbChannel(YtbChannel item);

    Observable<List<YtbChannel>> deleteYtbChannel(YtbChannel item);

    /**
     * Overloaded with the String version below, so a bare null argument is ambiguous and will not
     * compile.
     */
    Observable<List<YtbPlayList>> deleteYtbPlayList(YtbPlayList item);

    Observable<List<YtbPlayList>> deleteYtbPlayList(String itemsId);

    Observable<List<YtbChannel>> clearYtbChannel();

    Observable<List<YtbPlayList>> clearYtbPlayList();

    /**
     * Single and list overloads: the single one emits one PlaylistSong, and the list one emits a
     * list.
     */
    Observable<PlaylistSong> createLocalSongList(PlaylistSong item);

    Observable<List<PlaylistSong>> createLocalSongList(List<PlaylistSong> item);

    Observable<PlaylistSong> updateLocalSongList(PlaylistSong item);

    Observable<PlaylistSong> deleteLocalSongList(PlaylistSong item);

    Observable<List<PlaylistSong>> getLocalSongList();

    Observable<PodcastSub> createPodcastSub(PodcastSub item);

    Observable<PodcastSub> updatePodcastSub(PodcastSub item);

    Observable<PodcastSub> deletePodcastSub(PodcastSub item);

    Observable<List<PodcastSub>> getPodcastSubList();

    Observable<Boolean> clearVideo();

    Observable<LocalPlaylist> createLocalSongNew(LocalPlaylist item);

    Observable<LocalPlaylist> updateLocalSongNew(LocalPlaylist item);

    Observable<List<LocalPlaylist>> deleteLocalSongNew(LocalPlaylist item);

    Observable<List<LocalPlaylist>> getLocalSongNewList();

    Observable<NoticeList.DataBean> updateNotice(NoticeList.DataBean n);

    /**
     * The list overload below shares this name. Because the two have different result types, a
     * caller's subscriber must match the overload it calls.
     */
    Observable<NoticeList.DataBean> deleteNotice(NoticeList.DataBean n);

    Observable<List<NoticeList.DataBean>> updateNotices(List<NoticeList.DataBean> list);

    Observable<List<NoticeList.DataBean>> deleteNotice(List<NoticeList.DataBean> list);

    Observable<List<NoticeList.DataBean>> insertNotices(List<NoticeList.DataBean> list);

    Observable<List<NoticeList.DataBean>> noticeList();

    Observable<List<NoticeList.DataBean>> clearNoticesUnread();

    /**
     * Both flags are plain booleans, so argument order matters and the compiler cannot catch a
     * swap.
     */
    Observable<Boolean> deleteRedPoint(boolean isClear, boolean isPrepare);

    Observable<Boolean> selectRedPoint(RedPoint p);

    /**
     * Unlike the one-argument overload, this one adds an explicit selection flag, and the
     * different arity means a null RedPoint causes no ambiguity.
     */
    Observable<Boolean> selectRedPoint(RedPoint p, boolean isSelect);

    Observable<Boolean> selectAllRedPoint(boolean isSelectedAll);

    /**
     * The only RedPoint writer here that emits the record itself rather than a Boolean.
     */
    Observable<RedPoint> insertOrUpdate(RedPoint r);

    Observable<Boolean> selectPodcastSub(PodcastSub c);

}
