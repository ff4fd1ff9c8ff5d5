/*
 * Holds a push message's extras as a plain Serializable bean, with a getter and setter for each
 * field, so it can be passed whole between components. It has no logic of its own. Which fields
 * are filled depends on what the message opens.
 */
package com.music.yizuu.data.bean;

import java.io.Serializable;

/**
 * A push message's extras: what to open (flag, push_type, type) and the ids and names it needs.
 */
public class PushMessage implements Serializable {
    private String flag;
    private String pid;
    private String sid;
    private String songname;
    /**
     * type is the only int field, so it reads 0 when absent, while each absent string reads null.
     */
    private int type;
    private String push_type;
    private String word;
    private String url;
    private String mid;
    private String mname;
    /**
     * TTid, TTeps and TTname keep their capital letters in the accessor names, giving getTTid,
     * setTTid and so on. Renaming any of these fields changes the bean's serialised form.
     */
    private String TTid;
    private String TTeps;
    private String TTname;
    /**
     * jobid and text are plain strings like the rest, and nothing here checks that any field is
     * present.
     */
    private String jobid;
    private String text;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSongname() {
        return songname;
    }

    public void setSongname(String songname) {
        this.songname = songname;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPush_type() {
        return push_type;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public String getTTid() {
        return TTid;
    }

    public void setTTid(String TTid) {
        this.TTid = TTid;
    }

    public String getTTeps() {
        return TTeps;
    }

    public void setTTeps(String TTeps) {
        this.TTeps = TTeps;
    }

    public String getTTname() {
        return TTname;
    }

    public void setTTname(String TTname) {
        this.TTname = TTname;
    }

    public String getJobid() {
        return jobid;
    }

    public void setJobid(String jobid) {
        this.jobid = jobid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
