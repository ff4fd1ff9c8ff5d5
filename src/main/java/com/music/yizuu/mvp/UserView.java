package com.music.yizuu.mvp;

import com.music.yizuu.data.bean.GenreResponse;
import com.music.yizuu.view.BaseView;

/**
 * Screen contract of the podcast home (PodcastPagePresenter): the loaded page, an error message,
 * or completion.
 */
public interface UserView extends BaseView {
    void showError(String msg);

    void onLoadFinished();

    void onUserLoaded(GenreResponse user);
}
