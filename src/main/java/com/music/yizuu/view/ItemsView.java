/*
 * Screen contract for showing titled items, signalling load completion and showing errors.
 */
package com.music.yizuu.view;

import com.music.yizuu.data.bean.ItemsResponse;

import java.util.List;

public interface ItemsView extends BaseView{

    /**
     * The title arrives with the items in the same call, so both update together.
     */
    void showItems(List<ItemsResponse.ItemsBean> items,String title);

    void onLoadComplete();

    void showError(String error);

}
