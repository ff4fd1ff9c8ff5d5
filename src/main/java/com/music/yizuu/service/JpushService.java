package com.music.yizuu.service;

import cn.jpush.android.service.JCommonService;

/**
 * Service to help JPush Android SDK to communicate with JPush server to register, receive push
 * notification, etc.
 */
public class JpushService extends JCommonService {

}
