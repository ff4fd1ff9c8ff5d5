package com.music.yizuu.data.bean;

import com.music.yizuu.data.newnet.BaseResponse;

import java.util.List;

/** The banners above a video list. */
public class BannerResponse extends BaseResponse<List<BannerItem>> {
}
