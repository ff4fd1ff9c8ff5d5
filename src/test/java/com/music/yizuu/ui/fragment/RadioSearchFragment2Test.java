/*
 * Runs RadioSearchFragment2 for the word "jazz" inside a Robolectric-built FragmentActivity and
 * checks what its list shows, using answers from LocalBackend. Each test adds the fragment with
 * commitNow and then polls: it sleeps 10 ms and idles the main looper, for up to 6000 rounds
 * (about 60 s), so the network answer can arrive and its main-thread callback can run. The second
 * test puts an HttpServer in front of the backend and points BaseUrl.PROPERTY at it. That server
 * passes on only the page=1 request, so the fragment sees its next page fail. The finally block
 * points the property back at the backend address for later tests.
 */
package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.newnet.BaseUrl;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.adapter.RadioMultiAdapter;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class RadioSearchFragment2Test {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class; the second test calls it again only to get the backend's
        // base address as a string.
        LocalBackend.start();
    }

    @Test
    public void radioSearchShowsTheMatchingStationsAndAnAdSlot() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, RadioSearchFragment2.newInstance("jazz")).commitNow();
        RecyclerView list = activity.findViewById(R.id.ikzv);
        // The loop ends once two rows are laid out or after 6000 rounds, so a missing answer makes
        // the assertions fail instead of hanging the run.
        for (int i = 0; i < 6000 && list.getChildCount() < 2; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Two data items: the one matching station, then the ad slot, which the next assertion
        // checks through view type 1 at position 1.
        assertEquals(2, ((RadioMultiAdapter) list.getAdapter()).getData().size());
        assertEquals("City Jazz", ((TextView) list.getChildAt(0).findViewById(R.id.iljw)).getText().toString());
        assertEquals(1, list.getAdapter().getItemViewType(1));
    }

    @Test
    public void aFailedNextPageKeepsTheShownStations() throws Exception {
        // A front for the backend that passes on the first page; the network is lost for the next.
        String backend = LocalBackend.start();
        HttpServer front = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A request whose raw query lacks "&page=1&" gets no response headers before close, so the
        // client's call fails; this is how the next page is made to fail.
        front.createContext("/", ex -> {
            if (ex.getRequestURI().getRawQuery().contains("&page=1&")) {
                byte[] body;
                // substring(1) drops the URI's leading slash, so the path and query are appended
                // to the backend base address.
                try (InputStream in = new URL(backend + ex.getRequestURI().toString().substring(1)).openStream()) {
                    body = in.readAllBytes();
                }
                // The forwarded body is sent with its exact length, so the client reads the first
                // page unchanged.
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
            }
            ex.close();
        });
        front.start();
        // Port 0 at creation lets the system pick a free port; the bound port is read back here to
        // build the base URL.
        System.setProperty(BaseUrl.PROPERTY, "http://127.0.0.1:" + front.getAddress().getPort() + "/");
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            activity.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, RadioSearchFragment2.newInstance("jazz")).commitNow();
            RecyclerView list = activity.findViewById(R.id.ikzv);
            RadioMultiAdapter adapter = (RadioMultiAdapter) list.getAdapter();
            // The next page's failure ends load-more, which takes its row away.
            for (int i = 0; i < 6000 && (adapter.getData().isEmpty() || adapter.getItemCount() != adapter.getData().size()); i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(2, adapter.getData().size());
            // After the failed page, the list is still visible with its two items.
            assertEquals(View.VISIBLE, list.getVisibility());
        } finally {
            front.stop(0);
            // Restores the plain backend address even if an assertion above failed.
            System.setProperty(BaseUrl.PROPERTY, backend);
        }
    }
}
