/*
 * Opens the web page screen with a title and an external URL, then checks that the title is shown
 * and that the WebView loads the page through the backend's base URL.
 */
package com.music.player.mvc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.music.yizuu.R;
import com.music.yizuu.data.newnet.BaseUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebPageActivityTest {

    @Test
    public void showsTheTitleAndLoadsThePageThroughTheBaseUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPageActivity.class)
                .putExtra(WebPageActivity.EXTRA_TITLE, "Terms")
                .putExtra(WebPageActivity.EXTRA_URL, "https://terms.example/service.html");
        WebPageActivity activity = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
        assertEquals("Terms", ((TextView) activity.findViewById(R.id.iogq)).getText().toString());
        WebView web = activity.findViewById(R.id.iefv);
        assertEquals(BaseUrl.get() + "page/terms.example/service.html", shadowOf(web).getLastLoadedUrl());
    }
}
