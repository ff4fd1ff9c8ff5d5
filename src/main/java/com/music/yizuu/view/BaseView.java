/*
 * Loading show/hide pair extended by every view interface here except ViewMarker.
 */
package com.music.yizuu.view;

public interface BaseView {

    void showLoading();

    void hideLoading();

}
