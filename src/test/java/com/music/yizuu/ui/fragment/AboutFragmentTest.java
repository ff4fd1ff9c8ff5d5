/*
 * Opens the About page and checks the version it shows. It then follows the privacy and terms
 * links and fetches what their web views loaded from the local backend. served() joins the loaded
 * URL and its body with a newline, so one string can be checked for both the page/ prefix under
 * the backend base and the page heading. That string is also printed whole when an assertion
 * fails.
 */
package com.music.yizuu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.music.player.mvc.activity.WebPageActivity;
import com.music.yizuu.R;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.ui.activity.PageActivity;
import com.music.yizuu.ui.activity.PageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    private static String served(Activity page, int webId) throws Exception {
        // Robolectric's WebView does not fetch pages; it only records the last URL, which is read
        // back here and fetched directly.
        String url = shadowOf((WebView) page.findViewById(webId)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            return url + "\n" + new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void showsTheVersionAndThePolicyPagesTheServerServes() throws Exception {
        String base = LocalBackend.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageActivity.class)
                .putExtra("BUNDLE_KEY_PAGE", PageType.ABOUT.getValue());
        Activity about = Robolectric.buildActivity(PageActivity.class, intent).setup().get();
        assertEquals("V1.1.0", ((TextView) about.findViewById(R.id.iccj)).getText().toString());

        about.findViewById(R.id.igpx).performClick();
        // The privacy link opens another PageActivity, built from the recorded intent.
        Activity policy = Robolectric.buildActivity(PageActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        String privacy = served(policy, R.id.ieoc);
        assertTrue(privacy, privacy.startsWith(base + "page/") && privacy.contains("<h1>Privacy policy</h1>"));

        about.findViewById(R.id.iciz).performClick();
        // The terms link opens WebPageActivity instead, whose web view has a different id.
        Activity web = Robolectric.buildActivity(WebPageActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        String terms = served(web, R.id.iefv);
        assertTrue(terms, terms.startsWith(base + "page/") && terms.contains("<h1>Terms of service</h1>"));
    }
}
