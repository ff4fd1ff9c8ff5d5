package com.music.yizuu.data.bean;

import com.music.yizuu.data.newnet.BaseResponse;
import com.music.yizuu.mvc.model.UserInfo;

/**
 * The backend's answer to a profile edit: the stored profile as it now stands.
 */
public class PushResponse extends BaseResponse<UserInfo> {
}
