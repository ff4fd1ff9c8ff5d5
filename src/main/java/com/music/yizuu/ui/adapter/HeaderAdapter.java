package com.music.yizuu.ui.adapter;

/**
 * The header of the search of everything: its All/Music/Movie/Playlist tabs and the "more" control
 * of the movie (1), song (2) and playlist (3) sections.
 */
public class HeaderAdapter {

    public interface HeaderListener {
        void onSearchTabSelected(int tab);

        void onMoreMovies();

        void onMoreSongs();

        void onMorePlaylists();
    }
}
