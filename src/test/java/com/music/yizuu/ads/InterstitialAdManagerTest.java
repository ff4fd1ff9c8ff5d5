/*
 * Puts the app in the state a download-mode config with brand ads would leave and loads an
 * interstitial. It then taps the first song of a served playlist and expects the tap to start the
 * background player while no interstitial is ready.
 */
package com.music.yizuu.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.music.yizuu.Host;
import com.music.yizuu.R;
import com.music.yizuu.core.ads.config.AdConfig2;
import com.music.yizuu.newplayer.player.BackgroundPlayerActivity;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.fragment.PlaylistDetailFragment;
import com.music.yizuu.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {

    @Test
    public void withTheServedAdsOnASongTapStillReachesThePlayerAndNoAdShows() throws Exception {
        LocalBackend.start();
        Host.bindServices();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // What a download-mode config with brand_ad 1 leaves behind.
        PrefsUtil.putBoolean(activity, "DOWNLOAD_MODE", true);
        // Background ads are switched on explicitly, as the served config would leave them.
        AdConfig2.getInstance().setBackgroundAdEnabled(true);
        // The load runs against the local backend; the final assertion expects it not to end with
        // a ready interstitial.
        InterstitialAdManager.getInstance().loadInterstitial(activity);

        PlaylistDetailFragment fragment = new PlaylistDetailFragment();
        Bundle args = new Bundle();
        args.putString(PlaylistDetailFragment.KEY_ID, "201");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.ikzv);
        // Polls for up to about 60 s until the list holds at least four items, so the tap at
        // position 0 is backed by served data.
        for (int i = 0; i < 6000 && list.getAdapter().getItemCount() < 4; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The click handler is called directly with a null view, and position 0 selects the first
        // item.
        fragment.onItemClick((BaseQuickAdapter) list.getAdapter(), null, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(BackgroundPlayerActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(InterstitialAdManager.getInstance().isInterstitialReady());
    }
}
