/*
 * Requests one page of mood data of a given type through RequestSources and shows the ArtistInfo
 * payload in an ArtistDetailView.
 */
package com.music.yizuu.presenter;

import com.music.yizuu.data.bean.ArtistInfo;
import com.music.yizuu.data.newnet.ApiCallback;
import com.music.yizuu.data.newnet.BaseResponse;
import com.music.yizuu.data.newnet.RequestSources;
import com.music.yizuu.view.ArtistDetailView;

/**获取心情数据*/
public class MoodPresenter extends BasePresenter<ArtistDetailView>{

    public MoodPresenter(ArtistDetailView moodView) {
        super(moodView);
    }

    public void loadMoods(int page, int type) {
        // hideLoading before the request and showLoading in onFinish bracket the call; the view is
        // null-checked in every callback.
        if(view != null) {
            view.hideLoading();
        }
        subscribeOnIo(RequestSources.getMoodsDatas(page,type),
                new ApiCallback<BaseResponse<ArtistInfo>>() {

            @Override
            public void onSuccess(BaseResponse<ArtistInfo> response) {
                // A null response or null data is dropped without telling the view; showMessage is
                // reached only through onFailure.
                if(view!=null && response!=null && response.getData()!=null){
                    view.showArtist(response.getData());//回调返回的数据，进行展示
                }
            }

            @Override
            public void onFailure(String msg) {
                if(view!=null){
                    view.showMessage(msg);//加载失败，展示信息
                }
            }

            @Override
            public void onFinish() {
                if(view!=null){
                    view.showLoading();
                }
            }
        });
    }
}
