/*
 * Screen contract for reporting download progress and a text message.
 */
package com.music.yizuu.view;

import com.music.yizuu.data.bean.DownloadProgress;

public interface DownloadView extends BaseView{

    void showProgress(DownloadProgress progress);

    void showMessage(String url);
}
