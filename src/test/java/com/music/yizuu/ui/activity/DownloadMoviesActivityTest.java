package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.music.yizuu.Host;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadMovie;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.download.movieservice.DownloadMovieFileService;
import com.music.yizuu.server.LocalBackend;
import com.music.yizuu.util.UIHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadMoviesActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    private static void idle() throws Exception {
        Thread.sleep(10);
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
    }

    @Test
    public void aMovieDownloadedFromThePlayerIsListedPlayedAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.openVideoPlayerPage(from, "601", "The Quiet Valley", 1, 9, "", "", false);
        MoviePlayerActivity player = Robolectric.buildActivity(MoviePlayerActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // The player once it shows the movie's detail.
        for (int i = 0; i < 6000 && ((android.widget.TextView) player.findViewById(R.id.dFlD)).getText().length() == 0; i++) {
            idle();
        }
        // The player's download button: the movie's link goes to the download service.
        player.findViewById(R.id.dhTD).performClick();
        Intent task = null;
        for (int i = 0; i < 6000 && task == null; i++) {
            idle();
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null && DownloadMovieFileService.NEW_TASK_ACTION.equals(started.getAction())) {
                task = started;
            }
        }
        Robolectric.buildService(DownloadMovieFileService.class, task).create().startCommand(0, 1);
        List<DownloadMovie> rows = null;
        for (int i = 0; i < 6000 && (rows == null || rows.get(0).type != 6); i++) {
            idle();
            rows = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadMovie.class).whereIn("movie_id", "601"));
        }
        File file = new File(rows.get(0).getAddress());
        assertTrue(file.length() > 0);

        Host.bindServices();
        DownloadMoviesActivity list = Robolectric.buildActivity(DownloadMoviesActivity.class).setup().get();
        RecyclerView sections = list.findViewById(R.id.ifhh);
        for (int i = 0; i < 6000 && sections.getAdapter().getItemCount() == 0; i++) {
            idle();
        }
        sections.measure(0, 0);
        sections.layout(0, 0, 1080, 4000);
        RecyclerView downloads = sections.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ifhh);
        assertEquals(1, downloads.getAdapter().getItemCount());
        downloads.measure(0, 0);
        downloads.layout(0, 0, 1080, 2000);
        android.view.View cell = downloads.findViewHolderForAdapterPosition(0).itemView;
        // A finished download plays in the movie player.
        cell.findViewById(R.id.icfc).performClick();
        assertEquals(MoviePlayerActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // Its menu deletes the row and the file.
        cell.findViewById(R.id.iabv).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ikwl).performClick();
        for (int i = 0; i < 6000 && file.exists(); i++) {
            idle();
        }
        assertTrue(!file.exists());
        assertTrue(LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadMovie.class).whereIn("movie_id", "601")).isEmpty());
    }
}
