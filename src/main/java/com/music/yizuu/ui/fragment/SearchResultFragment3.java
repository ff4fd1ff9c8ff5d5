/*
 * Shows paged song search results for one search word in a RecyclerView, with an optional
 * best-match playlist header above the songs. onCreate reads the word, the word type and the
 * source preference. onViewCreated registers for EventBus messages and calls setupViews, which
 * builds the adapter, requests the best-match header, starts loading page 1 and marks rows whose
 * downloads are already stored. loadSearchResults sends the shared page counter to ApiClient and
 * fills the adapter through showResults; refresh resets the counter and load-more advances it. Row
 * taps play a song, child buttons open a menu or start a download or favorite change, and EventBus
 * messages update the download progress shown on matching rows.
 */
package com.music.yizuu.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.CallbackManager;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.music.yizuu.R;
import com.music.yizuu.base.BaseActivity;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.DataHolder;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.SearchPoint;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.PlayList;
import com.music.yizuu.data.bean.PlayList2;
import com.music.yizuu.data.bean.PlaylistInfo;
import com.music.yizuu.data.bean.SearchResponse;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.data.event.PlayListUpdatedEvent;
import com.music.yizuu.e.FileInfo;
import com.music.yizuu.mvc.ad.ads.AdPolicy;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ExtendedCallback;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.n.SyncBeans;
import com.music.yizuu.newplayer.playlist.PlayQueue;
import com.music.yizuu.newplayer.playlist.PlayQueueItem;
import com.music.yizuu.callback.PermissionCallback;
import com.music.yizuu.ui.activity.SearchActivity;
import com.music.yizuu.ui.adapter.SearchResultAdapter;
import com.music.yizuu.ui.adapter.ItemClickListener;
import com.music.yizuu.ui.popwindow.PlayQueuePopup;
import com.music.yizuu.ui.popwindow.SongMenuPopup2;
import com.music.yizuu.util.AlbumFollowController;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.PlaylistHelper;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.ServiceUtils;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.core.task.ToastUtils;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the refresh, row-click, load-more and child-click listener for its own adapter and swipe
 * layout, so every user action on the list comes back through this class.
 */
