/*
 * Screen contract for setting a title, selecting a page index, clearing, and showing errors.
 */
package com.music.yizuu.view;

public interface PageView extends BaseView{

    void showTitle(String title);

    void showPage(int index);

    void onClear();

    void showError(String error);
}
