/*
 * Converts app-side beans (server playlists, a radio station, downloaded or on-device tracks,
 * home-screen song beans) into player queues and Song objects. The playlist and station paths map
 * each entry to a stream item and wrap the list in an external queue, returning null if building
 * it throws. The local paths build two parallel lists, queue items and type-3 Songs, publish the
 * Songs as DataSource.playList, and hand the items and a playing index to a local queue. Both
 * getPlayList overloads also replace the saved PlayList rows on a worker thread, using the shared
 * localList field.
 */
package com.music.yizuu.n;

import android.text.TextUtils;

import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.HomeResponse;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.LocalSong;
import com.music.yizuu.data.bean.PlayList;
import com.music.yizuu.data.bean.PlayList2;
import com.music.yizuu.data.bean.RadioFavorite;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.newplayer.player.podcast.StreamInfoItemNew;
import com.music.yizuu.newplayer.playlist.ExternalPlayQueue;
import com.music.yizuu.newplayer.playlist.LocalExternalPlayQueue;
import com.music.yizuu.newplayer.playlist.PlayQueue;
import com.music.yizuu.newplayer.playlist.PodcastExternalPlayQueue;
import com.music.yizuu.util.LocalMusicFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.playlist.PlaylistInfo;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

public class SyncBeans {

    /**
     * Tracks most recently loaded by either getPlayList overload. The background save task reads
     * this field when it runs, not when it is scheduled, so it must be assigned before the task is
     * queued.
     */
    public static PlayList localList;


