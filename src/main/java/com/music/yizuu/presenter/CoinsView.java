/*
 * View contract for showing a second loading state, messages and a HomePageResponse's user info.
 */
package com.music.yizuu.presenter;

import com.music.yizuu.data.bean.HomePageResponse;
import com.music.yizuu.view.BaseView;

public interface CoinsView extends BaseView {
    void showLoading2();
    void showMessage(String message);
    void showUserInfo(HomePageResponse pageResponse);
}
