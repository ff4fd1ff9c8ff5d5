package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.music.yizuu.Host;
import com.music.yizuu.R;
import com.music.yizuu.localplayer.manager.LocalLibraryManager;
import com.music.yizuu.ui.activity.GeneralSubActivity;
import com.music.yizuu.ui.activity.PlaylistDetailActivity;
import com.music.yizuu.util.UIHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocalPlaylistFragmentTest {

    @Test
    public void headerCreatesANamedDevicePlaylistThatTheListShowsAndOpens() throws Exception {
        // The device playlists are hosted by the page UIHelper.openLocalFragmentHost opens.
        Host.bindServices();
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UIHelper.openLocalFragmentHost(caller);
        GeneralSubActivity activity = Robolectric.buildActivity(GeneralSubActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).setup().get();
        LocalPlaylistFragment fragment = (LocalPlaylistFragment) activity.getSupportFragmentManager().findFragmentById(R.id.diGQ);
        fragment.mLocalList.getHeaderContainer().getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dGxV)).setText("  Road Trip ");
        dialog.findViewById(R.id.dKLW).performClick();
        for (int i = 0; i < 300 && fragment.adapter.getItemCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Road Trip", fragment.adapter.getData().get(0).getName());
        assertEquals(0, LocalLibraryManager.getInstance().getPlayListDao().loadAll().get(0).getType());
        // A tapped playlist opens its songs (the editor extras go to PlaylistDetailActivity).
        fragment.mLocalList.findViewById(R.id.ifhy).performClick();
        Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaylistDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals((long) fragment.adapter.getData().get(0).getId(), detail.getLongExtra("PLAYLIST_ID", -1));
    }
}