    /*将前端返回的bean转为外部对象*/
    public static PlayQueue initPlayList(PlayList2 playList) {
        // Every song is tagged type 1 before conversion; local queues use type 3 instead.
        // Precondition: songs must be non-null, because this loop runs outside the try.
        for(int i=0;i<playList.songs.size();i++){
            playList.songs.get(i).setType(1);
        }

        // Any exception while building the queue is printed and turned into a null return, so
        // callers must handle null.
        try {
            PlaylistInfo info = new PlaylistInfo();
            // Service id, url and next url come from a freshly constructed PlaylistInfo; only the
            // items and playingIndex carry data from the input.
            return new ExternalPlayQueue(info.getServiceId(), info.url, info.getNextUrl(), getItemsList(playList), playList.playingIndex);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /*将前端返回的bean转为外部对象*/
    public static PlayQueue initEpisodesList(RadioFavorite radio, int playingIndex) {

        try {
            PlaylistInfo info = new PlaylistInfo();
            // getItemsListNew yields at most one item, so 0 is the only playingIndex that falls
            // inside the queue.
            return new PodcastExternalPlayQueue(info.serviceId, info.url, info.getNextUrl(), getItemsListNew(radio), playingIndex);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /*将前端返回的bean转为外部对象*/
    private static java.util.List<StreamInfoItemNew> getItemsListNew(RadioFavorite radio) {
        // Stays null when radio is null; otherwise the list holds exactly one item.
        List<StreamInfoItemNew> items = null;
        if (radio != null && radio != null) {
            {
                items = new ArrayList<>();
                StreamInfoItemNew item = new StreamInfoItemNew();

                // Each field is copied inside its own try, so a failure in one leaves only that
                // field as an empty string.
                try {
                    if (radio.radio_name != null) {
                        item.name = radio.radio_name;
                    } else {
                        item.name = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    item.name = "";
                }

                item.serviceId = 0;

                try {
                    // When only the text form is present, it is parsed into radio.stream, which
                    // also caches the parsed list on the caller's bean.
                    if (radio.stream == null && radio.streams != null) {
                        // The served stations carry their addresses as the streams text (a JSON list).
                        radio.stream = new com.google.gson.Gson().fromJson(radio.streams, new com.google.gson.reflect.TypeToken<List<String>>(){}.getType());
                    }
                    // Only the first address is played; an empty or missing list gives an empty
                    // url.
                    if(radio.stream != null && radio.stream.size()>0){
                        item.url = radio.stream.get(0);
                    }else{
                        item.url = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    item.url = "";
                }

                try {
                    if (radio.logo300x300 != null) {
                        item.thumbnailUrl = radio.logo300x300;
                    } else {
                        item.thumbnailUrl = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    item.thumbnailUrl = "";
                }

                try {
                    if(radio.description !=null){
                        item.description = radio.description;
                    }else{
                        item.description = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    item.description = "";
                }

                // The stream url doubles as the item id, so two stations with the same first
                // address share an id.
                item.id = item.url;

                items.add(item);
            }
        }

        return items;
    }



    /*将前端返回的bean转为外部对象*/
    private static java.util.List<StreamInfoItem> getItemsList(PlayList2 playList) {
        // Null is returned when playList or its songs are null. Both branches below map songs the
        // same way, one item per song, in order.
        List<StreamInfoItem> items = null;
        if (playList != null && playList.songs != null) {
            if(playList.songs.size() > 1000 ){
                items = new ArrayList<>();
                for (int i = 0; i < playList.songs.size(); i++) {
                    StreamInfoItem item = new StreamInfoItem();
                    Song song = playList.songs.get(i);
                    item.name = song.song_name + "";
                    item.serviceId = 0;
                    item.uploaderName = song.artist_name;
                    // Without a video id, the song's order field is used as the url; otherwise a
                    // watch url is built from the id.
                    if (song.getYoutube_id() == null) {
                        item.url = song.order;
                    } else {
                        item.url = "https://www.youtube.com/watch?v=" + song.getYoutube_id();
                    }
                    // Thumbnail and id are taken from the video id whether or not it is null;
                    // string concatenation renders a null id as the text null.
                    item.thumbnailUrl = "https://img.youtube.com/vi/" + song.getYoutube_id() + "/hqdefault.jpg";
                    item.id = song.getYoutube_id();
                    items.add(item);
                }
            }else{
                items = new ArrayList<>();
                for (int i = 0; i < playList.songs.size(); i++) {
                    StreamInfoItem item = new StreamInfoItem();
                    Song song = playList.songs.get(i);
                    item.name = song.song_name + "";
                    item.serviceId = 0;
                    item.uploaderName = song.artist_name;
                    if (song.getYoutube_id() == null) {
                        item.url = song.order;
                    } else {
                        item.url = "https://www.youtube.com/watch?v=" + song.getYoutube_id();
                    }
                    item.thumbnailUrl = "https://img.youtube.com/vi/" + song.getYoutube_id() + "/hqdefault.jpg";
                    item.id = song.getYoutube_id();
                    items.add(item);
                }
            }

        }

        return items;
    }


    /*音频bean转音频小类*/
    public static Song topTrackBeanToSongList(HomeResponse.DataBean.ToptrackSongsBean bean) {
        if (bean == null) {
            return null;
        }

        // Appending an empty string turns a null name or id into the text null instead of a null
        // reference; cover is passed as is, and the two middle fields are empty.
        return new Song(bean.getName() + "", bean.getCover(), "", "", bean.getYoutube_id() + "");

    }

    /**
     * Same mapping as topTrackBeanToSongList, for new-release entries; null in gives null out.
     */
    public static Song newReleaseBeanToSongList(HomeResponse.DataBean.NewreleaseSongsBean bean) {
        if (bean == null) {
            return null;
        }

        return new Song(bean.getName() + "", bean.getCover(), "",
                "", bean.getYoutube_id() + "");

    }


    /**
     * Builds a local queue from downloaded items. DownloadItem rows are read from the database,
     * converted with potion by LocalMusicFactory, stored in localList and saved in the background,
     * then turned into queue items and Songs. The queue starts at the track whose nId equals nId,
     * or at 0 when nId is -1.
     */
    public static PlayQueue getPlayList(String title, int potion, long nId) {
        PlayList playList = new PlayList();
        localList = new PlayList();
        List<LocalSong> local = LocalMusicFactory.toLocalSongs(LiteOrmHelper.getInstance().query(DownloadItem.class), potion);
        localList.setSongs((List) local);
        // The save runs on a worker thread and deletes all stored PlayList rows before inserting
        // localList, replacing whatever list was saved before.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                LiteOrmHelper.getInstance().delete(PlayList.class);
                LiteOrmHelper.getInstance().insert(SyncBeans.localList);
            }
        });
        List<Song> list = new ArrayList<>();
        List<StreamInfoItemNew> items = new ArrayList<>();
        // Nothing is converted when the list is empty or title is empty, which gives an empty
        // queue; the background save still happens.
        if (localList != null && localList.getSongs() != null && localList.getSongs().size() > 0 && !TextUtils.isEmpty(title)) {
            for (int i = 0; i < local.size(); i++) {
                LocalSong track = local.get(i);
                if (track != null) {
                    // If several tracks match, the last one wins. i counts positions in local,
                    // including skipped null entries.
                    if(track.getnId() == nId){
                       playList.playingIndex = i;
                    }

                    // With nId of -1, this resets the index to 0 on every track, so playback
                    // starts at the first entry.
                    if(nId == -1){
                        playList.playingIndex = 0;
                    }

                    StreamInfoItemNew info = new StreamInfoItemNew();
                    // The display name drops the .playTemp marker and then the last extension:
                    // song.mp3.playTemp becomes song.mp3 and then song. replaceAll treats the
                    // pattern as a regular expression, so its dot matches any character.
                    String name = track.getFileName();
                    if (!TextUtils.isEmpty(name)) {
                        if (name.contains(".playTemp")) {
                            name =  name.replaceAll(".playTemp", "");
                        }
                        int index = name.lastIndexOf(".");
                        if (index != -1) {
                            name = name.substring(0, index);
                        }
                        info.name =  name;
                    } else {
                        info.name = "";
                    }
                    info.serviceId = 0;
                    info.uploader_name = "";
                    info.url = track.getAbsPath();
                    // The id is the music id minus its last three characters, so abc123xyz gives
                    // abc123. getMusicId must be non-null and at least three characters long, or
                    // this throws.
                    info.id = track.getMusicId().substring(0,track.musicId.length() - 3);
                    // The cover is looked for as hqdefault.jpg in the audio file's directory. Only
                    // the audio file's existence is checked, not the image's; a missing audio file
                    // gives an empty thumbnail.
                    File file = new File(track.getAbsPath());
                    if (file.exists()) {
                        info.thumbnailUrl = file.getParent()+"/hqdefault.jpg";
                    } else {
                        info.thumbnailUrl = "";
                    }
                    items.add(info);

                    // Each non-null track adds one item and one type-3 Song, so items and list
                    // stay aligned index for index.
                    Song song = new Song(track.getFileName(), info.thumbnailUrl, "",
                            "", info.id);
                    song.setType(3);
                    list.add(song);
                }

            }
        }
        playList.songs = list;
        playList.numOfSongs = list.size();
        // The Song list is published through the static DataSource.playList, replacing any earlier
        // value.
        DataSource.playList = playList;

        PlaylistInfo info = new PlaylistInfo();
        return new LocalExternalPlayQueue(info.getServiceId(), info.url, info.getNextUrl(), items, playList.playingIndex);
    }


    /**
     * Same flow as the other getPlayList, but the caller supplies the tracks and potion is not
     * used. The start index is that of the last track whose nId equals selectId, with no -1
     * special case.
     */
    public static PlayQueue getPlayList(String title, int potion, long selectId, List<LocalSong> tracks) {
        PlayList playList = new PlayList();
        localList = new PlayList();
        localList.setSongs((List) tracks);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                LiteOrmHelper.getInstance().delete(PlayList.class);
                LiteOrmHelper.getInstance().insert(SyncBeans.localList);
            }
        });
        List<Song> list = new ArrayList<>();
        List<StreamInfoItemNew> items = new ArrayList<>();
        if (localList != null && localList.getSongs() != null && localList.getSongs().size() > 0 && !TextUtils.isEmpty(title)) {
            for (int i = 0; i < tracks.size(); i++) {
                LocalSong track = tracks.get(i);
                if (track != null) {
                    if(track.getnId() == selectId){
                        playList.playingIndex = i;
                    }

                    StreamInfoItemNew info = new StreamInfoItemNew();
                    String name = track.getFileName();
                    if (!TextUtils.isEmpty(name)) {
                        if (name.contains(".playTemp")) {
                            name =  name.replaceAll(".playTemp", "");
                        }
                        int index = name.lastIndexOf(".");
                        if (index != -1) {
                            name = name.substring(0, index);
                        }
                        info.name =  name;
                    } else {
                        info.name = "";
                    }
                    info.serviceId = 0;
                    info.uploader_name = "";
                    info.url = track.getAbsPath();
                    info.id = track.getMusicId().substring(0,track.musicId.length() - 3);
                    File file = new File(track.getAbsPath());
                    if (file.exists()) {
                        info.thumbnailUrl = file.getParent()+"/hqdefault.jpg";
                    } else {
                        info.thumbnailUrl = "";
                    }
                    items.add(info);

                    Song song = new Song(track.getFileName(), info.thumbnailUrl, "",
                            "", info.id);
                    song.setType(3);
                    list.add(song);
                }

            }
        }
        playList.songs = list;
        playList.numOfSongs = list.size();
        DataSource.playList = playList;

        PlaylistInfo info = new PlaylistInfo();
        return new LocalExternalPlayQueue(info.getServiceId(), info.url, info.getNextUrl(), items, playList.playingIndex);
    }


    /**
     * Builds a local queue from on-device music without reading or saving the database. potion is
     * used directly as the playing index, with no check against the list size.
     */
    public static PlayQueue getPlayStorageList(List<LocalMusic> local, int potion) {
        PlayList playList = new PlayList();
        List<Song> list = new ArrayList<>();
        List<StreamInfoItemNew> items = new ArrayList<>();
        if (local != null && local.size() > 0) {
            for (int i = 0; i < local.size(); i++) {
                LocalMusic track = local.get(i);
                if (track != null) {

                    StreamInfoItemNew info = new StreamInfoItemNew();
                    String name = track.getName();
                    info.name = name;
                    info.serviceId = 0;
                    info.uploader_name = "";
                    info.url = track.getLocalPath();
                    File file = new File(track.getLocalPath());
                    if (file.exists()) {
                        info.thumbnailUrl = file.getParent()+"/hqdefault.jpg";
                    } else {
                        info.thumbnailUrl = "";
                    }
                    // The queue item's id comes from getDefExtra.
                    info.id = track.getDefExtra();
                    items.add(info);

                    // The Song carries only the name; its thumbnail and id are left empty, unlike
                    // the queue item's.
                    Song song = new Song(track.getName(), "", "",
                            "", "");
                    song.setType(3);
                    list.add(song);
                }

            }
        }
        playList.playingIndex = potion;
        playList.songs = list;
        playList.numOfSongs = list.size();
        DataSource.playList = playList;

        PlaylistInfo info = new PlaylistInfo();
        return new LocalExternalPlayQueue(info.getServiceId(), info.url, info.getNextUrl(), items, playList.playingIndex);
    }



}
