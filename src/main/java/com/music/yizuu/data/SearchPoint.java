package com.music.yizuu.data;

/**
 * What the user did with the results of one search word: how many songs were played next,
 * added to a playlist, shared and downloaded; reported as one event.
 */
public class SearchPoint {
    private final String word;
    private int type;
    private int next_music_num;
    private int playlist_music_num;
    private int share_music_num;
    private int down_music_num;
    private int if_down_music;
    private final java.util.Set<String> playlistMusic = new java.util.HashSet<>();

    public SearchPoint(String word) {
        this.word = word;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setNext_music_numAdd() {
        next_music_num++;
    }

    public void setPlaylist_music_numAdd() {
        playlist_music_num++;
    }

    public void setShare_music_numAdd() {
        share_music_num++;
    }

    public void setDown_music_numAdd() {
        down_music_num++;
    }

    public void clearPlaylistMusicMap() {
        playlist_music_num = 0;
        playlistMusic.clear();
    }

    public void setIf_down_music(int if_down_music) {
        this.if_down_music = if_down_music;
    }

    /** A song of the results was played. */
    public void setPlaylistMusicMap(String youtubeId) {
        playlistMusic.add(youtubeId);
    }

    @Override
    public String toString() {
        return "word=" + word + ",type=" + type + ",next=" + next_music_num + ",playlist=" + playlist_music_num
                + ",share=" + share_music_num + ",down=" + down_music_num + ",if_down=" + if_down_music + ",played=" + playlistMusic.size();
    }
}