public class SearchResultFragment3 extends BaseLayoutFragment
        implements  SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener , ItemClickListener<SearchResponse.SearchYoutubeBeanNew2> {

    /**
     * ButterKnife fills these bound views in onCreateView and clears them on unbind, which is why
     * the show* methods check them for null.
     */
    @BindView(R.id.ijna)
    RelativeLayout mLayoutLoading;
    @BindView(R.id.ikzv)
    RecyclerView mRecyclerview;
    @BindView(R.id.ijlc)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.ioel)
    View error;
    /**
     * Set in onCreateView and released in onDestroyView; the view fields are not usable outside
     * that span.
     */
    Unbinder unbinder;

    private SearchResultAdapter adapter;
    /**
     * Looked up from DataHolder for the search word in onCreate; item clicks and successful
     * downloads record into it.
     */
    private SearchPoint searchPoint;
    /**
     * Reads as 0 when the fragment was made with newInstance, because getInt returns 0 for a
     * missing key; trackSearch reports it.
     */
    private int wordType;

    /**
     * key word to search
     */
    public String searchWord;
    public static final String SEARCH_WORD_ARG = "SEARCH_WORD";

    /**
     * source id read from preferences
     */
    private String sourceId = "-1";
    private String pageToken = "";
    /**
     * One-based page number sent with each request; setupViews and onRefresh set it to 1,
     * onLoadMoreRequested adds one, and showResults clears the list only when it is 1.
     */
    private int page = 1;
    private int pageSize = 20;
    private int offset;

    /**
     * Its refreshData runs whenever the song menu popup is dismissed.
     */
    private SearchFragment2 dismissListener;
    /**
     * Built from the best-match response; the follow click reads its albumId, so it is null until
     * that response arrives.
     */
    private PlayList2 bestMatchPlaylist;
    private RelativeLayout rightDownloadLayout;
    private TextView searchNumView;
    /**
     * Created in onViewCreated, passed to the song menu popup, and fed every activity result.
     */
    CallbackManager callbackManager;
    private TextView albumTitleView;
    /**
     * Created only inside a successful best-match response, so the follow click depends on that
     * response having arrived.
     */
    private AlbumFollowController albumController;
    /**
     * Search outcome reported by trackSearch: 0 before any response, 1 after a response with
     * songs, 2 after onExpFailed or a response without data; onFailed leaves it unchanged.
     */
    private int loadState;
    /**
     * 1 when the best-match header was added to the list, 2 for every path that left it out.
     */
    private int bestMatchState;
    /**
     * Stores only the search word, so wordType later reads as 0.
     */
    public static SearchResultFragment3 newInstance(String word) {
        Bundle args = new Bundle();
        args.putString(SEARCH_WORD_ARG, word);
        SearchResultFragment3 fragment = new SearchResultFragment3();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Stores the word and a word type that onCreate copies into wordType.
     */
    public static SearchResultFragment3 newInstanceWithType(String word,int type) {
        Bundle args = new Bundle();
        args.putString(SEARCH_WORD_ARG, word);
        args.putInt("ARG_WORD_TYPE", type);
        SearchResultFragment3 fragment = new SearchResultFragment3();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.a21final_cancel;
    }

    /**
     * The given fragment is refreshed each time the song menu closes.
     */
    public void setDismissListener(SearchFragment2 fragment){
        dismissListener=fragment;
    }

    @Override
    protected void onInitData() {
    }

    /**
     * Reads the arguments before any view exists, so searchWord is set by the time setupViews
     * builds the adapter and starts the first request.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            searchWord = getArguments().getString(SEARCH_WORD_ARG);
            wordType = getArguments().getInt("ARG_WORD_TYPE");
            searchPoint = DataHolder.getInstance().getSearchPoint(searchWord);
        }
        if (getContext() != null) {
            // The preference default is "-1" too, and the isEmpty check keeps "-1" when an empty
            // string was stored.
            String sourceStr = (String) SharedPrefs.get(getContext(), "source", "-1");
            if (!TextUtils.isEmpty(sourceStr)) {
                sourceId = sourceStr;
            }
        }
    }

    /**
     * The registration check matters because the view can be created again while the fragment
     * lives on, and only onDestroy unregisters; registering the same subscriber twice makes
     * EventBus throw.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        callbackManager = CallbackManager.Factory.create();
        setupViews();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Builds the list, requests the header, starts the first page and seeds the download map, in
     * that order.
     */
    private void setupViews() {
        // Copies the host activity's download badge views only when the host is a SearchActivity;
        // the badge shows the task count from DataHolder and hides when it is 0.
        if(getActivity() instanceof SearchActivity){
            SearchActivity searchActivity = ((SearchActivity) getActivity());
            rightDownloadLayout = searchActivity.search_right_download;
            searchNumView = ((SearchActivity) getActivity()).tv_search_num;
            if(DataHolder.getInstance().getTaskDownSize()==0){
                searchNumView.setVisibility(View.GONE);
            }else{
                searchNumView.setVisibility(View.VISIBLE);
                searchNumView.setText(DataHolder.getInstance().getTaskDownSize()+"");
            }
        }
        // RecyclerView
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerview.setItemViewCacheSize(20);
        adapter = new SearchResultAdapter(getContext(), new ArrayList<>(), searchWord);
        // Lets the empty view show together with the header and footer instead of replacing them.
        adapter.setHeaderFooterEmpty(true, true);
        adapter.setOnItemClickListener(this);
        adapter.setEnableLoadMore(true);
        mRecyclerview.setAdapter(adapter);
        // Needs the RecyclerView already holding the adapter, so it follows setAdapter.
        adapter.setOnLoadMoreListener(this, mRecyclerview);
        // Only inflates the header and starts its request; loadBestMatch adds it to the adapter
        // later, if at all.
        addBestMatchHeader();
        adapter.setEmptyView(R.layout.j7items_until);
        adapter.setListener(this::onChildClick);
        mSwipeLayout.setOnRefreshListener(this);
        showLoading();
        // The new adapter holds no rows yet, so the load starts again at the first page.
        page = 1;
        loadSearchResults(searchWord);
        Map<String, DownloadItem> map = new HashMap<>();
        // The query already filters on status 8, and the loop tests it again before using an item.
        List<DownloadItem> downloadItems = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class).whereEquals("downStatus", 8));
        if (downloadItems != null) {
            for (DownloadItem downloadItem : downloadItems) {

                String youtubeId = downloadItem.getYoutubeId();
                if (downloadItem.getDownStatus() == 8 && !TextUtils.isEmpty(youtubeId)) {
                    // key is the youtube id without its last three characters
                    int index = youtubeId.length() - 3;
                    // Ids of three characters or fewer give an index of 0 or less and are skipped;
                    // for example "abcdef1234" has length 10, index 7 and key "abcdef1".
                    if (index > 0 && youtubeId.length() > index) {

                        String mapKey = youtubeId.substring(0, index);
                        map.put(mapKey, downloadItem);
                    }

                }

            }
            // The adapter gets the map only when the query returned a list, even if nothing in it
            // matched.
            adapter.setDownloadMap(map);
        }
    }

    /**
     * Sends the page field, not a parameter, so callers set page first; the callbacks run later
     * and read page again in showResults.
     */
    public void loadSearchResults(String searchKey) {
        long requestStart = System.currentTimeMillis();
        ApiClient.searchSongs(page, searchKey, new ExtendedCallback() {
            @Override
            public void onExpFailed(int code, String msg, String exp) {
                showErrorMessage(msg);
                showErrorState();
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }
                loadState = 2;
                System.out.println();
            }

            @Override
            public void onSuccess(int code, String json) {
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }
                // Time from sending the request to this callback, passed to analytics as a string.
                long elapsed = System.currentTimeMillis() - requestStart;

                Analytics.trackSearchDuration("" + elapsed);
                // A response whose data or song list is missing goes to the error path and does
                // not throw here.
                SearchResponse searchYoutubeNew = JsonUtils.fromJson(json, SearchResponse.class);
                if (searchYoutubeNew.data != null && searchYoutubeNew.data.song != null) {
                    loadState = 1;
                    showResults(searchYoutubeNew);
                    // show content
                    showContent();
                } else {
                    loadState = 2;
                    showErrorMessage("no_data");
                    showErrorState();
                }
                System.out.println();
            }

            @Override
            public void onFailed(int code, String msg) {
                showErrorMessage(msg);
                showErrorState();
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }
                System.out.println();
            }
        });

    }

    /**
     * For page 1 it empties the adapter and inserts one ad placeholder; every page is then
     * appended and paging ends after an empty page.
     */
    private void showResults(SearchResponse searchYoutubeNew) {
        List<SearchResponse.SearchYoutubeBeanNew2> list = searchYoutubeNew.data.song;
        if (page == 1) {
            // Clears earlier results so a refresh or new first page does not append to old rows.
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            if (list.size() > 0) {
                // placeholder item for the ad slot
                SearchResponse.SearchYoutubeBeanNew2 searchYoutubeBeanNew = new SearchResponse.SearchYoutubeBeanNew2();
                searchYoutubeBeanNew.cover = "AD";
                // With 8 songs the placeholder goes in at index 5 as the sixth row; with 3 it is
                // appended as the fourth. An empty page 1 gets no placeholder.
                if (list.size() > 5) {
                    list.add(5, searchYoutubeBeanNew);
                } else {

                    list.add(searchYoutubeBeanNew);
                }
            }
        }
        // addData appends, so pages after the first extend the rows already shown.
        adapter.addData(list);
        if (adapter != null) {
            adapter.loadMoreComplete();
            // Since page 1 with songs always has at least the placeholder, this ends paging only
            // when the server returned no songs.
            if (list.size() == 0) {
                adapter.loadMoreEnd();
            }
        }
    }

    /**
     * Besides the toast, it ends load-more so a failed page does not keep triggering requests.
     */
    private void showErrorMessage(String msg) {
        ToastUtils.show(getContext(), msg);
        if (adapter != null) {
            adapter.loadMoreEnd();
        }
    }

    /**
     * Builds a one-song playlist from the row and picks how to play it from the playback
     * preference, the download preferences and whether the background player service is running.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SharedPrefs.put(getActivity(), "IS_FIRST_CLICK_SEARCH_PLAYING", true);
        // The adapter passes a data index here, not a row index, so the header is not counted.
        // The ad placeholder row (cover "AD") has no song and is not played.
        SearchResponse.SearchYoutubeBeanNew2 item = (SearchResponse.SearchYoutubeBeanNew2) adapter.getData().get(position);
        if (item instanceof SearchResponse.SearchYoutubeBeanNew2 && !"AD".equals(item.cover)) {

            // Recorded before playback so the search point holds the clicked youtube id.
            searchPoint.setPlaylistMusicMap(item.youtube_id);
            Song mSong = new Song(item.name + "", (item.artist_name + ""), "", item.artist_name + "",
                    "" + item.youtube_id);
            mSong.setDuration(item.length+"");
            mSong.setViews(item.browser_count+"");
            Analytics.trackSongClick((position + ""), mSong.youtube_id, "");
            Analytics.trackItemClick(3 + "", position + "", mSong.getAlbum_name() + "");
            // Search action 5 reports "0" as the id when the row has no numeric id or no youtube
            // id.
            if (item == null || item.id == 0||item.youtube_id==null) {
                Analytics.trackSearchAction(5, "0", "0", searchWord);
            } else {
                Analytics.trackSearchAction(5, item.youtube_id,  "0", searchWord);
            }
            PlayList playList = new PlayList(mSong);
            playList.name = (mSong.song_name);
            playList.prepare();
            // The default of -1 is not 0, so with no stored choice the download-preference branch
            // below decides.
            int play_back_choose = (int) SharedPrefs.get(AppContextHolder.getContext(), "PLAY_BACK_CHOOSE", -1);
            boolean downloadModePriority = PrefUtil.getBoolean(AppContextHolder.getContext(), "DOWNLOAD_MODE", false) || (boolean) SharedPrefs.get(AppContextHolder.getContext(),
                    "PRIORITY_SWITCH_STATUS", false);
            // Choice 0 plays through the running background player's queue when one exists, and
            // otherwise starts a fresh player.
            if (play_back_choose == 0) {
                if (ServiceUtils.isServiceRunning(AppContextHolder.getContext(), "com.music.yizuu.newplayer.player.BackgroundPlayer")) {
                    PlayQueue playQueueLocal = SyncBeans.initPlayList(playList);
                    if(DataSource.playList!=null){
                        // Inserts the song just after the playing one; with playingIndex 2 it goes
                        // to index 3.
                        DataSource.playList.addSong(mSong,DataSource.playList.playingIndex+1);
                    }
                    DataHolder.getInstance().save("play_queue_youtube", playQueueLocal);
                    PlayerLauncher.playQueue(getContext(), playQueueLocal, 1, 104);
                } else {
                    PlayerLauncher.playSong(getContext(), playList, 22, 104, 1, null);
                }
            } else {
                // Without download mode or the priority switch, the song always starts in a fresh
                // player.
                if (!downloadModePriority) {
                    PlayerLauncher.playSong(getContext(), playList, 22, 104, 1, null);
                } else {
                    if (ServiceUtils.isServiceRunning(AppContextHolder.getContext(), "com.music.yizuu.newplayer.player.BackgroundPlayer")) {
                        if(DataSource.playList!=null){
                            DataSource.playList.addSong(mSong,DataSource.playList.playingIndex+1);
                        }
                        // Unlike the branch above, this path also stores MUSIC_TYPE 1 before
                        // handing the queue to the player.
                        PlayQueue playQueueLocal = SyncBeans.initPlayList(playList);
                        DataHolder.getInstance().save("play_queue_youtube", playQueueLocal);
                        SharedPrefs.put(AppContextHolder.getContext(), "MUSIC_TYPE", 1);
                        PlayerLauncher.playQueue(getContext(), playQueueLocal, 1, 104);
                    } else {
                        PlayerLauncher.playSong(getContext(), playList, 22, 104, 1, null);
                    }

                }
            }
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The superclass inflates the layout from getLayoutRes; binding must follow so the
        // @BindView fields point into that view.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super clears the view fields, which is why later callbacks test them for
        // null.
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // Resetting page to 1 makes showResults replace the rows instead of appending.
        page = 1;
        pageToken = "";
        loadSearchResults(searchWord);
    }


    /**
     * Shows only the loading layout and hides both the list and the error view.
     */
    protected void showLoading() {
        if (mLayoutLoading != null)
            mLayoutLoading.setVisibility(View.VISIBLE);
        if (mRecyclerview != null)
            mRecyclerview.setVisibility(View.GONE);
        if (error != null)
            error.setVisibility(View.GONE);
    }

    /**
     * Hides the loading layout and keeps the list on screen whenever it already holds rows.
     */
    protected void showErrorState() {
        if (mLayoutLoading != null)
            mLayoutLoading.setVisibility(View.GONE);
        if (mRecyclerview != null && (adapter == null || adapter.getData().size() == 0))
            mRecyclerview.setVisibility(View.GONE);
        // The error view is shown only when the adapter holds no data rows (its empty view counts
        // as an item). The list stays visible while it holds results.
        if (error != null&&adapter!=null&&adapter.getData().size()==0)
            error.setVisibility(View.VISIBLE);
    }

    /**
     * Shows only the list and hides the loading and error views.
     */
    protected void showContent() {
        if (mLayoutLoading != null)
            mLayoutLoading.setVisibility(View.GONE);
        if (mRecyclerview != null)
            mRecyclerview.setVisibility(View.VISIBLE);
        if (error != null)
            error.setVisibility(View.GONE);
    }
    private void addFilterHeader() {
        if (adapter != null) {
            View headerView = LayoutInflater.from(getContext()).inflate(R.layout.t2tacitly_filter, null);
            final LinearLayout lay_filter = headerView.findViewById(R.id.ibgr);
            adapter.addHeaderView(headerView);


        }
    }

    /**
     * Called by the adapter when the user scrolls to the end; page is above 1 here, so the results
     * are appended.
     */
    @Override
    public void onLoadMoreRequested() {
        page++;
        loadSearchResults(searchWord);
    }

    /**
     * Inflates the best-match header and wires its clicks; loadBestMatch fills the views and adds
     * the header only when a match with an artist name arrives.
     */
    private void addBestMatchHeader() {

        if (adapter != null) {
            View headerView = LayoutInflater.from(getContext()).inflate(R.layout.a10list_radius, null);

            final LinearLayout bestMatchLayout = headerView.findViewById(R.id.ihbz);
            ImageView bestMatchCoverView = headerView.findViewById(R.id.ijrw);
            TextView bestMatchTitleView = headerView.findViewById(R.id.iagp);
            TextView bestView = headerView.findViewById(R.id.ibal);
            bestView.setText(StringResources.getInstance().getString(568));
            albumTitleView = headerView.findViewById(R.id.ieuu);
            albumTitleView.setText(StringResources.getInstance().getString(410));
            LinearLayout albumLayout = headerView.findViewById(R.id.ifof);
            // The request runs while the first search page loads, so the header may be added after
            // the rows are already shown.
            loadBestMatch(headerView, bestMatchLayout, bestMatchCoverView, bestMatchTitleView,searchWord);
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is set only by a successful best-match response; until then it is
                    // null and the click does nothing.
                    final PlaylistInfo bestMatch = (PlaylistInfo) bestMatchLayout.getTag();
                    if (bestMatch != null) {
                        Analytics.trackSearchAction(4, "0", bestMatch.getPlaylist_id() + "", searchWord);

                        PlayerLauncher.openPlaylist(getActivity(), bestMatch.getArtist_name(), bestMatch.getPlaylist_id() + "", 0, bestMatch.getPlaylist_cover(), -1);
                    }
                }
            });

            albumLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Reports action 13 when the album was followed before this click and 12 when
                    // it was not.
                    if (albumController.followed) {
                        Analytics.trackSearchAction(13, "0", bestMatchPlaylist.albumId + "", searchWord);
                    } else {
                        Analytics.trackSearchAction(12, "0", bestMatchPlaylist.albumId + "", searchWord);
                    }
                    // The flag is flipped first so the view update and the saved state both show
                    // the new value.
                    albumController.followed = !albumController.followed;
                    albumController.updateView();
                    albumController.saveState();

                }
            });

        }
    }

    /**
     * Fetches the best match for the word; every failure, empty body or missing match sets
     * bestMatchState to 2 and hides the match layout.
     */
    private void loadBestMatch(final View headerView, final LinearLayout bestMatchLayout, final ImageView bestMatchCoverView, final TextView bestMatchTitleView, String searchKey) {
        DataSource.getBestMatch(searchKey, new ICallback<SearchResponse>() {
            @Override
            public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    SearchResponse body = response.body();
                    if (body != null  && body.getData() != null && body.getData().getBest_match() != null) {
                        final PlaylistInfo bestMatch = body.getData().getBest_match();



                        // The playlist and follow controller are built before the isAdded check,
                        // so the follow click has them even if the header is never shown.
                        bestMatchPlaylist = new PlayList2();
                        bestMatchPlaylist.name = bestMatch.getArtist_name();
                        bestMatchPlaylist.albumId = bestMatch.getPlaylist_id() + "";
                        bestMatchPlaylist.cover = bestMatch.getPlaylist_cover();
                        bestMatchPlaylist.prepare();
                        albumController = new AlbumFollowController(getActivity(), albumTitleView, bestMatchPlaylist);
                        albumController.load();
                        // The response can come after the fragment was detached; isAdded keeps it
                        // from touching an activity that is gone.
                        if (bestMatch != null && isAdded()) {
                            ImageLoader.loadImage(getActivity(), bestMatchCoverView, bestMatch.getPlaylist_cover(), R
                                    .mipmap.t5unleashed_bawled);
                            bestMatchTitleView.setText(bestMatch.getArtist_name());
                            bestMatchLayout.setVisibility(View.VISIBLE);
                            bestMatchLayout.setTag(bestMatch);
                            // The header joins the list only when the artist name is not empty;
                            // otherwise the layout is filled but stays outside the adapter.
                            if(!TextUtils.isEmpty(bestMatch.getArtist_name())){

                                adapter.addHeaderView(headerView);
                                // Scrolls to the top so a header added after the rows appear is
                                // brought into view.
                                mRecyclerview.scrollToPosition(0);
                                bestMatchState=1;
                                int playlistId = bestMatch.getPlaylist_id();
                            }else{
                                bestMatchState=2;
                            }
                        } else {
                            bestMatchState=2;
                            bestMatchLayout.setVisibility(View.GONE);
                        }
                    } else {
                        bestMatchState=2;
                        bestMatchLayout.setVisibility(View.GONE);
                    }
                } else {
                    bestMatchState=2;
                    bestMatchLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                super.onFailure(call, t);
                bestMatchState=2;
                bestMatchLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands each result to the Facebook CallbackManager that was given to the song menu popup.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Handles two row buttons: one opens the song menu, the other downloads in download mode or
     * with the priority switch on, and otherwise toggles favorite.
     */
    @Override
    public void onChildClick(int position, SearchResponse.SearchYoutubeBeanNew2 item, View view) {
        if (view.getId() == R.id.iabv) {
            if (item != null) {
                // Action 6 reports "0" as the id when the row has no numeric id or no youtube id.
                if (item.id == 0||item.youtube_id==null) {
                    Analytics.trackSearchAction(6, "0", "0", searchWord);
                } else {
                    Analytics.trackSearchAction(6, "0", "" + item.youtube_id, searchWord);
                }
                // The menu song carries only name and youtube id, with duration and views fixed at
                // "0".
                Song song = new Song(item.name + "", "", "", "", item
                        .youtube_id + "");
                song.setDuration("0");
                song.setViews("0");
                showSongMenu(song);
            }
        } else if (view.getId() == R.id.ihyx) {
            SharedPrefs.put(getActivity(), "IS_FIRST_CLICK_SEARCH_DOWNLOAD", true);
            if (getActivity() instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) getActivity();

                boolean downloadMode = PrefUtil.getBoolean(getActivity(),
                        "DOWNLOAD_MODE", false);
                boolean prioritySwitchStatus = (boolean) SharedPrefs.get(getActivity(),
                        "PRIORITY_SWITCH_STATUS", false);
                // Downloads need write storage permission, so the song is added only inside the
                // permission success callback.
                if (downloadMode || prioritySwitchStatus) {
                    baseActivity.requestWriteStorage(new PermissionCallback() {
                        @Override
                        public void onSucceed(int requestCode) {
                            // The permission result can come after the fragment was detached, so
                            // work stops unless it is still added.
                            if (SearchResultFragment3.this.isAdded()) {
                                if (item != null && item.youtube_id != null) {
                                    Song song = new Song(item.name, "", "", item.artist_name, item.youtube_id);
                                    List<Song> songs = new ArrayList<>();
                                    songs.add(song);
                                    PlaylistHelper.addToDownloads(getActivity(), songs, 7, new PlaylistHelper.PlaylistPickListener() {

                                        @Override
                                        public void onPosClickListener() {
                                            // Redraws all rows so the changed download state
                                            // shows.
                                            if (adapter != null)
                                                adapter.notifyDataSetChanged();
                                        }
                                    });
                                    Analytics.trackSearchAction(7, item.youtube_id+"", "0", searchWord);
                                    searchPoint.setIf_down_music(1);
                                    searchPoint.setDown_music_numAdd();
                                }
                            }

                        }
                    });
                } else {
                    // Passes the position the adapter gave the listener and reads the item again
                    // from the adapter data.
                    toggleFavorite(position);
                }

            }
        }
    }

    private void showPlayQueuePopup(String YouTubeID, String sName, PlayQueueItem queueItem, boolean isFromSongInfo, String
            song_ids) {
        PlayQueuePopup popup = new PlayQueuePopup(getActivity(), YouTubeID, sName, queueItem, isFromSongInfo, song_ids);
        popup.setPickerListener(new PlayQueuePopup.PickerListener() {
            @Override
            public void click(int pos) {
            }
        });
        if (!popup.isShowing()) {
            popup.show();
        }
    }
    /**
     * Preloads ads, then opens the song menu; a result closes the popup, and closing it refreshes
     * the dismiss listener.
     */
    private void showSongMenu(Song song) {
        AdPolicy.getInstance().preload();
        SongMenuPopup2 songMenuPopup = new SongMenuPopup2(getActivity(), callbackManager, song,104,4);
        songMenuPopup.setListener(new SongMenuPopup2.SongMenuListener() {
            @Override
            public void onResult(boolean status) {
                if(songMenuPopup.isShowing()){
                    songMenuPopup.dismiss();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete() {
            }
        });
        songMenuPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(dismissListener!=null){
                    dismissListener.refreshData();
                }
            }
        });
        songMenuPopup.setFromType(1);
        songMenuPopup.setSearchWord(searchWord);
        if (!songMenuPopup.isShowing()) {
            songMenuPopup.show();
        }
    }
    /**
     * Asks the repository to set the opposite of the row's favorite flag; the request runs on the
     * io scheduler and its result comes back on the main thread.
     */
    private void toggleFavorite(int position) {
        final SearchResponse.SearchYoutubeBeanNew2 item = (SearchResponse.SearchYoutubeBeanNew2) adapter.getData().get(position);
        Song song = new Song(item.name, "", "", item.artist_name, item.youtube_id);
        List<Song> songs = new ArrayList<>();
        songs.add(song);
        PlayList2 playList = new PlayList2();
        playList.addSong(songs,0);
        AppRepository.getInstance().setSongAsFavorite(playList, !item.favorite)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(getActivity(), e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        onFavoriteChanged((PlayList2) o);
                    }

                    // Flips the row's flag only after the repository succeeds, shows the matching
                    // toast and posts the changed playlist on RxBus for other screens.
                    public void onFavoriteChanged(PlayList2 result) {
                        if (!item.favorite) {
                            item.favorite = true;
                            ToastUtils.show(getActivity(), StringResources.getInstance().getString(147));
                        } else {
                            item.favorite = false;
                            ToastUtils.show(getActivity(), StringResources.getInstance().getString(4));
                        }
                        RxBus.getInstance().post(new PlayListUpdatedEvent(result));
                    }

                });
    }
    /**
     * Reports the stored source id, loadState and word type for this search word; the fragment
     * itself never calls it.
     */
    public void trackSearch() {
        Analytics.trackSearchResult(sourceId, 1, offset + "", loadState, searchWord, "null",
                1, wordType);
    }

    /**
     * Drops every message while the fragment is not visible to the user; what 16 carries progress,
     * and 5, 6 and 7 carry a new download status.
     */
    @Subscribe
    public void onEvent(Message event) {
        if (!getUserVisibleHint()) {
            return;
        }
        if (event != null) {
            switch (event.what) {
                case 16:
                    updateDownloadProgress((FileInfo) event.obj);
                    break;
                case 5:
                    updateDownloadStatus((FileInfo) event.obj);
                    break;
                case 6:
                    updateDownloadStatus((FileInfo) event.obj);
                    break;
                case 7:
                    updateDownloadStatus((FileInfo) event.obj);
                    break;
            }
        }

    }
    /**
     * Finds the first row whose youtube id equals the id DownloadManager2 derives from the file
     * info, stores progress with status 2, and redraws just that row.
     */
    private void updateDownloadProgress(final FileInfo fileInfo) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null && adapter.getData().size() > 0) {

                    List<SearchResponse.SearchYoutubeBeanNew2> data = adapter.getData();
                    for (int i = 0; i < data.size(); i++) {
                        SearchResponse.SearchYoutubeBeanNew2 searchYoutubeBeanNew = data.get(i);
                        if (TextUtils.equals(searchYoutubeBeanNew.youtube_id, DownloadManager2.getInstance().getVideoId( fileInfo.youtubeId))) {
                            searchYoutubeBeanNew.setDownType(3);
                            searchYoutubeBeanNew.setTotalSize(fileInfo.totalSize);
                            searchYoutubeBeanNew.setProgress(fileInfo.progress);
                            searchYoutubeBeanNew.setDownStatus(2);
                            // With a header in place the adapter rows are shifted by one, so data
                            // index i is redrawn at row i + 1; the "tag" payload asks for a
                            // partial rebind.
                            if (adapter.getHeaderLayoutCount() == 0) {
                                adapter.notifyItemChanged(i, "tag");
                            } else {
                                if ((i + 1) <= data.size()) {
                                    adapter.notifyItemChanged(i + 1, "tag");
                                }
                            }
                            break;
                        }
                    }
                }
            }
        });

    }
    /**
     * Works like the progress update but copies the file info status into the row and sets no
     * sizes.
     */
    private void updateDownloadStatus(final FileInfo fileInfo) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null && adapter.getData().size() > 0) {

                    List<SearchResponse.SearchYoutubeBeanNew2> data = adapter.getData();
                    for (int i = 0; i < data.size(); i++) {
                        SearchResponse.SearchYoutubeBeanNew2 adapterBean = data.get(i);
                        if (TextUtils.equals(adapterBean.youtube_id, DownloadManager2.getInstance().getVideoId( fileInfo.youtubeId))) {
                            adapterBean.setDownType(3);
                            adapterBean.setDownStatus(fileInfo.status);
                            if (adapter.getHeaderLayoutCount() == 0) {
                                adapter.notifyItemChanged(i, "tag");
                            } else {
                                if ((i + 1) <= data.size()) {
                                    adapter.notifyItemChanged(i + 1, "tag");
                                }
                            }
                            break;
                        }
                    }
                }
            }
        });
    }

}
