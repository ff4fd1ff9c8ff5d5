package com.music.yizuu.util;

import android.content.Context;
import android.text.TextUtils;

import com.music.yizuu.data.bean.PushMessage;

/**
 * Opens what a tapped push message points at: a search word, a web page, a playlist, a movie or
 * a TV series. A message that names none of them opens nothing.
 */
public class IntentBundleHandler {

    private static final int FROM_PUSH = 5;

    public static void handle(Context context, PushMessage message) {
        if (context == null || message == null) return;
        if (!TextUtils.isEmpty(message.getWord())) {
            UIHelper.openSearchWithWord(context, FROM_PUSH, message.getWord());
        } else if (!TextUtils.isEmpty(message.getUrl())) {
            UIHelper.openWebPage(context, message.getText(), message.getUrl());
        } else if (!TextUtils.isEmpty(message.getPid()) && TextUtils.isDigitsOnly(message.getPid())) {
            UIHelper.openPlaylistById(context, message.getSongname(), Long.parseLong(message.getPid()), FROM_PUSH);
        } else if (!TextUtils.isEmpty(message.getMid())) {
            UIHelper.openMovieDetail(context, message.getMid(), message.getMname(), 1, FROM_PUSH, "", "");
        } else if (!TextUtils.isEmpty(message.getTTid())) {
            UIHelper.openSeriesDetail(context, message.getTTid(), "", "", FROM_PUSH, 0, message.getTTname(), 4, "", "");
        }
    }
}
