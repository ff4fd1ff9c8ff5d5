package com.music.yizuu.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.music.yizuu.data.bean.NoticeList;

/**
 * Opens a notice tapped in the notice list: shows its title and its text (or content).
 */
public class NoticeReadHelper {

    public static void open(Activity activity, NoticeList.DataBean notice) {
        String text = TextUtils.isEmpty(notice.getText()) ? notice.getContent() : notice.getText();
        new AlertDialog.Builder(activity)
                .setTitle(notice.getTitle())
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
