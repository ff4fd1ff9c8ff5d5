package com.music.yizuu.data.bean;

import com.music.yizuu.data.newnet.BaseResponse;

/**
 * The backend's answer to a write: its status (200 when done) and message.
 */
public class StatusResponse extends BaseResponse<Object> {
}
