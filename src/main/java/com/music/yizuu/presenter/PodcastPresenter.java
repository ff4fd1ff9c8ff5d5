/*
 * Loads podcast list pages and the podcast category list through RequestSources and delivers both
 * to a SearchResultView. loadPodcastList calls hideLoading first, then showLoading after a success
 * and again in onFinish. loadPodcastCategories does not touch the loading state.
 */
package com.music.yizuu.presenter;

import com.music.yizuu.data.bean.CategoryResponse;
import com.music.yizuu.data.bean.PodcastListResponse;
import com.music.yizuu.data.newnet.ApiCallback2;
import com.music.yizuu.data.newnet.RequestSources;
import com.music.yizuu.view.SearchResultView;

/**播客列表与分类*/
public class PodcastPresenter extends BasePresenter<SearchResultView> {
    public PodcastPresenter(SearchResultView view) {
        super(view);
    }

    /**
     * nextUrl is passed straight to the request. In this method the view is called without a null
     * check in every callback, so it must stay set for as long as the request can answer.
     */
    public void loadPodcastList(String nextUrl) {
        view.hideLoading();
        subscribeOnIo(RequestSources.getPodcastListDatas(nextUrl),
                new ApiCallback2<PodcastListResponse>() {
                    @Override
                    public void onSuccess(PodcastListResponse response) {
                        if(response!=null && response.getData()!=null){
                            view.showResultPage(response.getData());//展示信息
                        }
                        // showLoading runs here even when the data is null, and onFinish calls it
                        // as well.
                        view.showLoading();
                    }
                    @Override
                    public void onFailure(String msg) {
                        view.showHint(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.showLoading();
                    }
                });
    }

    public void loadPodcastCategories(){
        subscribeOnIo(RequestSources.getPodcastCategoryDatas(),
                new ApiCallback2<CategoryResponse>() {

                    @Override
                    public void onSuccess(CategoryResponse response) {
                        if(response!=null && response.getData()!=null && view!=null){
                            view.showSearchResult(response);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A null failure message is not shown.
                        if(view!=null&&msg!=null){
                            view.showMessage(msg);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

}
