package com.music.yizuu.data.bean;

/**
 * One choice of the sleep timer wheel: its id, the hours or minutes it stands for, and its label.
 */
public class SleepTimeOption {
    private final int id;
    private final int time;
    private final String label;

    public SleepTimeOption(int id, int time, String label) {
        this.id = id;
        this.time = time;
        this.label = label;
    }

    public int getTime() {
        return time;
    }

    @Override
    public String toString() {
        return label;
    }
}
