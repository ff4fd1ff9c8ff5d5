package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.music.yizuu.Host;
import com.music.yizuu.R;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.bean.PlaylistRecord;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MyLibraryFragmentTest {

    @Test
    public void mineTabShowsALocallySavedPlaylist() throws Exception {
        LocalBackend.start();
        Host.bindServices();
        PlaylistRecord record = new PlaylistRecord();
        record.setName("Road Trip Mix");
        record.setCover("");
        AppRepository.getInstance().createLocalSongNew(record).toBlocking().first();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ((ViewPager) activity.findViewById(R.id.dkxj)).setCurrentItem(2, false);
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < 300 && found.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            activity.getWindow().getDecorView().findViewsWithText(found, "Road Trip Mix", View.FIND_VIEWS_WITH_TEXT);
        }
        assertTrue(found.get(0).isShown());
    }
}
