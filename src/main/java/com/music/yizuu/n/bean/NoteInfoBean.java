/*
 * Holds a count, a long time value and a string id.
 */
package com.music.yizuu.n.bean;

public class NoteInfoBean {
    public int num;
    public long time;
    public String id;
}
