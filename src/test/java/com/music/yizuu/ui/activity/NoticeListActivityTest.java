/*
 * Checks the notice screen against the notices LocalBackend serves. The notices are fetched
 * through DataSource and stored in AppRepository. The screen is then opened, and its rows are
 * checked for count, title and read colour before and after a row is opened. Each wait idles the
 * main looper between short sleeps so that posted callbacks and UI updates run.
 */
package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.NoticeList;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.server.LocalBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class NoticeListActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once before the class's tests, so the fetch below has a server to answer it.
        LocalBackend.start();
    }

    @Test
    public void servedNoticesAreListedNewestFirstAndUnreadUntilOpened() throws Exception {
        AtomicReference<NoticeList> got = new AtomicReference<>();
        // Page "0" is requested. The callback keeps only the body, so a call that never answers
        // leaves got empty and the loop below runs its full time.
        DataSource.onGetNoticeList("0", new ICallback<NoticeList>() {
            @Override
            public void onResponse(Call<NoticeList> call, Response<NoticeList> response) {
                got.set(response.body());
            }
        });
        // Up to 6000 tries of 10 ms, about 60 seconds. Idling the main looper lets the callback be
        // delivered.
        for (int i = 0; i < 6000 && got.get() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The notices are stored before the screen is built, so they are there when it loads. If
        // no answer came, got.get() is null here and the test fails.
        AppRepository.getInstance().insertNotices(got.get().getData()).toBlocking().single();

        NoticeListActivity activity = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.iiiw);
        // Waits for two row views, not just two adapter items, because getChildAt below needs the
        // rows laid out.
        for (int i = 0; i < 6000 && list.getChildCount() < 2; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        TextView title = list.getChildAt(0).findViewById(R.id.ipvr);
        assertEquals("Radio is here: tune in", title.getText().toString());
        // A new notice shows unread (colour cgx) until it is opened; opened, it is stored as read.
        int unread = activity.getColor(R.color.cgx);
        assertEquals(unread, title.getCurrentTextColor());
        // Clicking ibxi on the first row opens that notice.
        list.getChildAt(0).findViewById(R.id.ibxi).performClick();
        // Polls the stored notices until the first one's getUnread value is no longer 0, for at
        // most about 60 seconds.
        for (int i = 0; i < 6000 && AppRepository.getInstance().noticeList().toBlocking().single().get(0).getUnread() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // One more idle lets the list redraw from the stored state before the colours are read.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getColor(R.color.clz), ((TextView) list.getChildAt(0).findViewById(R.id.ipvr)).getCurrentTextColor());
        // The second notice was never opened, so it keeps the unread colour.
        assertEquals(unread, ((TextView) list.getChildAt(1).findViewById(R.id.ipvr)).getCurrentTextColor());
    }
}
