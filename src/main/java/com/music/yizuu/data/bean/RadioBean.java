package com.music.yizuu.data.bean;

import java.io.Serializable;

/** A radio station. */
public class RadioBean implements Serializable {
    public String id;
    public String radio_name;
}
