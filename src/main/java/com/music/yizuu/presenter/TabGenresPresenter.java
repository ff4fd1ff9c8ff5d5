/*
 * Requests the genre tabs and hands the response to an InfoView.
 */
package com.music.yizuu.presenter;

import com.music.yizuu.data.bean.InfoResponse;
import com.music.yizuu.data.newnet.ApiCallback2;
import com.music.yizuu.data.newnet.RequestSources;
import com.music.yizuu.view.InfoView;

public class TabGenresPresenter extends BasePresenter<InfoView> {

    public TabGenresPresenter(InfoView view) {
        super(view);
    }

    public void loadTabGenres() {
        if (view != null) view.hideLoading();
        // A null response or a null failure message is ignored instead of being passed to the
        // view.
        subscribeOnIo(RequestSources.getTabGenresBean(), new ApiCallback2<InfoResponse>() {
            @Override
            public void onSuccess(InfoResponse response) {
                if (view != null && response != null) view.showResult(response);
            }

            @Override
            public void onFailure(String message) {
                if (view != null && message != null) view.showHint(message);
            }

            @Override
            public void onFinish() {
                if (view != null) view.showLoading();
            }
        });
    }
}
