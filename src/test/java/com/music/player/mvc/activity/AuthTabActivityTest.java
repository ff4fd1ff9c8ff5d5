/*
 * Robolectric test that saves one video record and one audio download record through
 * LiteOrmHelper, then opens AuthTabActivity. It checks that the first tab shows the video. It then
 * checks that clicking R.id.ikli turns the ViewPager R.id.inku to page 1, where the song shows.
 */
package com.music.player.mvc.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AuthTabActivityTest {

    private static void download(String name, boolean audio) {
        DownloadItem item = new DownloadItem();
        // The id, and the address built from it, ends in "mp3" for a song and "mp4" for a video,
        // so "Song One" becomes "Song Onemp3" under the app's files directory.
        item.youtube_id = name + (audio ? "mp3" : "mp4");
        item.fileName = name;
        // The record id is the name's hash, so saving the same name twice gives the same id.
        item.id = name.hashCode();
        item.downStatus = 8;
        item.isAudio = audio;
        item.address = RuntimeEnvironment.getApplication().getFilesDir() + "/" + item.youtube_id;
        LiteOrmHelper.getInstance().save(item);
    }

    private static boolean shows(View root, String text) throws Exception {
        ArrayList<View> found = new ArrayList<>();
        // Polls up to 6000 times at 10 ms each, about a minute, idling the main looper so posted
        // loads run. It stops once a view with the text exists, and the result also requires that
        // view to be shown.
        for (int i = 0; i < 6000 && found.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        return !found.isEmpty() && found.get(0).isShown();
    }

    @Test
    public void theTabsShowTheDownloadedVideosAndSongs() throws Exception {
        download("Clip One", false);
        download("Song One", true);
        AuthTabActivity tabs = Robolectric.buildActivity(AuthTabActivity.class).setup().get();
        View root = tabs.getWindow().getDecorView();
        assertEquals(true, shows(root, "Clip One"));

        tabs.findViewById(R.id.ikli).performClick();
        assertEquals(1, ((ViewPager) tabs.findViewById(R.id.inku)).getCurrentItem());
        assertEquals(true, shows(root, "Song One"));
    }
}
