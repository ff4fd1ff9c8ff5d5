/*
 * Checks that the category picker, once its four served categories arrive, closes with RESULT_OK
 * on a tap and hands the tapped category back in its result intent.
 */
package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.CategoryResponse;
import com.music.yizuu.server.LocalBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CategorySelectActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalBackend.start();
    }

    @Test
    public void theTappedCategoryGoesBackWithResultOk() throws Exception {
        CategorySelectActivity activity = Robolectric.buildActivity(CategorySelectActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.iowp);
        // Up to 6000 waits of 10 ms, each followed by running the main looper's posted work, until
        // the served list fills.
        for (int i = 0; i < 6000 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(4, list.getAdapter().getItemCount());
        // Laying out makes the holders exist, so position 1 can be tapped.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The extra's key is the nested class's simple name, "DataBean"; position 1's entry is
        // named "Jazz".
        CategoryResponse.DataBean picked = (CategoryResponse.DataBean) shadowOf(activity).getResultIntent()
                .getSerializableExtra(CategoryResponse.DataBean.class.getSimpleName());
        assertEquals("Jazz", picked.name);
    }
}
