/*
 * Screen contract for showing a channel's detail and a text message.
 */
package com.music.yizuu.view;

import com.music.yizuu.data.bean.ChannelDetail;

public interface DetailView extends BaseView {

    void showChannelDetail(ChannelDetail respbody);

    void showMessage(String msg);
}
