/*
 * Fills the screen with a white PopupWindow holding a title row and a vertical RecyclerView of
 * sections fed by MovieMoreAdapter. setData replaces the sections shown, and the item listener is
 * passed to the adapter's section click hook. The collapsed listener is the popup's dismiss
 * listener, so it fires however the popup closes, including a tap on the title row.
 */
package com.music.yizuu.ui.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.data.bean.HomeSectionBean;
import com.music.yizuu.ui.adapter.MovieMoreAdapter;

import java.util.List;

/**
 * A cast member's or a section's titles over the movie player: its name, then its sections. A
 * section's "more" goes to the item listener; closing the popup tells the collapsed listener.
 */
public class StarPopup extends PopupWindow {

    public interface OnItemClickListener {
        void onItemClick(HomeSectionBean item);
    }

    public interface OnCollapsedListener {
        void onCollapsed();
    }

    private final MovieMoreAdapter adapter;

    public StarPopup(Activity activity, String title) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        TextView name = new TextView(activity);
        // Converts 12 dp to pixels for the title padding; at density 2.0 that is 24 px, and the
        // cast drops any fraction.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        name.setPadding(pad, pad, pad, pad);
        name.setText(title);
        name.setOnClickListener(v -> dismiss());
        content.addView(name);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MovieMoreAdapter(activity);
        list.setAdapter(adapter);
        // The list takes the rest of the height below the title.
        content.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(content);
        // Focusable, so the popup gets key events such as Back and can close on a touch outside
        // it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    /** The sections to show (null: none). */
    public void setData(List<HomeSectionBean> sections) {
        adapter.setData(sections);
        // The whole list is redrawn after each call; there is no partial update.
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        adapter.setSectionClickListener(listener::onItemClick);
    }

    public void setOnCollapsedListener(OnCollapsedListener listener) {
        // PopupWindow holds one dismiss listener, so this replaces any set before, and it also
        // fires when the title row dismisses the popup.
        setOnDismissListener(listener::onCollapsed);
    }
}
