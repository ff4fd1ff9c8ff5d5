package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.music.yizuu.R;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.util.UIHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MoviePlayerActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    @Test
    public void movieWithoutDirectLinksPlaysTheLinkOfItsSourcePageWithItsSubtitles() throws Exception {
        MoviePlayerActivity activity = openTheQuietValley();
        TextView subtitle = activity.findViewById(R.id.dEOy);
        // The served movie has no direct links and no web source: its page source is played, then
        // the subtitle in the device's language is fetched and shown.
        for (int i = 0; i < 12000 && subtitle.getText().length() == 0; i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        Player player = ((PlayerView) activity.findViewById(R.id.dCZn)).getPlayer();
        assertTrue(player.getCurrentMediaItem().playbackProperties.uri.toString()
                .matches("http://127\\.0\\.0\\.1:\\d+/media/clip\\.wav\\?s=3&id=601"));
        assertEquals("The valley is quiet tonight.", subtitle.getText().toString());
    }

    @Test
    public void movieDetailShowsItsInfoLineAndTheRelatedRow() throws Exception {
        MoviePlayerActivity activity = openTheQuietValley();
        // The detail header is set on the rows once the detail has come.
        TextView info = null;
        for (int i = 0; i < 12000 && (info == null || info.getText().length() == 0); i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            info = activity.findViewById(R.id.dFlD);
        }
        assertEquals("2019  US  Drama", info.getText().toString());
        // Below the detail and its cast: the related row, the other movie of backend.json.
        RecyclerView rows = activity.findViewById(R.id.daet);
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < 12000 && found.size() < 2; i++) {
            Thread.sleep(5);
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            found.clear();
            for (String text : new String[]{"More like this", "Star Harbor"}) rows.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        assertEquals(2, found.size());
    }

    /** Back in portrait leaves the player on a device without picture-in-picture. */
    @Test
    public void backInPortraitLeavesThePlayerWithoutPictureInPicture() throws Exception {
        MoviePlayerActivity activity = openTheQuietValley();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** The Quiet Valley's detail, once its related row (the rows' last, under its title row) shows. */
    private static RecyclerView detailWithRelatedRow(MoviePlayerActivity activity) throws Exception {
        RecyclerView rows = activity.findViewById(R.id.daet);
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < 12000 && found.isEmpty(); i++) {
            Thread.sleep(5);
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            rows.findViewsWithText(found, "Star Harbor", View.FIND_VIEWS_WITH_TEXT);
        }
        return rows;
    }

    private static MoviePlayerActivity openTheQuietValley() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.openVideoPlayerPage(from, "601", "The Quiet Valley", 1, 9, "", "", false);
        return Robolectric.buildActivity(MoviePlayerActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** A movie of "More like this" tapped plays, as a movie tapped in the TV tab's list does. */
    @Test
    public void relatedMovieTappedPlays() throws Exception {
        MoviePlayerActivity activity = openTheQuietValley();
        RecyclerView rows = detailWithRelatedRow(activity);
        RecyclerView row = rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.ifhh);
        row.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(TvSeriesPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("602", player.getStringExtra("movie_id"));
    }

    /** The related row's "More" lists the other titles of the type, not the one shown. */
    @Test
    public void relatedRowsMoreLeavesOutTheTitleShown() throws Exception {
        RecyclerView rows = detailWithRelatedRow(openTheQuietValley());
        rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 2).itemView.findViewById(R.id.icku).performClick();
        View more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < 12000 && found.isEmpty(); i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            more.findViewsWithText(found, "Star Harbor", View.FIND_VIEWS_WITH_TEXT);
        }
        more.findViewsWithText(found, "The Quiet Valley", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }
}
