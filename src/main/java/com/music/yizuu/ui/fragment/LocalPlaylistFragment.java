/*
 * Shows the user's local playlists in a list with a header row for creating a new playlist. After
 * the view is created, the list and adapter are set up, and then LocalPlaylistPresenter2 is asked
 * to load playlists; it delivers them through showPlaylists. Tapping a playlist opens it in the
 * player, and tapping the header asks the presenter to create one.
 */
package com.music.yizuu.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.music.yizuu.R;
import com.music.yizuu.ll.LocalPlayList;
import com.music.yizuu.presenter.BasePresenter;
import com.music.yizuu.mvp.presenter.LocalPlaylistPresenter2;
import com.music.yizuu.mvp.view.LocalPlaylistView;
import com.music.yizuu.mvp.other.BaseFragment;
import com.music.yizuu.ui.adapter.PlaylistAdapter;
import com.music.yizuu.ui.adapter.OnItemClickListener;
import com.music.yizuu.ui.irecyclerview.IRecyclerView;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.PlayerLauncher;

import java.util.ArrayList;
import java.util.List;

public class LocalPlaylistFragment extends BaseFragment  implements
        LocalPlaylistView, OnItemClickListener<LocalPlayList>{
    @BindView(R.id.inlf)IRecyclerView mLocalList;

    private View headerView;
    PlaylistAdapter adapter;
    List<LocalPlayList> playlists;

    /**
     * Delegates to newPresenter, which is protected and can be overridden to supply another
     * presenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static LocalPlaylistFragment newInstance() {

        Bundle args = new Bundle();

        LocalPlaylistFragment fragment = new LocalPlaylistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e6changed_prefers;
    }

    @Override
    public void hideContent(){

    }

    protected LocalPlaylistPresenter2 newPresenter() {
        return new LocalPlaylistPresenter2(context, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The list must be set up before loading, because showPlaylists ignores results while the
        // adapter is still null.
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        ((LocalPlaylistPresenter2)presenter).loadPlaylists();
    }

    @Override
    protected void requestPage() {

    }

    /**
     * With no context it returns before creating the adapter, so any later showPlaylists calls are
     * ignored.
     */
    private void initRecyclerView(){
        if (context == null){
            return;
        }
        mLocalList.setLayoutManager(new LinearLayoutManager(context));
        mLocalList.setRefreshEnabled(false);
        mLocalList.setLoadMoreEnabled(false);
        // Clearing the field makes addHeaderView inflate a new header for this list rather than
        // reuse one from an earlier view.
        headerView = null;
        addHeaderView();
        playlists = new ArrayList<>();
        adapter = new PlaylistAdapter(context, playlists);
        adapter.setListener(this);
        mLocalList.setIAdapter(adapter);
    }

    private void addHeaderView(){
        // The header is inflated and added once per view, but its click listener is reattached on
        // every call.
        if (headerView == null){
            headerView = LayoutInflater.from(context).inflate
                    (R.layout.k25frontiers_preferred, null, false);
            ((TextView)headerView.findViewById(R.id.icrx))
                    .setText(com.music.yizuu.util.StringResources.getInstance().getString(84));
            mLocalList.addHeaderView(headerView);
        }
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logPlaylistAction(2);
                // A header tap does nothing beyond logging when there is no presenter.
                if (presenter != null){
                    ((LocalPlaylistPresenter2)presenter).createPlaylist();
                }
            }
        });
    }

    @Override
    public void showPlaylists(List<LocalPlayList> playLists) {
        if (adapter != null){
            adapter.setItems(playLists);
        }
    }

    @Override
    public void onItemClick(int position, LocalPlayList playlist, View view) {
        if (playlist != null){
            Analytics.logPlaylistAction(1);
            PlayerLauncher.launch(context, "" + playlist.getName(),
                    playlist.getId(), 108);
        }
    }

    @Override
    public void loadFirstPage() {

    }

    @Override
    public void reloadPage() {

    }
}
