package com.music.yizuu.data.bean;

import com.music.yizuu.data.newnet.BaseResponse;

/**
 * The backend's answer to adding a song to or removing it from the favourites.
 */
public class FavOperationResponse extends BaseResponse<Object> {
}
