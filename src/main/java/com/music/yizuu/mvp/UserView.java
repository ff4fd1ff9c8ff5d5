package com.music.yizuu.mvp;

import com.music.yizuu.data.bean.UserBean;
import com.music.yizuu.view.BaseView;

/**
 * Screen contract for loading a user: the loaded UserBean, an error message, or completion.
 */
public interface UserView extends BaseView {
    void showError(String msg);

    void onLoadFinished();

    void onUserLoaded(UserBean user);
}
