package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.music.yizuu.R;
import com.music.yizuu.localplayer.manager.LocalLibraryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocalPlaylistFragmentTest {

    @Test
    public void headerCreatesANamedDevicePlaylistThatTheListShows() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LocalPlaylistFragment fragment = LocalPlaylistFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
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
    }
}
