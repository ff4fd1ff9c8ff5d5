/*
 * Shows the user's folders in a vertical RecyclerView and hands clicks on them to a
 * FolderPresenter. The presenter loads the list and calls back showFolders, which replaces the
 * adapter's data and reports the folder count. A click is routed by the id of the child view that
 * was tapped: one id opens the folder, the other shows its menu. A String event "folder_refersh"
 * posted on the default EventBus triggers a reload. The fragment registers for that event in
 * onActivityCreated and unregisters in onDestroy. sourceType is 1 by default and 2 when the
 * arguments carry a non-empty "openSourse" string; it tags each open and menu click.
 */
package com.music.yizuu.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.SongInfo;
import com.music.yizuu.ll.Folder;
import com.music.yizuu.presenter.BasePresenter;
import com.music.yizuu.presenter.FolderPresenter;
import com.music.yizuu.view.FolderView;
import com.music.yizuu.mvp.other.BaseFragment;
import com.music.yizuu.ui.adapter.FolderAdapter;
import com.music.yizuu.ui.adapter.OnItemClickListener;
import com.music.yizuu.util.Analytics;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FolderListFragment extends BaseFragment implements FolderView, OnItemClickListener<Folder> {

    /**
     * Filled by FolderListFragment_ViewBinding from view id iguc, and set back to null when that
     * binding is unbound.
     */
    @BindView(R.id.iguc)
    RecyclerView listView;

    /**
     * Made only in setupList, so it stays null if the activity was missing or finishing then;
     * showFolders checks for that and ignores results.
     */
    FolderAdapter adapter;
    List<Folder> folders;
    /**
     * getString returns null when the key is absent, and TextUtils.isEmpty treats null and ""
     * alike, so either case leaves sourceType at 1.
     */
    String openSource = "";
    /**
     * Copied into SongInfo.source when a folder is opened and passed first to
     * Analytics.reportClick when the menu is tapped.
     */
    int sourceType = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.y22cellular_keyboard;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Goes through buildPresenter so that a subclass can override it to supply its own
        // FolderPresenter.
        return buildPresenter();
    }

    /**
     * The empty bundle has no "openSourse" key, so sourceType stays 1.
     */
    public static FolderListFragment newInstance() {
        Bundle args = new Bundle();
        FolderListFragment fragment = new FolderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Any non-empty "openSourse" string in b gives sourceType 2; if b is null, getArguments
     * returns null and the argument read is skipped.
     */
    public static FolderListFragment newInstance(Bundle b) {
        FolderListFragment fragment = new FolderListFragment();
        fragment.setArguments(b);
        return fragment;
    }

    protected FolderPresenter buildPresenter() {
        return new FolderPresenter(activity, this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so a repeated onActivityCreated
        // on this instance must not register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            openSource = this.getArguments().getString("openSourse");
        }

        if (!TextUtils.isEmpty(openSource)) {
            sourceType = 2;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList();
        // The folders load when the page is made (and again on "folder_refersh").
        refreshData();
    }

    @Override
    protected void refreshData() {
        // Does nothing until a presenter exists; the result arrives later through showFolders.
        if (presenter != null) {
            ((FolderPresenter) presenter).loadFolders();
        }
    }

    private void setupList() {
        // Without a live activity no adapter is built, so any later showFolders call is a no-op.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        listView.setLayoutManager(new LinearLayoutManager(activity));
        // Passed to the adapter only as its first, empty list; later results go through
        // adapter.setData.
        folders = new ArrayList<>();
        adapter = new FolderAdapter(activity, folders);
        adapter.setListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void showFolders(List<Folder> newFolders) {

        // A null result is dropped and the rows already shown are kept.
        if (newFolders != null && adapter != null) {
            adapter.setData(newFolders);
            Analytics.reportPageShow(-1, -1, -1, -1, newFolders.size(), 3);
        }
    }

    @Override
    public void onItemClick(int position, Folder f, View v) {
        // One listener serves every row, so the tapped child view's id picks the action; other ids
        // do nothing.
        switch (v.getId()) {
            case R.id.iecg:
                if (presenter != null && null != f) {
                    // A new SongInfo is built on each tap, carrying sourceType and the folder's
                    // name, and is passed to openFolder together with the folder.
                    SongInfo info = new SongInfo();
                    info.source = sourceType;
                    info.pagetype = 3;
                    info.cardtype = 5;
                    info.name = f.getName();
                    ((FolderPresenter) presenter).openFolder(info, f, 108);
                }
                break;
            case R.id.ikzp:
                // The click is reported before the presenter check, so it is counted even when no
                // menu can be shown.
                Analytics.reportClick(sourceType, 3, 1, 5, f.getName());
                if (presenter != null) {
                    ((FolderPresenter) presenter).showFolderMenu(f, 108);
                }
                break;
        }



    }

    @Subscribe
    public void onEvent(String event) {
        // Only an exact match triggers a reload; every other String posted on the default bus is
        // ignored here.
        if (event.equals("folder_refersh")) {
            refreshData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated; after this, refresh events no longer
        // reach this instance.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    public void onShowEmpty() {

    }

    /**
     * The body is empty and super is not called, so visibility hints from the host have no effect
     * on this fragment.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }
}
