/*
 * Requests one page of genre data and passes the result to a DetailView.
 */
package com.music.yizuu.presenter;

import com.music.yizuu.data.bean.ChannelDetail;
import com.music.yizuu.data.newnet.ApiCallback;
import com.music.yizuu.data.newnet.BaseResponse;
import com.music.yizuu.data.newnet.RequestSources;
import com.music.yizuu.view.DetailView;

public class GenrePresenter extends BasePresenter<DetailView> {

    public GenrePresenter(DetailView view) {
        super(view);
    }

    public void loadGenres(int page, int count) {
        if (view != null) view.hideLoading();
        // page and count go straight to RequestSources.getGenresDatas; on success, only
        // response.getData() reaches the view, and on failure the message is shown.
        subscribeOnIo(RequestSources.getGenresDatas(page, count), new ApiCallback<BaseResponse<ChannelDetail>>() {
            @Override
            public void onSuccess(BaseResponse<ChannelDetail> response) {
                if (view != null) view.showChannelDetail(response.getData());
            }

            @Override
            public void onFailure(String msg) {
                if (view != null) view.showMessage(msg);
            }

            @Override
            public void onFinish() {
                if (view != null) view.showLoading();
            }
        });
    }
}
