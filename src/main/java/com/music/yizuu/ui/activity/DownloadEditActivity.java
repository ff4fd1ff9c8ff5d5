/*
 * Shows downloaded items as expandable groups in selection mode and lets the user delete the
 * selected items or add them to a playlist. onCreate builds one group list shared with
 * DownloadGroupAdapter and, when a presenter exists, calls loadData(true) on it as a
 * DownloadPresenter. The DownloadView callbacks showGroups and expandAllGroups then refill that
 * list and open its groups. Both action buttons go through onClickListener, which reads the
 * adapter's current selection, and destroying the screen posts an event on the default EventBus.
 */
package com.music.yizuu.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadGroup;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.presenter.BasePresenter;
import com.music.yizuu.mvp.presenter.DownloadPresenter;
import com.music.yizuu.mvp.view.DownloadView;
import com.music.yizuu.mvp.other.MvpActivity;
import com.music.yizuu.ui.adapter.DownloadGroupAdapter;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.util.PlaylistHelper;
import com.music.yizuu.util.StringResources;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DownloadEditActivity extends MvpActivity implements ExpandableListView.OnChildClickListener, DownloadView, DownloadGroupAdapter.OnGroupActionListener {
    @BindView(R.id.ipfw)
    View addTo;
    @BindView(R.id.ijkf)
    View delete;
    @BindView(R.id.igha)
    TextView tv_delete;
    @BindView(R.id.ijkl)
    TextView tv_addto;
    @BindView(R.id.ioak)
    ExpandableListView listView;
    DownloadGroupAdapter adapter;
    /**
     * Same list instance handed to the adapter in onCreate; showGroups refills it in place, so the
     * adapter sees each reload without being rebuilt.
     */
    List<DownloadGroup> groups;
    private boolean addPending = false;

    @Override
    protected BasePresenter providePresenter() {
        // Delegates to createPresenter, so overriding that method changes the presenter this
        // screen uses.
        return createPresenter();
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.z3priest_edge;
    }


    @Override
    protected boolean hasActionBar() {
        return true;
    }


    @Override
    protected void setViewText() {
        tv_delete.setText(StringResources.getInstance().getString(661));
        tv_addto.setText(StringResources.getInstance().getString(308));
    }

    protected DownloadPresenter createPresenter() {
        return new DownloadPresenter(this, this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature only works before a content view is set, so it and the window flags
        // run ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Transparent status bar drawn behind the content
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
            // FLAG_TRANSLUCENT_STATUS clear, which is why the translucent flag is cleared first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        super.onCreate(savedInstanceState);
        initToolBar(StringResources.getInstance().getString(449));
        groups = new ArrayList<>();
        adapter = new DownloadGroupAdapter(DownloadEditActivity.this, groups);
        adapter.setSelectable(true);
        adapter.setOnGroupActionListener(this);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(this);
        // Loading starts only when presenter is set. It is cast to DownloadPresenter
        // here and again on delete.
        if (presenter != null) {
            ((DownloadPresenter) presenter).loadData(true);
        }
    }

    @Override
    public void showGroups(List<DownloadGroup> list) {
        groups.clear();
        // A null or empty list leaves groups empty and switches the state view to its empty page;
        // any other list is copied in and the content page is shown.
        if (list != null && list.size() > 0) {
            groups.addAll(list);
        }
        if (groups != null && groups.size() > 0) {
            mStateView.showContent();
        } else {
            mStateView.showEmpty();
        }
        // Selection is reset on every refresh, so items selected before a reload, for example
        // before a delete, are not still marked afterwards.
        adapter.clearSelection();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void expandAllGroups() {
        if (adapter != null && listView != null) {
            int size = adapter.getGroupCount();
            for (int i = 0; i < size; i++) {
                listView.expandGroup(i);
            }
        }
    }

    @Override
    public void onChildItemClick(DownloadGroup group, DownloadItem bean, int position, int type, View view) {

    }

    @Override
    public void onGroupClick(boolean isExpand, DownloadGroup group, int position, View view) {
        // Only a click on the view with id ipew toggles the group, and only when position is
        // within the current group count; expanding is animated, collapsing is not.
        if (view.getId() == R.id.ipew && adapter != null && listView != null && adapter.getGroupCount() > position) {
            if (isExpand) {
                listView.collapseGroup(position);
            } else {
                listView.expandGroup(position, true);
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {


        return false;
    }

    @OnClick({R.id.ipfw, R.id.ijkf})
    public void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.ijkf:
                //  delete
                if (adapter != null && presenter != null) {
                    // The current selection is handed over as is; an empty selection still reaches
                    // the presenter's delete.
                    List<DownloadItem> selectedList = adapter.getSelectedItems();
                    ((DownloadPresenter) presenter).delete(selectedList);
                }
                break;
            case R.id.ipfw:
                // addTo
                addToPlaylist();
                break;
        }
    }


    /**
     * Turns each selected item into a Song whose title is the file name without its extension and
     * whose path comes from DownloadManager2 by getYoutubeId(), then passes the list to
     * PlaylistHelper with 2. Nothing happens when the adapter holds no data; with data but no
     * selection, an empty list is passed.
     */
    private void addToPlaylist() {
        addPending = false;
        if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
            List<Song> list = new ArrayList<>();
            List<DownloadItem> videos = adapter.getSelectedItems();
            for (int j = 0; j < videos.size(); j++) {
                DownloadItem video = videos.get(j);
                String name = stripExtension(video.fileName);
                String path = DownloadManager2.getInstance().getFilePath(video.getYoutubeId());
                Song playlist = new Song(name, "",
                        "", "",path);
                list.add(playlist);
            }
            PlaylistHelper.addToPlaylist(this, list, 2);
        }
    }


    /**
     * Cuts at the last dot: "song.live.mp3" gives "song.live", a name without a dot comes back
     * unchanged, and ".mp3" gives an empty string. A null name throws NullPointerException.
     */
    private String stripExtension(String filename) {
        int pos = filename.lastIndexOf(".");
        if (pos != -1) {
            filename = filename.substring(0, pos);
        }
        return filename;
    }


    @Override
    protected void onDestroy() {

        // Posted before super.onDestroy, so subscribers for String events on the default bus
        // receive it each time this screen is destroyed.
        EventBus.getDefault().post("onDownLoadList");

        super.onDestroy();
    }
}
