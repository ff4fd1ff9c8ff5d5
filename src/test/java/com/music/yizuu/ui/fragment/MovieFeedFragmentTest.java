/*
 * Robolectric tests for the movie home feed, which loads its sections from a local HTTP backend
 * started once for the class. The helper feed adds MovieFeedFragment for "movie" and waits until
 * six rows show. It then measures and lays out the list so view holders exist for the positions
 * the tests read. The tests check the row order, a banner tap that starts the player, and a series
 * tap that opens a page listing its episodes. They also check that a recreated view rebinds once
 * for each share event, and that a retry after an answer without data shows the list. That last
 * test points BaseUrl.PROPERTY at a throwaway HttpServer to get the empty answer.
 */
package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.music.yizuu.Host;
import com.music.yizuu.R;
import com.music.yizuu.core.ads.config.AdConfig2;
import com.music.yizuu.data.newnet.BaseUrl;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.util.ShareUtil;
import com.music.yizuu.ui.activity.Aaye;
import com.music.yizuu.ui.activity.MainActivity;
import com.music.yizuu.ui.activity.TvSeriesPlayerActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class MovieFeedFragmentTest {

    /**
     * Runs once before every test in the class, so all of them share the one backend.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        // Starting the backend once here means every test below can reach it.
        LocalBackend.start();
    }

    /** The movie home's section list, laid out, once the served sections show. */
    private static RecyclerView feed(FragmentActivity activity) throws Exception {
        // "movie" picks the movie home's sections.
        MovieFeedFragment fragment = MovieFeedFragment.newInstance("movie");
        // commitNow runs the transaction at once, so getView() below is not null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.ifhh);
        // Six rows are the full feed; fewer means the sections have not arrived yet.
        for (int i = 0; i < 6000 && list.getAdapter().getItemCount() < 6; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // measure(0, 0) passes UNSPECIFIED specs for both sides, letting the list size itself.
        list.measure(0, 0);
        // Without a layout no rows are bound, and findViewHolderForAdapterPosition returns null.
        // With 4000 px of height, rows down to position 5 get holders.
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void feedShowsTheServedSectionsUnderTheBanner() throws Exception {
        RecyclerView list = feed(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        // Banner, then title and content of each of the two sections, with the ad row after the second entry.
        assertEquals(6, list.getAdapter().getItemCount());
        // Position 0 must be view type 4, the banner row.
        assertEquals(4, list.getAdapter().getItemViewType(0));
        // Position 1 is the first section's title row.
        TextView title = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iljw);
        assertEquals("Latest Movies", title.getText().toString());
    }

    /** A movie of the banner tapped plays, as one tapped in the TV tab's list does. */
    @Test
    public void bannerMovieTappedPlays() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = feed(activity);
        // The pager sits inside the banner row at position 0.
        ViewPager banner = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ibhy);
        // The pager's first page is expected to hold the movie whose id is asserted below.
        banner.getChildAt(0).performClick();
        // The fragment starts the player from its host activity, which is why the intent is read
        // from that activity's shadow.
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(TvSeriesPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The movie id travels as a String extra under "movie_id".
        assertEquals("601", player.getStringExtra("movie_id"));
    }

    /** A series of the TV Series section tapped opens the series page, which lists its season's episodes. */
    @Test
    public void seriesTappedOpensItsSeasonsAndEpisodes() throws Exception {
        // The app's start loads the config that holds the series source's patterns.
        Host.bindServices();
        // Starting MainActivity begins the config load; its result is held by the AdConfig2
        // singleton, which the feed later reads.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The wait ends once the tab-9 entry of the config is set, or after about 60 s.
        for (int i = 0; i < 6000 && AdConfig2.getInstance().getTab9Bean() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = feed(activity);
        // The rows run banner (0), title (1), content (2), ad (3), title (4), content (5). So 4 is
        // the second section's title.
        TextView title = list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.iljw);
        assertEquals("TV Series", title.getText().toString());
        // The content row holds its own nested list, found by the same id as the outer list.
        RecyclerView series = list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.ifhh);
        // The first series in the nested list is tapped.
        series.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Aaye.class.getName(), intent.getComponent().getClassName());
        // The series page is built from the exact intent the tap started, so the extras the feed
        // set reach it.
        Aaye page = Robolectric.buildActivity(Aaye.class, intent).setup().get();
        ListView episodes = page.findViewById(R.id.iazf);
        // Episodes load in the background; the wait ends at two of them.
        for (int i = 0; i < 6000 && episodes.getAdapter().getCount() < 2; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The page must show the series name and its season label.
        assertEquals("Lantern Street", ((TextView) page.findViewById(R.id.ihpj)).getText().toString());
        assertEquals("Season 1", ((TextView) page.findViewById(R.id.icab)).getText().toString());
        assertEquals(2, episodes.getAdapter().getCount());
    }

    /** A feed whose view is made again (detached and attached) rebinds its rows once for each share event. */
    @Test
    public void aFeedWhoseViewIsMadeAgainAnswersEachBusEventOnce() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        feed(activity);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Detaching destroys the fragment's view; attaching makes it anew, so the view's setup
        // runs a second time.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        // The list is looked up again because the old view was dropped on detach.
        RecyclerView list = fragment.getView().findViewById(R.id.ifhh);
        // The new view loads its rows again, and the test waits for all six.
        for (int i = 0; i < 6000 && list.getAdapter().getItemCount() < 6; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // A one-element array lets the anonymous observer change a count captured from the
        // enclosing method.
        int[] rebinds = {0};
        // onChanged is called for each full data change, i.e. each notifyDataSetChanged on the
        // adapter.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                rebinds[0]++;
            }
        });
        // checkShare sends the share event that the feed answers by rebinding its rows.
        ShareUtil.checkShare(activity);
        // Idling lets the feed's answer to the event run before the count is read.
        ShadowLooper.idleMainLooper();
        // The view was made twice, yet exactly one rebind is expected.
        assertEquals(1, rebinds[0]);
    }

    /** A first answer without sections offers retry; the retry's served sections show in the list. */
    @Test
    public void aRetryAfterAnAnswerWithoutSectionsShowsTheList() throws Exception {
        // A server that answers every request with no data.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context "/" matches every path, so every request gets this answer.
        empty.createContext("/", ex -> {
            // The body has a status and a message but no data, which is the answer without
            // sections.
            byte[] body = "{\"status\":200,\"msg\":\"ok\"}".getBytes("UTF-8");
            // Passing the exact length as the content length lets the client read the whole body.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        // Port 0 lets the system pick a free port; the URL on the next line reads it back.
        empty.start();
        // The property must be set before the fragment is added, because its first request goes to
        // this server.
        System.setProperty(BaseUrl.PROPERTY, "http://127.0.0.1:" + empty.getAddress().getPort() + "/");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MovieFeedFragment fragment = MovieFeedFragment.newInstance("movie");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View retry = fragment.getView().findViewById(R.id.igvp);
        // The retry button shows once the empty answer has been handled.
        for (int i = 0; i < 6000 && retry.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // stop(0) closes the empty server at once. The local backend is then started, so the
        // retry's request is expected to get its sections.
        empty.stop(0);
        LocalBackend.start();
        // The retry starts a new load while the fragment stays in place.
        retry.performClick();
        RecyclerView list = fragment.getView().findViewById(R.id.ifhh);
        for (int i = 0; i < 6000 && list.getAdapter().getItemCount() < 6; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(6, list.getAdapter().getItemCount());
        // The list itself must be visible again, not only filled.
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
