/*
 * Auto-advancing pager: start posts a repeating task on the main looper that every 5000 ms moves
 * to the next page, modulo the page count, and then reposts itself. Detaching removes the task,
 * which ends the loop.
 */
package com.music.yizuu.ui.widget.sivin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A pager that turns to the next page every few seconds once started, and back to the first
 * after the last.
 */
public class Banner extends ViewPager {

    private static final long INTERVAL = 5000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // With 3 pages, page 2 goes to (2 + 1) % 3 = 0; with 0 or 1 page the task only
                // reschedules itself.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerAdapter(PagerAdapter adapter) {
        setAdapter(adapter);
    }

    public void start() {
        // Removing any pending post first keeps repeated start calls from running several loops at
        // once.
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
