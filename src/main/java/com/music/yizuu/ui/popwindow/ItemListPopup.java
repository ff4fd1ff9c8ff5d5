/*
 * Shows a full-width popup with a titled list of HomeSectionBean items in a RecyclerView backed by
 * ItemAdapter. A progress bar is visible from construction until setItems supplies the data and
 * refreshes the adapter. Item taps go to an optional ItemClickListener. The adapter's confirm
 * action and the close icon both notify an optional CloseListener and then dismiss, while the back
 * icon only dismisses.
 */
package com.music.yizuu.ui.popwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.HomeSectionBean;
import com.music.yizuu.ui.adapter.ItemAdapter;
import com.music.yizuu.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ItemListPopup extends PopupWindow {

    @BindView(R.id.ifhh)
    RecyclerView rcyv;
    @BindView(R.id.ihoc)
    ProgressBar controlProgress;
    @BindView(R.id.iagp)
    TextView tvName;
    @BindView(R.id.ilyz)
    ImageView ivClose;
    @BindView(R.id.iczn)
    ImageView ivBack;
    ItemAdapter adapter;
    private ItemClickListener itemListener;
    private CloseListener closeListener;

    /**
     * Starts empty. setItems replaces this reference with the caller's list, and a null list makes
     * refresh do nothing.
     */
    private List<HomeSectionBean> items = new ArrayList<>();

    private String title;

    public ItemListPopup(Activity context, String title) {
        // The popup spans the full screen width and wraps its height.
        super(ScreenUtil.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.title = title;
        initView(context);
    }

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * This is the only place the progress bar is hidden; the null check covers the case where no
     * context was given and no views were bound.
     */
    public void setItems(List<HomeSectionBean> items) {
        this.items = items;
        if(controlProgress !=null)controlProgress.setVisibility(View.GONE);
        refresh();
    }

    private void initView(Activity context) {
        if (context != null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.n18officers_with, null, false);
            ButterKnife.bind(this, contentView);
            setContentView(contentView);
            setTouchable(true);
            setOutsideTouchable(true);

            tvName.setText(title);
            // The spinner stays visible until the first setItems call.
            controlProgress.setVisibility(View.VISIBLE);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
            rcyv.setLayoutManager(layoutManager);
            adapter = new ItemAdapter(context);
            // The adapter reports taps and confirm through these method references, which forward
            // to the optional listeners.
            adapter.setOnItemClickListener(this::onItemSelected);
            adapter.setOnConfirmListener(this::confirm);
            ivBack.setOnClickListener(this::onBackClick);
            ivClose.setOnClickListener(this::onCloseClick);
            rcyv.setAdapter(adapter);

        }
    }

    /**
     * Taps are dropped when no item listener has been set.
     */
    private void onItemSelected(HomeSectionBean item) {
        if (itemListener != null) {
            itemListener.onClick(item);
        }
    }

    /**
     * The close listener runs before dismiss, so it sees the popup still showing.
     */
    private void confirm() {
        if (closeListener != null) closeListener.onClick();
        dismiss();
    }
    /**
     * Unlike close and confirm, back dismisses without notifying the close listener.
     */
    private void onBackClick(View view){
        dismiss();
    }
    private void onCloseClick(View view) {
        if(closeListener!=null)closeListener.onClick();
        dismiss();
    }

    /**
     * Pushes the current list into the adapter and rebinds every row. It does nothing if the
     * adapter was never created or the list is null.
     */
    public void refresh() {
        if (adapter != null && items != null) {
            adapter.setData(items);
            adapter.notifyDataSetChanged();
        }
    }

    public interface ItemClickListener {
        void onClick(HomeSectionBean item);
    }

    public interface CloseListener {
        void onClick();
    }
}
