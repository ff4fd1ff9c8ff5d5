/*
 * Screen contract for showing one artist's details and a text message.
 */
package com.music.yizuu.view;

import com.music.yizuu.data.bean.ArtistInfo;

public interface ArtistDetailView extends BaseView{

    void showArtist(ArtistInfo artistInfo);

    void showMessage(String msg);
}
