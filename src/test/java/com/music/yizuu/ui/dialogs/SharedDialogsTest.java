/*
 * Exercises four shared UI pieces on bare activities: the share sheet's favourite action, the
 * agreement dialog that ignores back, the item-list popup's item and close callbacks, and the task
 * screen's badge reset. activity() returns an AppCompatActivity that is already set up, to host
 * the dialogs.
 */
package com.music.yizuu.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.bean.HomeSectionBean;
import com.music.yizuu.data.bean.VideoListResponse;
import com.music.yizuu.ui.activity.TaskActivity;
import com.music.yizuu.ui.fragment.DownloadManageFragment;
import com.music.yizuu.ui.popwindow.ItemListPopup;
import com.music.yizuu.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SharedDialogsTest {

    private static Activity activity() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void theShareSheetSavesTheVideoAsALocalFavourite() throws Exception {
        VideoListResponse.DataBean video = JsonUtils.fromJson("{\"youtube_id\":\"yt42\",\"name\":\"Blue Hour\"}", VideoListResponse.DataBean.class);
        ShareDialog dialog = new ShareDialog(activity(), null, video);
        dialog.show();
        dialog.findViewById(R.id.icav).performClick();
        // Polls for up to about 60 seconds until the sheet closes; the store is checked only after
        // that.
        for (int i = 0; i < 6000 && dialog.isShowing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(dialog.isShowing());
        // toBlocking().first() waits for the query's first value, and a non-null video under yt42
        // shows the favourite was stored.
        assertNotNull(AppRepository.getInstance().queueFavYtbVideo("yt42").toBlocking().first());
    }

    @Test
    public void theAgreementWaitsForAnAnswer() {
        final List<String> answers = new ArrayList<>();
        AgreementDialog dialog = new AgreementDialog(activity(), new AgreementDialog.AgreementListener() {
            public void onAgree() { answers.add("agree"); }
            public void onDecline() { answers.add("decline"); }
        });
        dialog.show();
        // A back key press is sent straight to the dialog, which must stay showing until an answer
        // is tapped.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.iehb).performClick();
        // Only agree is heard, and only once; decline never fires.
        assertEquals(Collections.singletonList("agree"), answers);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theItemListHandsOnTheTappedSectionAndClosesOnConfirm() {
        HomeSectionBean section = new HomeSectionBean();
        section.secname = "Top 10";
        final List<Object> heard = new ArrayList<>();
        ItemListPopup popup = new ItemListPopup(activity(), "Sections");
        // Picked items and the close event go into one list, so the assertion also checks the
        // order they arrive in.
        popup.setItemListener(heard::add);
        popup.setCloseListener(() -> heard.add("closed"));
        popup.setItems(Collections.singletonList(section));
        RecyclerView list = popup.getContentView().findViewById(R.id.ifhh);
        // Measuring and laying out makes the RecyclerView create its child views; before that
        // getChildAt returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Child 0 is the section row; child 1 is the row after it, whose tap must trigger the
        // close listener.
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        assertEquals(java.util.Arrays.asList(section, "closed"), heard);
    }

    @Test
    public void theTaskScreenShowsTheDownloadTasksAndClearsItsBadge() {
        // The badge count starts at 3 so that the reset to 0 shows.
        PrefsUtil.putInt(RuntimeEnvironment.getApplication(), "TASK_POINT", 3);
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class, new Intent(RuntimeEnvironment.getApplication(), TaskActivity.class)).setup().get();
        assertTrue(tasks.getSupportFragmentManager().findFragmentById(R.id.dktt) instanceof DownloadManageFragment);
        // The default of -1 tells a missing key apart from the expected 0.
        assertEquals(0, PrefsUtil.getInt(tasks, "TASK_POINT", -1));
    }
}
