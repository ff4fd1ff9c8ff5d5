package com.music.yizuu.data.bean;

import java.io.Serializable;

/** The top list block of the home response. */
public class TopListBean implements Serializable {
}
