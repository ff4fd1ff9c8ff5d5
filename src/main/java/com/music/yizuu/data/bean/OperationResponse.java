package com.music.yizuu.data.bean;

import com.music.yizuu.data.newnet.BaseResponse;

/**
 * The backend's answer to a change it was asked to make; only its status and message count.
 */
public class OperationResponse extends BaseResponse<Object> {
}
