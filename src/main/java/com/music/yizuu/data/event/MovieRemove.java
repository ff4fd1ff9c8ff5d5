package com.music.yizuu.data.event;

/**
 * A movie home section was dismissed: its title row sits at position (its content row follows).
 */
public class MovieRemove {
    public int position;

    public MovieRemove(int position) {
        this.position = position;
    }
}
