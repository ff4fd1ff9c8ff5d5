package com.music.yizuu.data.bean;

import java.io.Serializable;

/** One banner of the home response. */
public class BannerItem implements Serializable {
}
