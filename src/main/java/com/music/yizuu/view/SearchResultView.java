/*
 * Screen contract for search results, a result page, hints and messages.
 */
package com.music.yizuu.view;

import com.music.yizuu.data.bean.CategoryResponse;
import com.music.yizuu.data.bean.PodcastListResponse;

public interface SearchResultView extends BaseView {

    void showMessage(String msg);

    /**
     * Takes a whole CategoryResponse, while showResultPage takes one DataBean from a different
     * response type.
     */
    void showSearchResult(CategoryResponse respbodyBeans);

    void showHint(String hint);

    void showResultPage(PodcastListResponse.DataBean categoryListBean);
}
