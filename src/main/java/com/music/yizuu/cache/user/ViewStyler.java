package com.music.yizuu.cache.user;

import android.widget.ImageView;

import com.music.yizuu.base.App;
import com.music.yizuu.newplayer.player.PlayerController;

/**
 * Look of shared views: the title bar's play icon is selected while the player plays.
 */
public class ViewStyler {

    public static void refreshPlayIcon(ImageView icon) {
        if (icon == null) return;
        PlayerController player = App.getInstance() == null ? null : App.getInstance().getPlayer();
        icon.setSelected(player != null && player.isPlaying());
    }

    public static void applyStyle(ImageView icon) {
        refreshPlayIcon(icon);
    }
}
