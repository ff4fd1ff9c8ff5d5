/*
 * Shows a song search as a paged, pull-to-refresh list and handles taps on rows, on their menu
 * button and on their download button. Once the view exists, the fragment registers on EventBus,
 * builds the adapter and artist header, shows the loading view and requests page one. Each
 * response records a search state and then either appends rows or shows the empty state. The
 * shared page counter decides whether a response replaces the list or extends it: load-more
 * increments it before fetching and refresh resets it to 1. Download events posted on EventBus
 * find the matching row by video id and redraw only that row.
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
import com.music.yizuu.ads.BannerAdManager;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.core.callbacks.DetailedResultCallback;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.DataHolder;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.SearchPoint;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.PlayList;
import com.music.yizuu.data.bean.PlaylistInfo;
import com.music.yizuu.data.bean.SearchResponse;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.data.event.PlayListUpdatedEvent;
import com.music.yizuu.e.FileInfo;
import com.music.yizuu.n.SyncBeans;
import com.music.yizuu.newplayer.playlist.PlayQueue;
import com.music.yizuu.newplayer.playlist.PlayQueueItem;
import com.music.yizuu.callback.PermissionCallback;
import com.music.yizuu.ui.activity.SearchActivity;
import com.music.yizuu.ui.adapter.ItemClickListener;
import com.music.yizuu.ui.adapter.SearchResultAdapter;
import com.music.yizuu.ui.popwindow.PlayerPopup;
import com.music.yizuu.ui.popwindow.SharePopup;
import com.music.yizuu.util.AlbumHeaderController;
import com.music.yizuu.util.DialogUtil;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.PackageChecker;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.ResourceUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StatsReporter2;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.ToastUtil;
import com.music.yizuu.util.UIHelper;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The fragment is its own adapter row-click, child-click, load-more and refresh listener, so all
 * list interaction comes back into the methods below.
 */
