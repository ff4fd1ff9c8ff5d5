/*
 * Requests recommendation data for a type and channel through RequestSources and passes the
 * DownloadProgress payload to a DownloadView. The call is bracketed by hideLoading before it and
 * showLoading in onFinish.
 */
package com.music.yizuu.presenter;

import com.music.yizuu.data.bean.DownloadProgress;
import com.music.yizuu.data.newnet.ApiCallback;
import com.music.yizuu.data.newnet.BaseResponse;
import com.music.yizuu.data.newnet.RequestSources;
import com.music.yizuu.view.DownloadView;

public class RecommendPresenter extends BasePresenter<DownloadView> {

    public RecommendPresenter(DownloadView recpView) {
        super(recpView);
    }

    /**加载推荐页*/
    public void loadRecommendations(int type, int channel) {
        if(view!=null) {
            view.hideLoading();
        }
        subscribeOnIo(RequestSources.getRecomdDatas(type,channel),
                new ApiCallback<BaseResponse<DownloadProgress>>() {

            /**请求成功回调*/
            @Override
            public void onSuccess(BaseResponse<DownloadProgress> response) {
                if(view!=null){
                    view.showProgress(response.getData());
                }
            }

            /**请求失败回调*/
            @Override
            public void onFailure(String msg) {
                if(view!=null){
                    //显示消息
                    view.showMessage(msg);
                }
            }
            /**请求完成回调*/
            @Override
            public void onFinish() {
                if(view!=null){
                    view.showLoading();
                }
            }
        });
    }
}
