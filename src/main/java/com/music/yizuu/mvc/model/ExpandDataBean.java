package com.music.yizuu.mvc.model;

/** The extra data stored as JSON beside a synced song. */
public class ExpandDataBean {
}