public class SearchFragment extends BaseFragment2 implements BaseQuickAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, ItemClickListener<SearchResponse.SearchYoutubeBeanNew2> {
    public static final String SEARCH_WORD_KEY = "SEARCH_WORD";
    public static int searchType;
    @BindView(R.id.ddCV)
    RecyclerView mRecyclerview;
    private RelativeLayout searchDownloadButton;
    private TextView searchNumText;
    @BindView(R.id.dmHt)
    View error;
    Unbinder unbinder;
    @BindView(R.id.dKGX)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.dgTm)
    RelativeLayout mLayoutLoading;

    /**
     * Comes from the arguments bundle and is passed unchanged to every search statistics call.
     */
    private int wordType;
    private int source;
    /**
     * Whatever value newInstance stores here is replaced in onCreate by the hosting intent's
     * "source" extra, so it becomes "0" when that extra is missing.
     */
    private String sourceId = "-1";
    public String searchWord;

    private SearchResultAdapter adapter;
    /**
     * Stays 0 until showArtistHeader attaches a header whose artist name is not empty.
     */
    private int playlistId = 0;

    /**
     * Set by loadSearchLog so that setUserVisibleHint reports the search-show event at most once
     * per fragment instance.
     */
    boolean hasLoaded = false;
    /**
     * Holds 0 before any response, 1 after a response with songs, and 2 after an empty response or
     * onError; onFailure leaves it unchanged.
     */
    private int searchState;
    /**
     * Holds 1 when the artist header was attached, 2 when a best match came back with an empty
     * artist name, and 0 otherwise.
     */
    private int headerState;


    CallbackManager callbackManager;

    /**
     * Page requested by the next loadSearchResults call; appendSearchResults treats 1 as a fresh
     * list.
     */
    private int page = 1;
    private int pageSize = 20;
    private String nextPageToken = "";
    /**
     * Looked up from DataHolder by search word in onCreate; it is null if the fragment was created
     * without arguments.
     */
    private SearchPoint searchPoint;

    private TextView artistNameTitle;
    private PlayList headerPlayList;
    private LinearLayout artistLayout;
    private ImageView artistCover;
    private TextView artistNameText;
    private View headerView;
    private AlbumHeaderController headerController;

    private FragmentListener listener;

    public void setListener(FragmentListener listener) {
        this.listener = listener;
    }

    /**
     * The word and word type go both into fields and into the arguments bundle, so onCreate can
     * restore them after the fragment is recreated; sourceId lives only in the field.
     */
    public static SearchFragment newInstance(String sourceId, String word, int wordType) {
        Bundle bundle = new Bundle();
        bundle.putString(SEARCH_WORD_KEY, word);
        bundle.putInt("ARG_WORD_TYPE", wordType);
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(bundle);
        fragment.wordType = wordType;
        fragment.sourceId = sourceId;
        fragment.searchWord = word;
        return fragment;
    }

    @Override
    public void onChildClick(int position, final SearchResponse.SearchYoutubeBeanNew2 item, View view) {
        if (view.getId() == R.id.iabv) {
            //Click menu
            if (item != null) {

                // The youtube id is reported only when the bean has a non-zero id and a non-null
                // youtube_id; otherwise both ids are sent as "0".
                if (item.id != 0 && item.youtube_id != null) {
                    StatsReporter2.reportSearchClick(6, 0 + "", item.youtube_id + "", searchWord, wordType);
                } else {
                    StatsReporter2.reportSearchClick(6, 0 + "", 0 + "", searchWord, wordType);
                }
                Song song = new Song(item.name + "", "", "", "", item.youtube_id + "");
                song.setDuration("0");
                song.setViews("0");
                showSongMenu(song);
            }
        } else if (view.getId() == R.id.ihyx) {
            // Written before any check, so the first-tap flag is set even when the host is not a
            // BaseActivity or permission is later refused.
            SharedPrefs.put(getActivity(), "IS_FIRST_CLICK_SEARCH_DOWNLOAD", true);
            if (getActivity() instanceof BaseActivity) {
                final BaseActivity baseActivity = (BaseActivity) getActivity();
                boolean isDownloadWithPrior = PrefsUtil.getBoolean(getActivity(), "DOWNLOAD_MODE", false);
                boolean isPriorSwitch = (boolean) SharedPrefs.get(getActivity(), "PRIORITY_SWITCH_STATUS", false);
                if (isDownloadWithPrior || isPriorSwitch) {
                    // The grant can arrive after the fragment has been detached, which is why
                    // isAdded is checked before getActivity is used.
                    baseActivity.requestPermission(new PermissionCallback() {
                        @Override
                        public void onGranted(int permission) {
                            if (isAdded()) {
                                if (item != null) {
                                    if (item.youtube_id != null) {
                                        Song song = new Song(item.name, "", "", item.artist_name, item.youtube_id);
                                        ArrayList<Song> list = new ArrayList<>();
                                        list.add(song);
                                        // onStart redraws the whole list so rows pick up their new
                                        // download state; 7 is passed through to the dialog as its
                                        // source code.
                                        DialogUtil.showDownloadDialogWithCallback(getActivity(), list, 7, new DialogUtil.DownloadCallback() {
                                            @Override
                                            public void onStart() {
                                                if (null != adapter) {
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                        });

                                        StatsReporter2.reportSearchClick(7, item.youtube_id + "", "0", searchWord, wordType);
                                        // Marks on this search's point that a download happened
                                        // and bumps its download count, which is read elsewhere
                                        // from DataHolder.
                                        searchPoint.setIf_down_music(1);
                                        searchPoint.setDown_music_numAdd();
                                    }
                                }
                            }
                        }
                    });
                } else {
                    toggleFavorite(position);
                }
            }
        }
    }

    private void toggleFavorite(int position) {
        // The bean is taken from adapter data by the child's position rather than from the item
        // passed to onChildClick.
        final SearchResponse.SearchYoutubeBeanNew2 youtubeBean = adapter.getData().get(position);
        Song song = new Song(youtubeBean.name, "", "", youtubeBean.artist_name, youtubeBean.youtube_id);
        final List<Song> songs = new ArrayList<>();
        songs.add(song);

        PlayList playList = new PlayList();
        playList.addSong(songs, 0);

        // Requests the opposite of the row's current flag, working on the io scheduler and
        // delivering on the main thread; the flag flips only in onNext, so a failure leaves the
        // row as it was and shows the error message instead.
        AppRepository.getInstance().setSongAsFavorite(playList, !youtubeBean.favorite)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PlayList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(getActivity(), e.getMessage());
                    }

                    @Override
                    public void onNext(PlayList updatedPlaylist) {
                        if (!youtubeBean.favorite) {
                            youtubeBean.favorite = true;
                            ToastUtil.show(getActivity(), StringResources.getInstance().getString(147));
                        } else {
                            youtubeBean.favorite = false;
                            ToastUtil.show(getActivity(), StringResources.getInstance().getString(4));
                        }

                        // Broadcasts the updated playlist on RxBus so other screens holding
                        // playlists can refresh; this list itself is not redrawn here.
                        RxBus.getInstance().post(new PlayListUpdatedEvent(updatedPlaylist));
                    }
                });
    }

    /**
     * Sends whatever playlistId, searchState and headerState hold at that moment, so a report sent
     * before the first response carries searchState 0 and headerState 0.
     */
    public void loadSearchLog() {
        hasLoaded = true;
        StatsReporter2.reportSearchShow(sourceId, 1,
                playlistId + "", searchState, searchWord, "null",
                headerState, wordType, 0);
    }

    /**
     * Fetches the current page for the word and routes each outcome to the view-state helpers. The
     * start time is measured only so the success path can report the round-trip latency in
     * milliseconds, for example "420".
     */
    public void loadSearchResults(String word) {
        final long startTime = System.currentTimeMillis();

        ApiClient.searchSongs(page, word, new DetailedResultCallback() {
            @Override
            public void onFailure(int code, String msg) {
                // A transport failure toasts the message, stops load-more and shows the empty
                // state, which hides the list only when it has no rows yet.
                showMessageAndEndLoad(msg);
                showEmptyState();
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }
                System.out.println();
            }

            @Override
            public void onSuccess(int code, String response) {
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }
                final long endTime = System.currentTimeMillis();
                StatsReporter2.reportSearchTime(endTime - startTime + "");
                SearchResponse searchResponse = JsonUtils.fromJson(response, SearchResponse.class);
                // Only a null data object or a null song list counts as no data; a non-null empty
                // list takes the else branch, where appendSearchResults adds nothing and calls
                // loadMoreEnd.
                if (searchResponse.data == null || searchResponse.data.song == null) {
                    //no more data
                    searchState = 2;
                    showMessageAndEndLoad("no_data");
                    showEmptyState();
                } else {
                    //has data
                    searchState = 1;
                    appendSearchResults(searchResponse);
                    showResultList();
                    // The header is built only for the first page, so load-more pages do not
                    // rebuild it.
                    if (page == 1) {
                        showArtistHeader(searchResponse.data.best_match);
                    }
                }
                System.out.println();
            }

            @Override
            public void onError(int code, String msg, String response) {
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }
                showMessageAndEndLoad(msg);
                showEmptyState();
                // Unlike onFailure, a server-side error marks the search as having no results.
                searchState = 2;
                System.out.println();
            }
        });
    }

    /**
     * On page 1 the adapter is cleared first, and if the page has any songs an ad placeholder bean
     * with cover "AD" is inserted into the response list. With 20 songs it goes to index 5 and
     * becomes the sixth of 21 rows; with 3 songs it is appended at index 3. Later pages are
     * appended as they come. Load-more is then marked complete, and an empty page also marks the
     * end.
     */
    private void appendSearchResults(SearchResponse response) {
        List<SearchResponse.SearchYoutubeBeanNew2> searchYoutubeBeanList = response.data.song;

        if (page == 1) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            if (searchYoutubeBeanList.size() > 0) {
                // placeholder item marked as an ad slot
                SearchResponse.SearchYoutubeBeanNew2 adSearchYoutubeBean = new SearchResponse.SearchYoutubeBeanNew2();
                adSearchYoutubeBean.cover = "AD";
                if (searchYoutubeBeanList.size() > 5) {
                    searchYoutubeBeanList.add(5, adSearchYoutubeBean);
                } else {
                    searchYoutubeBeanList.add(adSearchYoutubeBean);
                }
            }
        }

        adapter.addData(searchYoutubeBeanList);

        if (adapter != null) {
            adapter.loadMoreComplete();
            // An empty page 1 never gets a placeholder, because the insertion needs at least one
            // song, so its size stays 0 and load-more ends.
            if (searchYoutubeBeanList.size() == 0) {
                adapter.loadMoreEnd();
            }
        }
    }

    /**
     * Destroys the top banner ad before opening the share popup. The popup is given
     * callbackManager, which onActivityResult feeds. Of the share callbacks only onDownload acts,
     * closing the popup; closing it for any reason tells the listener through onMenuDismissed.
     */
    private void showSongMenu(final Song song) {
        BannerAdManager.getInstance().destroyTopBanner();
        final SharePopup share = new SharePopup(getActivity(), callbackManager, song, 104, 4);
        share.setOnShareListener(new SharePopup.OnShareListener() {
            @Override
            public void onDownload(boolean download) {
                if (share.isShowing()) {
                    share.dismiss();
                }
            }

            @Override
            public void onShare() {

            }

            @Override
            public void onAddToPlaylist() {

            }

            @Override
            public void onDelete() {

            }
        });
        share.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                FragmentListener listener = SearchFragment.this.listener;
                if (listener != null) listener.onMenuDismissed();
            }
        });
        share.setSource(1);
        share.setSearchWord(searchWord);
        if (!share.isShowing()) {
            share.show();
        }
    }

    private void showQueueDialog(String name, String artistId, PlayQueueItem queueItem, boolean needArtist, String searchId) {
        PlayerPopup popup = new PlayerPopup(getActivity(), name, artistId, queueItem, needArtist, searchId);
        popup.setQueuePopupListener(new PlayerPopup.QueuePopupListener() {
            @Override
            public void onQueueAction(int source) {

            }
        });
        if (!popup.isShowing()) {
            popup.show();
        }
    }

    /**
     * Event delivery may happen off the main thread, so the adapter is touched only inside the
     * posted runnable. The row's youtube_id is compared with the video id DownloadManager2 derives
     * from the file's id. Only the first matching row is updated, with download type 3 and the
     * file's status.
     */
    private void updateDownloadStatus(final FileInfo fileInfo) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null && adapter.getData().size() > 0) {
                    List<SearchResponse.SearchYoutubeBeanNew2> data = adapter.getData();
                    for (int i = 0, len = data.size(); i < len; i++) {
                        SearchResponse.SearchYoutubeBeanNew2 youtubeBean = data.get(i);
                        if (TextUtils.equals(youtubeBean.youtube_id, DownloadManager2.getInstance().getVideoId(fileInfo.youtubeId))) {
                            youtubeBean.setDownType(3);
                            youtubeBean.setDownStatus(fileInfo.status);
                            // Adapter positions count header rows, so with a header the data index
                            // is shifted by one: a match at data index 2 is redrawn at adapter
                            // position 3. The "tag" payload asks for a partial rebind of that row.
                            if (adapter.getHeaderLayoutCount() == 0) {
                                adapter.notifyItemChanged(i, "tag");
                                break;
                            } else {
                                i++;
                                if (i <= data.size()) {
                                    adapter.notifyItemChanged(i, "tag");
                                    break;
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Same row lookup and position shift as updateDownloadStatus, but it copies total size and
     * progress and always sets download status 2.
     */
    private void updateDownloadProgress(final FileInfo fileInfo) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null && adapter.getData().size() > 0) {
                    List<SearchResponse.SearchYoutubeBeanNew2> data = adapter.getData();
                    for (int i = 0, len = data.size(); i < len; i++) {
                        SearchResponse.SearchYoutubeBeanNew2 youtubeBean = data.get(i);
                        if (TextUtils.equals(youtubeBean.youtube_id, DownloadManager2.getInstance().getVideoId(fileInfo.youtubeId))) {
                            youtubeBean.setDownType(3);
                            youtubeBean.setTotalSize(fileInfo.totalSize);
                            youtubeBean.setProgress(fileInfo.progress);
                            youtubeBean.setDownStatus(2);

                            if (adapter.getHeaderLayoutCount() == 0) {
                                adapter.notifyItemChanged(i, "tag");
                                break;
                            } else {
                                i++;
                                if (i <= data.size()) {
                                    adapter.notifyItemChanged(i, "tag");
                                    break;
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Fills the artist header from the response's best match, and does nothing when there is none.
     * The header playlist and its AlbumHeaderController are created first, because the play-all
     * click reads them. The header view itself is attached only when the artist name is not empty.
     */
    private void showArtistHeader(PlaylistInfo playlistInfo) {
        if (playlistInfo == null) {
            return;
        }
        headerPlayList = new PlayList();
        headerPlayList.name = playlistInfo.getArtist_name();
        headerPlayList.albumId = playlistInfo.getPlaylist_id() + "";
        headerPlayList.cover = playlistInfo.getPlaylist_cover();
        headerPlayList.prepare();

        headerController = new AlbumHeaderController(getActivity(), artistNameTitle, headerPlayList);
        headerController.init();

        if (playlistInfo != null && isAdded()) {
            ImageLoader.load(getActivity(), artistCover, playlistInfo.getPlaylist_cover(), R.mipmap.h15rating_aspect);
            artistNameText.setText(playlistInfo.getArtist_name());
            artistLayout.setVisibility(View.VISIBLE);
            // The header's click listener reads this tag, so the artist page opens only after a
            // best match has been shown here.
            artistLayout.setTag(playlistInfo);

            if (!TextUtils.isEmpty(playlistInfo.getArtist_name())) {
                // Removing before adding keeps a refresh from stacking a second copy of the same
                // header view.
                adapter.removeHeaderView(headerView);
                adapter.addHeaderView(headerView);
                mRecyclerview.scrollToPosition(0);
                headerState = 1;
                playlistId = playlistInfo.getPlaylist_id();
            } else {
                headerState = 2;
            }
        }
    }

    /**
     * Inflates the header view and wires its clicks, but leaves it detached; showArtistHeader
     * attaches it once a best match with a name arrives. It does nothing when the adapter does not
     * exist yet, so initList must call it after creating the adapter.
     */
    private void initArtistHeader() {
        if (adapter != null) {
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.i15navi_host, null);
            artistLayout = headerView.findViewById(R.id.dnxs);
            artistCover = headerView.findViewById(R.id.dLPj);
            artistNameText = headerView.findViewById(R.id.dmcD);
            TextView artistNameTag = headerView.findViewById(R.id.dbDW);
            artistNameTag.setText(StringResources.getInstance().getString(568));
            artistNameTitle = headerView.findViewById(R.id.dGMu);
            artistNameTitle.setText(StringResources.getInstance().getString(410));
            LinearLayout playAllLayout = headerView.findViewById(R.id.dfXm);
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (artistLayout.getTag() != null) {
                        PlaylistInfo playlistInfo = (PlaylistInfo) artistLayout.getTag();
                        if (playlistInfo != null) {
                            StatsReporter2.reportSearchClick(4, "0", playlistInfo.getPlaylist_id() + "", searchWord, wordType);
                            UIHelper.openArtistPlaylist(getActivity(), playlistInfo.getArtist_name(), playlistInfo.getPlaylist_id() + "", 0, playlistInfo.getPlaylist_cover(), -1);
                        }
                    }
                }
            });

            playAllLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // headerController is assigned in showArtistHeader before the header is
                    // attached, so it is set by the time this button can be tapped. The click
                    // reports 13 while playing and 12 otherwise, then flips the flag and redraws.
                    if (headerController.isPlaying) {
                        //playing hit
                        StatsReporter2.reportSearchClick(13, "0", headerPlayList.albumId + "", searchWord, wordType);
                    } else {
                        //playall
                        StatsReporter2.reportSearchClick(12, "0", headerPlayList.albumId + "", searchWord, wordType);
                    }
                    headerController.isPlaying = !headerController.isPlaying;
                    headerController.updatePlayState();
                    headerController.updateButton();
                }
            });
        }
    }

    private void addPlaceholderHeader() {
        if (adapter != null) {
            View header = LayoutInflater.from(getContext()).inflate(R.layout.c18quick_localhost, null);
            LinearLayout adLayout = header.findViewById(R.id.dmSc);
            adapter.addHeaderView(header);
        }
    }

    /**
     * Wires the list, its adapter and refresh, starts the first search, then builds the map of
     * finished downloads that the adapter uses to mark rows. When hosted by SearchActivity, it
     * also takes that activity's download button and counter, and shows the counter only when the
     * pending task count is not 0.
     */
    private void initList() {
        if (getActivity() instanceof SearchActivity) {
            SearchActivity activity = (SearchActivity) getActivity();
            searchDownloadButton = activity.search_right_download;
            searchNumText = activity.tv_search_num;
            //show num if need
            if (DataHolder.getInstance().getTaskDownSize() == 0) {
                searchNumText.setVisibility(View.GONE);
            } else {
                searchNumText.setVisibility(View.VISIBLE);
                searchNumText.setText(DataHolder.getInstance().getTaskDownSize() + "");
            }
        }

        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerview.setItemViewCacheSize(20);

        adapter = new SearchResultAdapter(getContext(), new ArrayList<>(), searchWord);
        // Lets headers and footers show alongside the empty view, so the artist header is not
        // hidden when no song rows are present.
        adapter.setHeaderFooterEmpty(true, true);
        adapter.setOnItemClickListener(this);
        adapter.setEnableLoadMore(true);
        mRecyclerview.setAdapter(adapter);
        // The load-more listener is bound to the RecyclerView after the adapter is set on it.
        adapter.setOnLoadMoreListener(this, mRecyclerview);
        initArtistHeader();
        adapter.setEmptyView(R.layout.e12manage_openwork);
        adapter.setListener(this::onChildClick);

        mSwipeLayout.setOnRefreshListener(this);

        // The loading view stays up until one of the response callbacks switches to the list or
        // the empty state.
        showLoadingState();
        loadSearchResults(searchWord);


        Map<String, DownloadItem> titleStatusMap = new HashMap<>();
        //finished downloads keyed by youtube id without its 3-character suffix
        List<DownloadItem> downloadInfoList = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class).whereEquals("downStatus", 8));
        if (downloadInfoList != null) {
            for (DownloadItem downloadInfo : downloadInfoList) {
                String youtubeId = downloadInfo.getYoutubeId();
                if (downloadInfo.getDownStatus() == 8 && !TextUtils.isEmpty(youtubeId)) {
                    // The key drops the last three characters of the id: a 14-character id yields
                    // its first 11 characters. Ids of three characters or fewer give keyEnd of 0
                    // or less and are skipped.
                    int keyEnd = youtubeId.length() - 3;
                    if (keyEnd > 0 && youtubeId.length() > keyEnd) {
                        String key = youtubeId.substring(0, keyEnd);
                        titleStatusMap.put(key, downloadInfo);
                    }
                }
            }
            adapter.setDownloadMap(titleStatusMap);
        }
    }

    /**
     * Ending load-more here stops further page requests after a failure or an empty response.
     */
    private void showMessageAndEndLoad(String msg) {
        ToastUtil.show(getContext(), msg);
        if (adapter != null) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        callbackManager = CallbackManager.Factory.create();
        initList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.s16upload_uses;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = getActivity().getIntent().getIntExtra("source", 0);
        if (getArguments() != null) {
            searchWord = getArguments().getString(SEARCH_WORD_KEY);
            wordType = getArguments().getInt("ARG_WORD_TYPE");
            searchPoint = DataHolder.getInstance().getSearchPoint(searchWord);
        }
        sourceId = "" + source;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (getUserVisibleHint() && !hasLoaded) {
                loadSearchLog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout; ButterKnife then binds the annotated views, and the
        // matching unbind in onDestroyView nulls them, which is why the view-state helpers check
        // each view for null before using it.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Plays the tapped song and records it on the search point. The ad placeholder row is the
        // same bean type, so its "AD" cover is what keeps it from being played.
        SharedPrefs.put(getActivity(), "IS_FIRST_CLICK_SEARCH_PLAYING", true);
        // The cast assumes every adapter row is a search bean, which holds because the ad
        // placeholder is that same type.
        SearchResponse.SearchYoutubeBeanNew2 itemAt = (SearchResponse.SearchYoutubeBeanNew2) adapter.getData().get(position);
        if (itemAt instanceof SearchResponse.SearchYoutubeBeanNew2 && !"AD".equals(itemAt.cover)) {
            //add search log to map
            SearchResponse.SearchYoutubeBeanNew2 youtubeBean = itemAt;
            // Records the played id on this search's point before the song is built.
            searchPoint.setPlaylistMusicMap(youtubeBean.youtube_id);

            Song song = new Song(youtubeBean.name + "", youtubeBean.artist_name + "", "", youtubeBean.artist_name + "", youtubeBean.youtube_id + "");
            song.setDuration(youtubeBean.length + "");
            song.setViews(youtubeBean.browser_count + "");
            StatsReporter2.reportPlayPosition(position + "", song.youtube_id, "");
            StatsReporter2.reportPlayClick("3", position + "", song.getAlbum_name() + "");
            if (itemAt != null && itemAt.youtube_id != null) {
                StatsReporter2.reportSearchClick(5, itemAt.youtube_id, "0", searchWord, wordType);
            } else {
                StatsReporter2.reportSearchClick(5, "0", "0", searchWord, wordType);
            }
            PlayList playList = new PlayList(song);
            playList.name = song.song_name;
            playList.prepare();
            // The play mode defaults to -1 when unset. Effective download mode is on if either the
            // download-mode pref or the priority switch is set. When the mode is not 0 and
            // download mode is off, the song is played directly. When the mode is not 0, download
            // mode is on and the background player service runs, the song is queued after the
            // playing index and the queue player starts with MUSIC_TYPE 1. Mode 0 uses the queue
            // path whenever the service runs, without writing MUSIC_TYPE.
            int playBackChoose = (int) SharedPrefs.get(ResourceUtil.getContext(), "PLAY_BACK_CHOOSE", -1);
            boolean isDownloadWithPrior = PrefsUtil.getBoolean(ResourceUtil.getContext(), "DOWNLOAD_MODE", false);
            boolean isPriorSwitch = (boolean) SharedPrefs.get(ResourceUtil.getContext(), "PRIORITY_SWITCH_STATUS", false);
            if (isDownloadWithPrior || isPriorSwitch) {
                isDownloadWithPrior = true;
            } else {
                isDownloadWithPrior = false;
            }
            if (playBackChoose != 0) {
                if (isDownloadWithPrior == false) {
                    UIHelper.playPlayList(getContext(), playList, 22, 104, 1, null);
                } else {
                    if (PackageChecker.isServiceRunning(ResourceUtil.getContext(), "com.music.yizuu.newplayer.player.BackgroundPlayer")) {
                        if (DataSource.playList != null) {
                            // The song is inserted right after the currently playing index of the
                            // shared playlist, so with index 4 it lands at 5.
                            DataSource.playList.addSong(song, DataSource.playList.playingIndex + 1);
                        }
                        PlayQueue playQueue = SyncBeans.initPlayList(playList);
                        // The queue is stored in DataHolder under "play_queue_youtube" before the
                        // player is started.
                        DataHolder.getInstance().save("play_queue_youtube", playQueue);
                        SharedPrefs.put(ResourceUtil.getContext(), "MUSIC_TYPE", 1);
                        UIHelper.startQueuePlayer(getContext(), playQueue, 1, 104);
                    } else {
                        UIHelper.playPlayList(getContext(), playList, 22, 104, 1, null);
                    }
                }

            } else {
                if (PackageChecker.isServiceRunning(ResourceUtil.getContext(), "com.music.yizuu.newplayer.player.BackgroundPlayer")) {
                    PlayQueue playQueue = SyncBeans.initPlayList(playList);
                    if (DataSource.playList != null) {
                        DataSource.playList.addSong(song, DataSource.playList.playingIndex + 1);
                    }
                    DataHolder.getInstance().save("play_queue_youtube", playQueue);
                    UIHelper.startQueuePlayer(getContext(), playQueue, 1, 104);
                } else {
                    UIHelper.playPlayList(getContext(), playList, 22, 104, 1, null);
                }
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        loadSearchResults(searchWord);
    }

    @Override
    public void onRefresh() {
        page = 1;
        nextPageToken = "";
        loadSearchResults(searchWord);
    }


    @Subscribe
    public void onEvent(Message msg) {
        if (getUserVisibleHint() && msg != null) {
            switch (msg.what) {
                case 5: {
                    updateDownloadStatus((FileInfo) msg.obj);
                    break;
                }
                case 6: {
                    updateDownloadStatus((FileInfo) msg.obj);
                    break;
                }
                case 7: {
                    updateDownloadStatus((FileInfo) msg.obj);
                    break;
                }
                case 16: {
                    updateDownloadProgress((FileInfo) msg.obj);
                    break;
                }
            }
        }
    }

    /**
     * Hides the loading and error views and shows the list.
     */
    protected void showResultList() {
        if (mLayoutLoading != null) {
            mLayoutLoading.setVisibility(View.GONE);
        }
        if (mRecyclerview != null) {
            mRecyclerview.setVisibility(View.VISIBLE);
        }
        if (error != null) {
            error.setVisibility(View.GONE);
        }
    }

    /**
     * The loading view is always hidden here.
     */
    protected void showEmptyState() {
        if (mLayoutLoading != null) {
            mLayoutLoading.setVisibility(View.GONE);
        }
        if (mRecyclerview != null && (adapter == null || adapter.getData().isEmpty())) {
            mRecyclerview.setVisibility(View.GONE);
        }
        // The list is hidden and the error view appears only when the adapter holds no data rows.
        if (error != null && adapter != null && adapter.getData().isEmpty()) {
            error.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows only the loading view, hiding the list and the error view until a response arrives.
     */
    protected void showLoadingState() {
        if (mLayoutLoading != null) {
            mLayoutLoading.setVisibility(View.VISIBLE);
        }
        if (mRecyclerview != null) {
            mRecyclerview.setVisibility(View.GONE);
        }
        if (error != null) {
            error.setVisibility(View.GONE);
        }
    }

}
