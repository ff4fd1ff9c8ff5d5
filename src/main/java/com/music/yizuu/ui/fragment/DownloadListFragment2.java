/*
 * Shows the user's downloads as groups in an expandable list, filters them by file name from a
 * search box in the host activity, opens finished items in the player and sends start, stop and
 * delete commands to DownloadFileService. The presenter pushes groups in through setGroups, which
 * refills the `groups` list the adapter was built on; searching swaps the adapter onto
 * `filteredGroups` and clearing the box swaps it back. While the fragment is resumed it binds the
 * download service and hands it a Messenger for DownHandler, which turns progress messages into
 * database updates and throttled row redraws. String events from EventBus start file scans on a
 * worker thread or schedule reloads, and both come back through DownHandler, which shows or hides
 * the loading dialog and calls the presenter.
 */
package com.music.yizuu.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.music.yizuu.R;
import com.music.yizuu.data.DataHolder;
import com.music.yizuu.data.bean.DownloadGroup;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.e.DownloadFileService;
import com.music.yizuu.e.FileInfo;
import com.music.yizuu.presenter.BasePresenter;
import com.music.yizuu.mvp.presenter.DownloadPresenter;
import com.music.yizuu.mvp.view.DownloadView;
import com.music.yizuu.mvp.other.BaseFragment;
import com.music.yizuu.ui.activity.GeneralSubActivity;
import com.music.yizuu.ui.adapter.DownloadAdapter2;
import com.music.yizuu.ui.adapter.DownloadGroupAdapter;
import com.music.yizuu.core.ui.LoadingDialog;
import com.music.yizuu.ui.widget.ClearEditText;
import com.music.yizuu.ui.widget.SimpleTextWatcher;
import com.music.yizuu.player.mode.PlayModeStore;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.util.LogUtil;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.Utility;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own listener for child clicks, editor actions, item and group buttons, the search
 * box's clear button and the presenter's view callbacks.
 */
