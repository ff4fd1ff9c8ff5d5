/*
 * Plain entity for one playlist-song link: its own id, the playlist id (kept under the name
 * playylistId) and the song id. The full constructor fills all three, while the empty one leaves
 * them null for the database layer to set.
 */
package com.music.yizuu.ll;

/**
 * A row of the join table between local playlists and local songs.
 */
public class MusicJoinPlayList {

    private Long id;
    private Long playylistId;
    private Long musicId;

    public MusicJoinPlayList(Long id, Long playylistId, Long musicId) {
        this.id = id;
        this.playylistId = playylistId;
        this.musicId = musicId;
    }

    public MusicJoinPlayList() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPlayylistId() {
        return playylistId;
    }

    public void setPlayylistId(Long playylistId) {
        this.playylistId = playylistId;
    }

    public Long getMusicId() {
        return musicId;
    }

    public void setMusicId(Long musicId) {
        this.musicId = musicId;
    }
}
