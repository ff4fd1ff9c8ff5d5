/*
 * Shows one recommended-playlist category as a two-column grid of playlists, fetched page by page
 * from the server. The category arrives as JSON in the Key_JsonData intent extra; if it cannot be
 * parsed, the screen finishes before any list setup. loadPlaylists requests page pageIndex of
 * pageSize items. parsePlaylists reads the array named by the category's playlist_key, replaces
 * the list on page 1 and appends on later pages, then advances pageIndex. Pull-to-refresh and the
 * retry button restart from page 1, while load-more asks for the current pageIndex.
 */
package com.music.player.mvc.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.mvc.adapter.RecommendPlaylistAdapter;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.model.RecommendPlaylist;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.mvc.utils.Logger;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.ServiceUtils;
import com.music.yizuu.util.PlayerLauncher;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistListActivity extends BaseInitialActivity implements OnLoadMoreListener, OnRefreshListener {

    /**
     * Extra key that callers must use for the category JSON.
     */
    public static String jsonDataKey="Key_JsonData";

    @BindView(R.id.iaeg)
    ImageView imvRight;
    @BindView(R.id.ifhh)
    RecyclerView rcyv;
    @BindView(R.id.igvp)
    Button btnRetry;
    @BindView(R.id.icly)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Parsed from the intent; null means the activity is finishing and onCreate stops early.
     */
    private RecommendPlaylist category;

    private RecommendPlaylistAdapter playlistAdapter;
    private List<RecommendPlaylist> playlists=new ArrayList<>();

    /**
     * Next page to request, starting at 1; it advances only after a page that has at least one
     * item.
     */
    private int pageIndex=1;
    private int pageSize=20;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b23register_front);
        ButterKnife.bind(this);
        readCategory();
        // readCategory has already called finish on failure; returning here skips the setup and
        // the request, both of which use category.
        if (category == null) return;
        initRecyclerView();
        loadPlaylists();
    }

    private void readCategory(){
        String jsonData=getIntent().getStringExtra(jsonDataKey);
        try{
            category=JsonUtils.fromJson(jsonData,RecommendPlaylist.class);
        }catch (Exception e){
            category=null;
        }
        if (category == null) {
            ToastUtils.show("param error");
            finish();
            return;
        }

        setToolbarTitle(category.name);
        imvRight.setVisibility(View.VISIBLE);
        // The right-hand icon animates while a service with that class name is running; the cast
        // requires that drawable to be an AnimationDrawable.
        if (ServiceUtils.isServiceRunning(this,"com.music.yizuu.newplayer.player.BackgroundPlayer")) {
            imvRight.setImageResource(R.drawable.h1close_right);
            ((AnimationDrawable)imvRight.getDrawable()).start();
        } else {
            imvRight.setImageResource(R.drawable.y17playable_glowered);
        }
    }

    private void initRecyclerView(){
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        rcyv.setFocusableInTouchMode(false);
        rcyv.setFocusable(false);
        rcyv.setHasFixedSize(true);
        // Two columns; setHasFixedSize assumes adapter changes never change the RecyclerView's own
        // size.
        rcyv.setLayoutManager(new GridLayoutManager(context,2));
        playlistAdapter=new RecommendPlaylistAdapter(context,playlists,category);
        rcyv.setAdapter(playlistAdapter);
    }

    private void loadPlaylists(){
        // Every request hides the retry button and shows a loading indicator.
        btnRetry.setVisibility(View.GONE);
        showLoading(0);
        ApiClient.requestPlaylists(category.api_value, category.module_key, pageIndex, pageSize, new ResponseCallback() {
            @Override
            public void onSuccess(int responseCode, String responseBody) {
                // Both callbacks stop the refresh and load-more spinners; passing true leaves
                // no-more-data unset.
                hideLoading();
                finishRefresh();
                finishLoading(true);
                parsePlaylists(responseBody);
            }

            @Override
            public void onFailed(int responseCode, String responseBody) {
                hideLoading();
                finishRefresh();
                finishLoading(true);
                // A failure keeps any loaded items on screen; the retry button replaces the grid
                // only when it is empty.
                if (playlists.size()==0) {
                    rcyv.setVisibility(View.GONE);
                    btnRetry.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Makes the show event fire once per activity instance, on the first non-empty page.
     */
    private boolean reported=false;
    private void parsePlaylists(String data){
        // This local list shadows the field; this.playlists is the list the adapter holds.
        List<RecommendPlaylist> playlists=new ArrayList<>();
        try{
            JSONObject json=new JSONObject(data);
            JSONObject dataJson=json.getJSONObject("data");
            // The key of the array comes from the category, so different categories read different
            // fields under data.
            JSONArray array=dataJson.getJSONArray(category.playlist_key);
            for (int i=0;i<array.length();i++){
                JSONObject item=array.getJSONObject(i);
                if (item!=null){
                    RecommendPlaylist p=new RecommendPlaylist();
                    // optString with defaults turns missing fields into empty strings instead of
                    // failing the page.
                    p.cover=item.optString("cover","");
                    p.create_time=item.optString("create_time","");
                    p.creator_id=item.optString("creator_id","");
                    p.desc=item.optString("desc","");
                    p.id=item.optString("id","");
                    p.name=item.optString("name","");
                    p.play_cnts=item.optString("play_cnts","");
                    p.status=item.optString("status","");
                    p.tag=item.optString("tag","");
                    p.tag_id=item.optString("tag_id","");
                    p.type=item.optString("type","");
                    p.newsongflag=item.optString("newsongflag","");
                    playlists.add(p);
                }
            }
        }catch (JSONException e){
            // Any parse error discards the whole page, which is then handled like an empty one.
            e.printStackTrace();
            Logger.error(TAG, "JSON解析异常："+e.toString());
            playlists.clear();
        }

        // An empty page neither advances pageIndex nor changes the list; retry appears only if
        // nothing is loaded yet.
        if (playlists.size()==0){
            if (this.playlists.size()==0) {
                rcyv.setVisibility(View.GONE);
                btnRetry.setVisibility(View.VISIBLE);
            }
            return;
        }

        rcyv.setVisibility(View.VISIBLE);
        // Page 1 replaces the list, and only after new data has arrived: a refresh with 40 items
        // shown that returns 20 leaves 20 items and pageIndex 2.
        if (pageIndex==1){
            this.playlists.clear();
        }
        pageIndex++;
        this.playlists.addAll(playlists);
        playlistAdapter.notifyDataSetChanged();

        //埋点需要上报数据
        if (!reported){
            reported=true;
            Analytics.logPlaylistShow("",category.name,"2");
        }
    }

    @OnClick(R.id.igvp)
    public void retryClick(){
        Logger.debug(TAG, "retryClick");
        // Retry and refresh both restart from page 1.
        pageIndex=1;
        loadPlaylists();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        Logger.debug(TAG, "onRefresh");
        pageIndex=1;
        loadPlaylists();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        Logger.debug(TAG, "onLoadMore");
        // Load-more keeps pageIndex, which already points at the next page.
        loadPlaylists();
    }

    @Override
    protected void updateTexts() {

    }

    private void finishRefresh(){
        // The refresh spinner closes after a 1000 ms delay.
        smartRefreshLayout.finishRefresh(1000);
    }

    /**
     * false would mark that there is no more data; both callers here pass true.
     */
    private void finishLoading(boolean isOnline){
        smartRefreshLayout.finishLoadMore();
        if (!isOnline){
            smartRefreshLayout.setNoMoreData(true);
        }
    }

    @OnClick(R.id.iaeg)
    public void onViewClicked() {
        Analytics.logPlaylistAction("",category.name,"2","2","","","");
        PlayerLauncher.openPlayer(this, 102, 1);
    }

    @Override
    protected void onDestroy() {
        // category is null when onCreate returned early, and the exit event is skipped in that
        // case.
        if (category != null) Analytics.logPlaylistAction("",category.name,"2","1","","","");
        super.onDestroy();
    }
}
