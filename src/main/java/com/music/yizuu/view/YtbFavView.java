/*
 * Screen contract for saved videos, a user profile, errors and messages.
 */
package com.music.yizuu.view;

import com.music.yizuu.data.bean.FavListResponse;
import com.music.yizuu.data.dbtable.YtbFavVideo;

import java.util.List;

public interface YtbFavView extends BaseView {

    /**
     * Takes stored YtbFavVideo rows, while showUserProfile takes a FavListResponse.
     */
    void showFavVideos(List<YtbFavVideo> respbodyBeanList);

    void showUserProfile(FavListResponse respbody);

    void showError(String message);

    void showMessage(String message);

}