public class DownloadListFragment2 extends BaseFragment implements
        ExpandableListView.OnChildClickListener, TextView.OnEditorActionListener, DownloadView,
        DownloadAdapter2.onItemActionListener, DownloadGroupAdapter.onGroupActionListener,
        ClearEditText.CancelClickListener {
    /**
     * One adapter serves both lists; setData switches it between `groups` and `filteredGroups`,
     * and updateGroups plus notifyDataSetChanged must follow each switch.
     */
    DownloadGroupAdapter adapter;
    @BindView(R.id.ioak) ExpandableListView listView;
    public LoadingDialog loadingDialog;
    /**
     * The full, unfiltered list. The instance is allocated once in initGroups and only its
     * contents are replaced afterwards, so the reference the adapter got in initAdapter stays
     * valid.
     */
    private List<DownloadGroup> groups;
    /**
     * Rebuilt from `groups` on every non-empty query and then handed to the adapter.
     */
    private List<DownloadGroup> filteredGroups;
    private ClearEditText searchEditText;
    private View searchResultLayout;
    private TextView resultCountView;
    private TextView backButton;
    private TextView titleView;
    /**
     * Created in onViewCreated and set to null in onDestroy; the scan callbacks check it for null
     * before posting.
     */
    private DownHandler handler;
    /**
     * Guards the "onDownLoadListScanStart" path against starting a second scan while one runs; the
     * "_me" path has its own flag below, so the two paths do not block each other.
     */
    private boolean scanStarted = false;
    private boolean scanStartedFromMe = false;
    /**
     * True between onResume and onStop; scans start only while it is true, and "onDownLoadList"
     * reloads are skipped while it is true.
     */
    private boolean visible = false;

    private Messenger serviceMessenger;
    private ServiceConnection serviceConnection;
    /**
     * Holds the result of bindService, so unbindService is only called for a bind that succeeded.
     */
    private boolean serviceBound = false;

    public DownloadListFragment2() {
        this.scanStarted = false;
        this.scanStartedFromMe = false;
        this.visible = false;
        this.serviceBound = false;
        // The connection is created once here, so bindService and unbindService always receive the
        // same instance, which Android needs to match the bind with its unbind.
        this.serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                serviceMessenger = new Messenger(service);
                // Relies on `handler` already existing: it is made in onViewCreated, which runs
                // before onResume, where binding starts.
                Messenger messenger = new Messenger(handler);

                // Sends code 2 with replyTo set to this fragment's messenger, so the service has a
                // channel back to DownHandler.
                Message msg = new Message();
                msg.what = 2;
                msg.replyTo = messenger;
                try {
                    serviceMessenger.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static DownloadListFragment2 newInstance(){
        Bundle args = new Bundle();
        DownloadListFragment2 fragment = new DownloadListFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated can run more than once for the same instance, and EventBus throws if a
        // subscriber registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onRefreshStart() {
        showLoading(0);
    }

    @Override
    public void onRefreshEnd() {
        hideLoading();
    }

    @Override
    public void onDataLoaded(List<DownloadItem> userList, List<DownloadItem> categoryList, List<DownloadItem> uploadList) {

    }

    /**
     * createPresenter returns this object; every later `(DownloadPresenter) presenter` cast
     * depends on it being a DownloadPresenter.
     */
    protected DownloadPresenter newPresenter() {
        return new DownloadPresenter(getActivity(), this);
    }

    /**
     * Despite its name this reloads the list through loadData(false); onResume, handlePageShown
     * and DownHandler codes 5, 17 and -2 all use it as their reload entry.
     */
    @Override
    protected void cancelLoading() {
        if (presenter != null) {
            ((DownloadPresenter) presenter).loadData(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.o5data_super;
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back-press handling to the host activity.
        return false;
    }

    public void refresh() {
    }

    /** The pager shows this page for the first time: its downloads load. */
    public void handlePageShown() {
        cancelLoading();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    /**
     * initGroups must run before initAdapter because the adapter is built on `groups`, and the
     * handler must exist before the optional code -2 message below.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initGroups();
        initAdapter();
        if (handler == null) {
            handler = new DownHandler(this);
        }
        // When "LOCAL_OR_SQLITE" is true, a code -2 message is posted for uptime 0, a time already
        // past, so the reload runs on the next pass of the main looper.
        if (PrefUtil.getBoolean(getActivity(), "LOCAL_OR_SQLITE", false)) {
            Message message = Message.obtain();
            message.what = -2;
            handler.sendMessageAtTime(message, 0);
        }
        Analytics.reportPage(3, "");

        // These views are looked up in the host activity's layout, not the fragment's, so the host
        // must contain ids ihyf, ionz, iana and iaju for the listener calls below to succeed.
        searchEditText = getActivity().findViewById(R.id.ihyf);
        resultCountView = getActivity().findViewById(R.id.ionz);

        searchEditText.setOnCancelClickListener(this);
        searchEditText.setOnEditorActionListener(this);
        searchResultLayout = getActivity().findViewById(R.id.iana);
        backButton = getActivity().findViewById(R.id.iaju);
        // Tapping the result row stores source "3" in preferences, then opens SearchActivity by
        // class name with the current query and playlist id "0".
        searchResultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent().setClassName(getActivity(), "com.music.yizuu.ui.activity.SearchActivity");
                SharedPrefs.put(getActivity(), "source", "3");
                intent.putExtra("search_string", searchEditText.getText().toString());
                intent.putExtra("playlist_id", "0");
                startActivity(intent);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // This replaces the listener set a few lines above, so editor actions are consumed here
        // and the fragment's own onEditorAction is not reached through this box.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return true;
            }
        });
        searchEditText.setListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty text filters; an empty one restores the full list, with the same
                // adapter refresh steps that setGroups uses.
                if (s.length() > 0) {
                    filterGroups(s.toString());
                } else {
                    searchResultLayout.setVisibility(View.GONE);
                    adapter.setData(groups);
                    if (groups == null || groups.size() <= 0) {
                        DownloadListFragment2.this.view.showEmpty();
                    } else {
                        DownloadListFragment2.this.view.showContent();
                    }
                    adapter.updateGroups();
                    adapter.notifyDataSetChanged();
                    expandAllGroups();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    /**
     * Matches are case-insensitive substrings of fileName: the query "Rock" keeps
     * "my_rock_song.mp3". Every source group is copied, even when none of its items match, so
     * group positions in the adapter stay the same as in the full list. Because of that, the empty
     * state below only shows when `groups` itself is empty.
     */
    private void filterGroups(String query) {
        if (query == null || query.length() < 1) {
            searchResultLayout.setVisibility(View.GONE);
            return;
        }
        // A finishing or detached host means the views may be gone, so nothing is drawn.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        searchResultLayout.setVisibility(View.VISIBLE);
        resultCountView.setText(String.format(StringResources.getInstance().getString(571), query));

        // The list is reused rather than replaced, so the reference passed to the adapter stays
        // the one being filled.
        filteredGroups.clear();
        for (int p=0;p<groups.size();p++){
            DownloadGroup group = groups.get(p);
            DownloadGroup downloadGroup = new DownloadGroup();
            List<DownloadItem> downloadItemList =new ArrayList<>();
            for (int i=0;i<group.getDvbList().size();i++){
                DownloadItem downloadItem = group.getDvbList().get(i);
                if(downloadItem.fileName.toLowerCase().contains(query.toLowerCase())){
                    downloadItemList.add(downloadItem);
                }
            }
            downloadGroup.setName(group.getName());
            downloadGroup.setDvbList(downloadItemList);
            filteredGroups.add(downloadGroup);
        }
        adapter.setData(filteredGroups);
        if(filteredGroups == null||filteredGroups.size()<=0){
            view.showEmpty();
        } else {
            view.showContent();
        }
        adapter.updateGroups();
        adapter.notifyDataSetChanged();
        expandAllGroups();
    }

    private void initGroups() {
        groups = new ArrayList<>();
        filteredGroups = new ArrayList<>();
    }

    /**
     * Reads the count from whichever list the adapter currently holds, so it works for both full
     * and filtered data.
     */
    @Override
    public void expandAllGroups() {
        if (adapter != null && listView != null) {
            int groupCount = adapter.getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                listView.expandGroup(i);
            }
        }
    }

    private void initAdapter() {
        adapter = new DownloadGroupAdapter(context, groups);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(this);
        // Each expansion makes the adapter redraw, so rows shown on expand pick up changes made
        // while the group was collapsed.
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Always returns true, so the list never runs its default click handling. Only items with
     * status 8 that are marked renamed open the player; any other item just consumes the tap.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        DownloadItem item = adapter.getItem(groupPosition, childPosition);

        if (context == null) {
            context = getActivity();
        }

        if (context == null) {
            return true;
        }

        if (item.getDownStatus() != 8 || !item.isHasRenamed()) {
            return true;
        }

        // An unread item is marked read in the database with Replace, then in the adapter's list,
        // and the list is redrawn before the player opens.
        if (item.isRead()) {
            item.setRead(false);
            LiteOrmHelper.getInstance().update(item, ConflictAlgorithm.Replace);
            adapter.getDownloadGroup(groupPosition).getDvbList().get(childPosition).setRead(false);
            adapter.notifyDataSetChanged();
        }
        PrefUtil.getBoolean(getActivity(), "DOWNLOAD_MODE",false);

        // Video files and other files take different player launch arguments; non-video items
        // choose between two sets by getVideofrom() == 2. MUSIC_TYPE is stored only when the
        // YouTube id has no "/": "abc123" stores 1 or 0, while "dir/a" stores nothing.
        if (item.getAddress() != null && Utility.getFileType(item.getAddress()) == Utility.FileType.VIDEO) {
            if (item.getYoutubeId().indexOf("/") == -1) {
                SharedPrefs.put(AppContextHolder.getContext(),"MUSIC_TYPE",1);
            }
            PlayerLauncher.launch(context, item.getAddress(), 6, item.getId(), 0, 106, 2);
        } else {
            if (item.getYoutubeId().indexOf("/") == -1) {
                SharedPrefs.put(AppContextHolder.getContext(),"MUSIC_TYPE",0);
            }
            if (item.getVideofrom() == 2) {
                PlayerLauncher.launch(context, item.getAddress(), 4, item.getId(), 0, 106, 6);
            } else {
                PlayerLauncher.launch(context, item.getAddress(), 3, item.getId(), 0, 106, 3);
            }
        }

        return true;
    }

    /**
     * Only the button with id inaz is handled: action 0 and 1 both play the item and differ only
     * in the last argument, and action 2 hands the item and its position to the presenter.
     */
    @Override
    public void onItemAction(DownloadGroup group, DownloadItem item, int action, int position, View v) {
        switch (v.getId()) {
            case R.id.inaz:
                if (item == null) {
                    return;
                }

                if (action == 0) {
                    ((DownloadPresenter) presenter).playItem(item, 106, 2);

                } else if (action == 1) {
                    ((DownloadPresenter) presenter).playItem(item, 106, 3);

                } else if (action == 2) {
                    ((DownloadPresenter) presenter).handleItem(item, position, 106);
                }
        }
    }

    /**
     * ipew toggles a group open or closed after checking that the position is below the adapter's
     * group count. iqfo plays the first item with status 8 in a group: when the tapped group's
     * name equals string 461 it reads adapter group 1, otherwise adapter group 2, so the adapter's
     * group order must stay fixed.
     */
    @Override
    public void onGroupAction(boolean isExpanded, DownloadGroup group, int groupPosition, View v) {
        switch (v.getId()) {
            case R.id.ipew:
                if (adapter == null || listView == null) {
                    return;
                }

                int groupCount = adapter.getGroupCount();
                if (groupCount <= groupPosition) {
                    return;
                }

                if (isExpanded) {
                    listView.collapseGroup(groupPosition);
                } else {
                    listView.expandGroup(groupPosition, true);
                }

                return;

            case R.id.iqfo:
                List<DownloadItem> downloadItemList;
                if (group.getName().equals(StringResources.getInstance().getString(461))) {
                    downloadItemList = adapter.getDownloadGroup(1).getDvbList();
                    if (downloadItemList == null || downloadItemList.size() <= 0) {
                        return;
                    }

                    // Only this branch resets the play mode to 0 before launching.
                    PlayModeStore.setMode(0);

                    String songPath = "";
                    long musicId = 0;
                    for (DownloadItem item : downloadItemList) {
                        if (item.getDownStatus() == 8) {
                            songPath = item.getAddress();
                            musicId = item.getId();
                            break;
                        }
                    }

                    // An id of 0 counts as "nothing found", so a finished item whose id is 0 does
                    // not play.
                    if (TextUtils.isEmpty(songPath) || musicId == 0) {
                        return;
                    }

                    PlayerLauncher.launch(context, songPath, 3
                            , musicId, 0, 106, 3);

                    return;
                }

                downloadItemList = adapter.getDownloadGroup(2).getDvbList();
                if (downloadItemList == null || downloadItemList.size() <= 0) {
                    return;
                }

                String videoSongPath = "";
                long videoMusicId = 0;
                for (DownloadItem item : downloadItemList) {
                    if (item.getDownStatus() == 8) {
                        videoSongPath = item.getAddress();
                        videoMusicId = item.getId();
                        break;
                    }
                }

                if (TextUtils.isEmpty(videoSongPath) || videoMusicId == 0) {
                    return;
                }

                PlayerLauncher.launch(context, videoSongPath, 4
                        , videoMusicId, 0, 106, 6);
        }
    }

    /**
     * Order: report, drop the task from DataHolder's map, send DELETE to the service, let the
     * presenter delete the record, then post "onDownLoadListBack", which schedules a reload one
     * second later unless the host is GeneralSubActivity.
     */
    @Override
    public void onItemDelete(DownloadGroup group, DownloadItem item, int action, int position, View v) {

        Analytics.reportDelete(1);
        DataHolder.getInstance().removeTaskDownMap(item.getYoutubeId());
        deleteDownload(item);
        ((DownloadPresenter) presenter).deleteItem(item);
        EventBus.getDefault().post("onDownLoadListBack");
    }

    /**
     * Copies the given items into the existing list, so later changes to the caller's list do not
     * reach the adapter. The adapter is reset to the full list whatever the search box holds, and
     * a null argument just empties the list.
     */
    @Override
    public void setGroups(List<DownloadGroup> groups) {
        this.groups.clear();
        if (groups != null) {
            this.groups.addAll(groups);
        }
        // this.groups is never null here, so only the size decides between the empty and content
        // views.
        if (this.groups == null || this.groups.size() <= 0) {
            view.showEmpty();
        } else {
            view.showContent();
        }
        adapter.setData(this.groups);
        adapter.updateGroups();
        adapter.notifyDataSetChanged();
        expandAllGroups();
    }

    /**
     * Removing all callbacks and messages drops pending delayed reloads (the 1 s and 4 s code -2
     * messages) so they do not run after destruction; setting the handler to null makes the scan
     * callbacks skip posting.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Clearing the text fires afterTextChanged with an empty string, which restores the full list.
     */
    @Override
    public void onCancelClick() {
        searchEditText.setText("");
    }

    /**
     * Looks up the stored record by youtube_id and writes progress and byte counts into the first
     * match with Replace; with no match nothing is written.
     */
    public void updateDownloadItem(FileInfo fileInfo) {
        ArrayList<DownloadItem> update = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class).whereIn("youtube_id", fileInfo.youtubeId));
        if (update != null && update.size() > 0) {
            DownloadItem storedItem = update.get(0);
            storedItem.setProgress(fileInfo.progress);
            storedItem.setByte_downed(fileInfo.loadingLength);
            storedItem.setBytes_total(fileInfo.totalSize);
            LiteOrmHelper.getInstance().update(storedItem, ConflictAlgorithm.Replace);
        }
    }

    /**
     * Each resume reloads the list and binds the service again; onStop is where the bind is
     * released.
     */
    @Override
    public void onResume() {
        super.onResume();
        visible = true;
        cancelLoading();
        bindDownloadService();
    }

    @Override
    public void onStop() {
        super.onStop();
        visible = false;
        unbindDownloadService();
    }

    /**
     * An inner class, so its cases call the fragment's methods and fields directly. Codes: 5, 17
     * and -2 reload; -1 calls loadData(true); -3 shows the loading dialog; -4 hides it and calls
     * loadData(false); 16 applies a progress update.
     */
    class DownHandler extends Handler {
        /**
         * YouTube id mapped to the time, in milliseconds, of that item's last redraw.
         */
        private Map<String, Long> youtubeLastUpdate = new HashMap<>();
        WeakReference<DownloadListFragment2> fragmentRef;
        DownHandler(DownloadListFragment2 fragment){
            fragmentRef = new WeakReference(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            FileInfo fileInfo;
            switch (msg.what) {
                case 5:
                case 17:
                    cancelLoading();
                    System.out.println("vvvvvvvvvv=========完成");
                    break;
                case 6:
                    fileInfo = (FileInfo) msg.obj;
                    break;
                case 7:
                    fileInfo = (FileInfo) msg.obj;
                    break;
                case -2:
                    cancelLoading();
                    break;
                case -1:
                    if (presenter != null) {
                        ((DownloadPresenter) presenter).loadData(true);
                    }
                    break;
                case -4:
                    dismissLoadingDialog();
                    if (presenter != null) {
                        ((DownloadPresenter) presenter).loadData(false);
                    }
                    break;
                case -3:
                    showLoadingDialog();
                    break;
                // Writes the progress to the database first, then finds the first item in `groups`
                // with the same YouTube id and updates it in memory. The adapter is pointed back
                // at `groups` only when the search box is empty, so a filtered view is kept during
                // downloads.
                case 16: {
                    fileInfo = (FileInfo) msg.obj;
                    LogUtil.log(" Other  --  "+fileInfo);
                    if (fileInfo == null) {
                        return;
                    }

                    updateDownloadItem(fileInfo);

                    long currentTime = System.currentTimeMillis();
                    for (int i=0;i<groups.size();i++) {
                        DownloadGroup downloadGroup = groups.get(i);
                        if (downloadGroup.getDvbList() != null && downloadGroup.getDvbList().size() > 0) {
                            for (int j=0;j<downloadGroup.getDvbList().size();j++){
                                if( downloadGroup.getDvbList().get(j).getYoutubeId().equals(fileInfo.youtubeId)){
                                    groups.get(i).getDvbList().get(j).setBytes_total(fileInfo.totalSize);
                                    groups.get(i).getDvbList().get(j).setByte_downed(fileInfo.loadingLength);
                                    groups.get(i).getDvbList().get(j).setProgress(fileInfo.progress);
                                    groups.get(i).getDvbList().get(j).setType(3);
                                    if (adapter != null && (searchEditText == null || TextUtils.isEmpty(searchEditText.getText()))) {
                                        adapter.setData(groups);
                                    }

                                    // Refresh the group at most once per second for the same item
                                    if (youtubeLastUpdate.get(fileInfo.youtubeId) == null ||
                                            currentTime - youtubeLastUpdate.get(fileInfo.youtubeId) > 1000) {
                                        groups.get(i).getDvbList().get(j).setDownStatus(2);
                                        adapter.notifyDataSetChanged();
                                        // Collapsing and expanding group i forces the list to
                                        // rebuild that group's child rows.
                                        listView.collapseGroup(i);
                                        listView.expandGroup(i);
                                        // Stored only when the group is refreshed.
                                        youtubeLastUpdate.put(fileInfo.youtubeId, currentTime);
                                    }
                                    // Stops at the first match, so a later item with the same
                                    // YouTube id is not updated.
                                    return;
                                }

                            }

                        }
                    }

                    break;
                }
            }
        }
    }

    /**
     * Time of the last accepted scheduleScan call, used to drop repeated calls.
     */
    private long lastScanTime = 0;

    /**
     * The Subscribe default thread mode delivers each event on the thread that posted it, so these
     * branches may run off the main thread; they talk to the UI only through the handler.
     */
    @Subscribe
    public void onEvent(String event) {
        // Reloads four seconds later, and only while the fragment is not between onResume and
        // onStop.
        if (event.equals("onDownLoadList")) {
            if (visible) {
                return;
            }

            if (getActivity() != null && presenter != null) {
                Message message = Message.obtain();
                message.what = -2;
                handler.sendMessageDelayed(message, 4000);
            }
        } else if (event.equals("onDownLoadListScanStart")) {
            // scanStarted is reset when the scan completes or throws.
            if (!scanStarted && visible) {
                // The scan runs on a worker thread; code -3 shows the loading dialog first, and on
                // completion code -4 hides it and reloads.
                scanStarted = true;

                if (handler != null) {
                    Message message = Message.obtain();
                    message.what = -3;
                    handler.sendMessage(message);
                }

                ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                DownloadManager2 scanManager = DownloadManager2.getInstance();
                                scanManager.scan(getActivity(), new DownloadManager2.ScanCallback() {
                                    @Override
                                    public void onScanComplete() {
                                        LogUtil.log("Other   -----------5------------  ");
                                        scanStarted = false;
                                        if (handler != null) {
                                            Message message = Message.obtain();
                                            message.what = -4;
                                            handler.sendMessage(message);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                scanStarted = false;
                            }
                        }
                });
            }
        } else if (event.equals("onDownLoadListScanStart_me")) {
            scheduleScan();
        } else if (event.equals("onDownLoadListBack")) {
            // Reloads one second later unless the host activity is GeneralSubActivity.
            if (getActivity() != null && presenter != null && !(getActivity()instanceof GeneralSubActivity)) {
                Message message = Message.obtain();
                message.what = -2;
                handler.sendMessageDelayed(message, 1000);
            }
        }
    }

    /**
     * Synchronized, so concurrent callers see a consistent lastScanTime. The time is updated
     * before the running and visible checks, so any second call within 1000 ms is dropped even if
     * the first did not scan: calls at 0 and 600 ms allow at most one scan, while a call at 1500
     * ms passes the time check.
     */
    private synchronized void scheduleScan() {
        if (System.currentTimeMillis() - lastScanTime < 1000) { // 防止短时间内 重复多次回调扫描
            return;
        }

        lastScanTime = System.currentTimeMillis();

        // scanStartedFromMe is reset when the scan completes or throws.
        if(!scanStartedFromMe && visible) {
            scanStartedFromMe = true;

            if (handler != null) {
                Message message = Message.obtain();
                message.what = -3;
                handler.sendMessageAtTime(message, 0);
            }

            ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DownloadManager2 scanManager = DownloadManager2.getInstance();
                            scanManager.scan(getActivity(), new DownloadManager2.ScanCallback() {
                                @Override
                                public void onScanComplete() {
                                    LogUtil.log("Other   -----------5------------  ");
                                    scanStartedFromMe = false;
                                    if (handler != null) {
                                        Message message = Message.obtain();
                                        message.what = -4;
                                        handler.sendMessageAtTime(message, 0);
                                    }
                                    // With "LOCAL_OR_SQLITE" set, a finished scan also posts
                                    // "onDownLoadListBack", which queues one more reload a second
                                    // later.
                                    if (PrefUtil.getBoolean(getActivity(), "LOCAL_OR_SQLITE", false)) {
                                        EventBus.getDefault().post("onDownLoadListBack");
                                    }
                                }
                            });
                        } catch (Exception e) {
                            scanStartedFromMe = false;
                        }
                    }
            });
        }
    }

    /**
     * bindService returns false when the service cannot be bound, and serviceBound keeps that
     * result for unbindDownloadService.
     */
    public void bindDownloadService() {
        Intent intent = new Intent(getActivity(), DownloadFileService.class);
        serviceBound = getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindDownloadService() {
        if (serviceBound) {
            getActivity().unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    /**
     * Copies status, name, URL, YouTube id and path; progress and size fields are left at their
     * defaults.
     */
    public FileInfo toFileInfo(DownloadItem item) {
        FileInfo info = new FileInfo();
        info.status = item.downStatus;
        info.name = item.fileName;
        info.url = item.downUrl;
        info.youtubeId = item.getYoutubeId();
        info.path = item.address;
        return info;
    }

    /**
     * A status of 300 is sent as 300 and any other status is sent as 1: an item with status 8 goes
     * out as 1. Both cases use the STOP_OR_START action.
     */
    public void toggleDownload(DownloadItem item) {
        FileInfo info = toFileInfo(item);
        if (info.status != 300) {
            info.status =  1;
            sendServiceAction("STOP_OR_START", info);
        } else {
            info.status =  300;
            sendServiceAction("STOP_OR_START", info);
        }
    }

    /**
     * On Android O and later the service is started as a foreground service, which then has to
     * call startForeground promptly or the system stops it.
     */
    private void sendServiceAction(String action, FileInfo info) {
        Intent intent = new Intent(getActivity(), DownloadFileService.class);
        intent.putExtra("fileInfo", info);
        intent.setAction(action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().startForegroundService(intent);
        } else {
            getActivity().startService(intent);
        }
    }

    /**
     * Sends the action "ALL_STOP" with downloadType "ALL_START"; stopAllDownloads sends the same
     * two strings the other way round.
     */
    public void startAllDownloads() {
        Intent intent = new Intent(getActivity(), DownloadFileService.class);
        intent.setAction("ALL_STOP");
        intent.putExtra("downloadType", "ALL_START");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().startForegroundService(intent);
        } else {
            getActivity().startService(intent);
        }
    }

    public void stopAllDownloads() {
        Intent intent = new Intent(getActivity(), DownloadFileService.class);
        intent.setAction("ALL_START");
        intent.putExtra("downloadType", "ALL_STOP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().startForegroundService(intent);
        } else {
            getActivity().startService(intent);
        }
    }


    /**
     * Runs from onItemDelete before the presenter removes the record, and sends the FileInfo built
     * from the item still in memory.
     */
    private void deleteDownload(DownloadItem item) {
        FileInfo info = toFileInfo(item);
        Intent intent = new Intent(getActivity(), DownloadFileService.class);
        intent.setAction("DELETE");
        intent.putExtra("fileInfo", info);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().startForegroundService(intent);
        } else {
            getActivity().startService(intent);
        }
    }

    /**
     * Only delegates; visibility is tracked through onResume and onStop instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Builds and shows a new dialog only while isActive() is true and stores it in loadingDialog;
     * otherwise it returns whatever dialog was stored before, and null when the fragment has no
     * activity.
     */
    public LoadingDialog showLoadingDialog() {
        if (getActivity() == null) {
            return null;
        }

        if (isActive()) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setMessage(AppContextHolder.getString(R.string.text_loading));
            loadingDialog.show();
        }

        return loadingDialog;
    }

    /**
     * Hides only the most recently stored dialog, and only if it is showing and the fragment is
     * active.
     */
    public void dismissLoadingDialog() {
        if (isActive()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

}
