/*
 * Screen contract for showing an info response, a hint or an error.
 */
package com.music.yizuu.view;

import com.music.yizuu.data.bean.InfoResponse;

public interface InfoView extends BaseView {

    void showResult(InfoResponse respbody);

    void showHint(String hint);

    void showError(String error);
}
