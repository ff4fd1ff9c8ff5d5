/*
 * Shows download records in an expandable list of three groups (completed, in progress, failed)
 * above the free and total space of the download folder. On view creation it fills the storage
 * labels, builds the adapter over groupList and asks the DownloadPresenter for records, which
 * return through the DownloadView methods showDownloadLists and expandAllGroups. The three item
 * lists and groupList are created once and then cleared and refilled in place on every result, so
 * the adapter always reads the same list objects. Deleting a row removes it from the system
 * DownloadManager and then hands it to the presenter. The cancel-all button reaches the presenter
 * only when some list holds items.
 */
package com.music.yizuu.ui.fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadGroup;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.presenter.BasePresenter;
import com.music.yizuu.mvp.presenter.DownloadPresenter;
import com.music.yizuu.mvp.view.DownloadView;
import com.music.yizuu.mvp.other.BaseFragment;
import com.music.yizuu.ui.adapter.DownloadManageAdapter;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadManageFragment extends BaseFragment implements DownloadView, DownloadManageAdapter.OnChildDeleteListener {

    @BindView(R.id.ijfw)
    ExpandableListView listView;
    @BindView(R.id.ijqf)
    TextView tvFreeSize;
    @BindView(R.id.iqfh)
    TextView tvTotalSize;
    @BindView(R.id.inkf)
    TextView btn_cancel_all_ing;
    DownloadManageAdapter adapter;
    /**
     * Backing lists for the three groups, allocated in initStorageInfo; callers that touch them
     * must run after onViewCreated.
     */
    List<DownloadItem> completedList;
    List<DownloadItem> failedList;
    List<DownloadItem> downloadingList;
    List<DownloadGroup> groupList;

    @Override
    protected int getLayoutId() {
        return R.layout.x19chunk_infinite;
    }

    @Override
    protected BasePresenter createPresenter() {
        return createDownloadPresenter();
    }

    /**
     * Kept apart from createPresenter so a subclass can supply its own DownloadPresenter; the code
     * here casts presenter back to DownloadPresenter, so the returned object must be of that type.
     */
    protected DownloadPresenter createDownloadPresenter() {
        return new DownloadPresenter(context, this);
    }

    public static DownloadManageFragment newInstance() {
        Bundle args = new Bundle();
        DownloadManageFragment fragment = new DownloadManageFragment();
        // An empty Bundle is still set so getArguments returns a non-null value.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initStorageInfo allocates groupList before initListView hands it to the
        // adapter, and loadDownloads runs last so results find the adapter ready.
        initStorageInfo();
        initListView();
        loadDownloads();
    }

    @Override
    public void refreshText() {
        // Only the cancel-all label is reloaded here; the group names are read again from
        // StringResources on each showDownloadLists call.
        btn_cancel_all_ing.setText(StringResources.getInstance().getString(674));
    }

    /**
     * Results of this query come back through showDownloadLists.
     */
    @Override
    protected void loadDownloads() {
        ((DownloadPresenter) presenter).queryDownloads(true);
    }

    private void initStorageInfo() {
        completedList = new ArrayList<>();
        downloadingList = new ArrayList<>();
        failedList = new ArrayList<>();
        groupList = new ArrayList<>();
        // Both sizes are measured on the same download directory; each preformatted size string is
        // placed into a resource template with String.format.
        String freeSizes = FileUtils.getAvailableSize(new File(FileUtils.getDownloadDir(context)));
        tvFreeSize.setText(String.format(StringResources.getInstance().getString(248),freeSizes));
        String totalSizes = FileUtils.getTotalSize(new File(FileUtils.getDownloadDir(context)));
        tvTotalSize.setText(String.format(StringResources.getInstance().getString(599),totalSizes));
    }

    private void initListView() {
        // The adapter keeps the groupList reference, so in-place edits in showDownloadLists appear
        // after notifyDataSetChanged.
        adapter = new DownloadManageAdapter(context, groupList);
        adapter.setOnChildDeleteListener(this);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                adapter.notifyDataSetChanged();
                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs after the redraw.
                return false;
            }
        });
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.inkf)
    public void cancelAllClick() {
        Analytics.reportDownloadManage(5);
        // The && terms bind tighter, so a toast is shown when there is no adapter, no groups, or
        // all three lists are null or empty; with 0 completed, 2 downloading and 0 failed the
        // guard is false and cancelAll runs.
        if (adapter == null || adapter.getGroupCount() <= 0 || (completedList == null || completedList.size() <= 0)
                && (downloadingList == null || downloadingList.size() <= 0) &&
                (failedList == null || failedList.size() <= 0)) {
            // Without a context the toast cannot be shown, so the click is dropped silently.
            if (context == null)
                return;
            ToastUtils.show(context, StringResources.getInstance().getString(13));
            return;
        }
        if (presenter != null) {
            ((DownloadPresenter) presenter).cancelAll();
        }
    }

    @Override
    public void onChildDelete(DownloadGroup group, DownloadItem item, int groupPos, int childPos, View v) {
        Analytics.reportDownloadManage(1);
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The system download is removed by its tag id before the presenter deletes the app's own
        // record of the item.
        dm.remove(item.getDownTagId());
        ((DownloadPresenter) presenter).deleteDownload(item);
    }

    @Override
    public void showDownloadLists(List<DownloadItem> completed, List<DownloadItem> downloading, List<DownloadItem> failed) {
        // Everything is cleared first so a repeated result replaces the previous one instead of
        // appending to it; the groups are new objects each call, the item lists are not.
        groupList.clear();
        downloadingList.clear();
        failedList.clear();
        completedList.clear();
        DownloadGroup complete = new DownloadGroup();
        complete.setName(StringResources.getInstance().getString(138));
        DownloadGroup downLoading = new DownloadGroup();
        downLoading.setName(StringResources.getInstance().getString(461));
        DownloadGroup failedGroup = new DownloadGroup();
        failedGroup.setName(StringResources.getInstance().getString(607));
        // Null or empty input leaves its list empty but its group is still added, so three groups
        // are present even when nothing is downloaded.
        if (completed != null && completed.size() > 0) {
            completedList.addAll(completed);
        }
        if (downloading != null && downloading.size() > 0) {
            downloadingList.addAll(downloading);
        }
        if (failed != null && failed.size() > 0) {
            failedList.addAll(failed);
        }

        complete.setDvbList(completedList);
        downLoading.setDvbList(downloadingList);
        failedGroup.setDvbList(failedList);

        // Fixed order gives group positions 0 completed, 1 downloading, 2 failed.
        groupList.add(complete);
        groupList.add(downLoading);
        groupList.add(failedGroup);

        if(groupList!=null && groupList.size()>0){
            stateLayout.showContent();
        }else{
            stateLayout.showEmpty();
        }

        // Notified once, after every list and group has been rebuilt.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void expandAllGroups() {
        if (adapter != null && listView != null) {
            // With three groups this expands positions 0, 1 and 2.
            int size = adapter.getGroupCount();

            for (int i = 0; i < size; i++) {
                listView.expandGroup(i);
            }
        }
    }

    /**
     * Loading callbacks do nothing; the visible state is switched through stateLayout in
     * showDownloadLists.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

}
