package com.music.yizuu.data.bean;

/**
 * The page patterns (see AdInfoBean) as the browser screens hold them.
 */
public class RegexConfig extends AdInfoBean {
}
