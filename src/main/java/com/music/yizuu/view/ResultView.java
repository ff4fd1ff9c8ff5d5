/*
 * Screen contract for keyed result info, errors, and a completion signal.
 */
package com.music.yizuu.view;

import com.music.yizuu.data.bean.ResultInfo;

public interface ResultView extends BaseView{

    void showResultInfo(String key, ResultInfo response);

    void showError(String error);

    void onComplete();
}
