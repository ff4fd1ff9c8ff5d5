/*
 * Shows search results as two kinds of rows: normal video rows, and native ad rows marked by a
 * cover value of "AD". For a video row the download control is chosen from three sources in order:
 * the in-memory downloadMap, then a download record stored in the local database, then the item's
 * own download fields. The control appears only when one of two download preferences is on. Clicks
 * on a row or on its download area go to the listener with the data index. The download click also
 * sets a preference that hides the igcc view on every row and redraws the list.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.SearchResponse;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.mvc.ads.mopub.AdManager2;
import com.music.yizuu.ui.widget.SectorProgressView;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.FileUtil;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.SharedPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultAdapter extends BaseMultiItemQuickAdapter<SearchResponse.SearchYoutubeBeanNew2, BaseViewHolder> implements View.OnClickListener {

    private Context context;

    /**
     * Keyed by youtube_id, and any non-null entry marks the row as downloaded without touching the
     * database. setDownloadMap replaces it as a whole and may pass null, which the binding code
     * checks for.
     */
    private Map<String, DownloadItem> downloadMap = new HashMap<>();

    private List<SearchResponse.SearchYoutubeBeanNew2> items;

    private com.music.yizuu.ui.adapter.OnItemClickListener<SearchResponse.SearchYoutubeBeanNew2> listener;

    /**
     * Read only inside the title try block.
     */
    private String keyword;

    /**
     * Taken from AdManager2.searchNativeAd once, right after the load request in the constructor.
     */
    NativeAd nativeAd;


    public SearchResultAdapter(Context context, List<SearchResponse.SearchYoutubeBeanNew2> data, String keyword) {
        super(data);
        this.context = context;
        this.items = data;
        this.keyword = keyword;
        //添加不同的布局
        addItemType(0, R.layout.s4origin_until);
        // Type 0 is a video row and type 1 the ad row. getDefItemViewType decides which one each
        // item gets.
        addItemType(1, R.layout.r20priest_enabled);

        loadNativeAd();

        nativeAd = AdManager2.searchNativeAd;

    }

    public void setDownloadMap(Map<String, DownloadItem> downloadMap) {
        this.downloadMap = downloadMap;
    }

    // Looks up a saved download of the video, first as mp3, then as mp4
    private DownloadItem queryDownloadRecord(String videoYid) {
        // The stored id is the video id with a format suffix: e.g. "abc" is looked up as "abcmp3"
        // and then as "abcmp4". The first matching row is returned, or null if neither query finds
        // one.
        ArrayList<DownloadItem> lists = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class).whereIn("youtube_id", videoYid + "mp3"));
        if (lists == null || lists.size() <= 0) {
            lists = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class).whereIn("youtube_id", videoYid + "mp4"));
            if (lists != null && lists.size() > 0) {
                return lists.get(0);
            }
        } else {
            return lists.get(0);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Rows are marked as ads by their cover field, and TextUtils.equals handles a null cover
        // without throwing. Any other item falls back to the base class's type.
        if (TextUtils.equals(getData().get(position).cover, "AD")) {
            return 1;
        }
        return super.getDefItemViewType(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResponse.SearchYoutubeBeanNew2 item) {
        bindItem(helper, item);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    protected void bindItem(final BaseViewHolder holder, final SearchResponse.SearchYoutubeBeanNew2 item) {

        // The holder's type was fixed by getDefItemViewType, so this switch mirrors the
        // addItemType mapping.
        switch (holder.getItemViewType()) {
            case 1: {
                //bind ad
                bindNativeAd(holder.getView(R.id.ikfr));
            }
            break;

            case 0: {

                // A null description or keyword makes toLowerCase throw, and the title is then set
                // to empty instead.
                try {
                    String title = item.description;
                    String lowerName = title.toLowerCase();
                    String lowerKeyword = keyword.toLowerCase();

                    holder.setText(R.id.iagp, title);

                } catch (Exception e) {
                    holder.setText(R.id.iagp, "");
                }

                try {
                    holder.setText(R.id.ilbv, item.artist_name + "");
                } catch (Exception e) {
                    holder.setText(R.id.ilbv, "");
                }

                ImageView cover = holder.getView(R.id.igqo);
                TextView length = holder.getView(R.id.inve);
                TextView count = holder.getView(R.id.ijwb);
                SectorProgressView progressView = holder.getView(R.id.iahk);
                ProgressBar progressBar = holder.getView(R.id.ilhj);

                length.setText(item.length_formated);
                count.setText(FileUtil.formatCount(item.browser_count));
                ImageLoader.load(context, cover, item.cover, R.drawable.i1icon_insanely);

                holder.getView(R.id.iabv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The position is read at click time and the header count is
                            // subtracted, giving the index into the data list even if rows moved
                            // since binding.
                            listener.onItemClick(holder.getLayoutPosition() - getHeaderLayoutCount(), item, v);
                        }
                    }
                });


                boolean modeOne = PrefUtil.getBoolean(context, "DOWNLOAD_MODE", false);

                // Either the DOWNLOAD_MODE preference or the PRIORITY_SWITCH_STATUS shared
                // preference turns the download control on.
                boolean downloadMode = modeOne || (Boolean) SharedPrefs.get(context, "PRIORITY_SWITCH_STATUS", false);

                holder.getView(R.id.igcc).setVisibility(downloadMode ? View.VISIBLE : View.GONE);
                AppCompatImageView download = holder.getView(R.id.ipqi);

                boolean isDownRed = PrefUtil.getBoolean(context, "DOWN_SEARCH_RED", false);
                // Once a download click has set DOWN_SEARCH_RED, the igcc view stays hidden in
                // every row. This overrides the visibility set just above.
                if (downloadMode) {
                    if (isDownRed) {
                        holder.getView(R.id.igcc).setVisibility(View.GONE);
                    } else {
                        holder.getView(R.id.igcc).setVisibility(View.VISIBLE);
                    }



                    // A map entry wins over everything else and shows the finished icon without a
                    // database query.
                    if (downloadMap != null && downloadMap.get(item.youtube_id) != null) {

                        progressBar.setVisibility(View.GONE);
                        progressView.setVisibility(View.GONE);
                        download.setImageResource(R.drawable.k22cruise_inactive);
                        download.setVisibility(View.VISIBLE);
                    } else {
                        long size = item.getTotalSize();

                        // A database query runs during binding for each video row that is not
                        // found in downloadMap.
                        DownloadItem storedRecord = queryDownloadRecord(item.youtube_id);

                        // Branches are tried in order and the first match wins: stored record
                        // status 8, then 1, then 300, then stored type 7, then the item's own
                        // status and download type. For example, a stored status of 1 shows only
                        // the spinner even if the item itself reports status 8.
                        if (storedRecord != null) {
                            if (storedRecord.getDownStatus() == 8) {
                                progressView.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                                download.setVisibility(View.VISIBLE);
                                download.setImageResource(R.drawable.k22cruise_inactive);
                            } else if (storedRecord.getDownStatus() == 1) {
                                progressView.setVisibility(View.GONE);
                                progressBar.setVisibility(View.VISIBLE);
                                download.setVisibility(View.GONE);
                            } else if (storedRecord.getDownStatus() == 300) {
                                progressView.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                                download.setVisibility(View.VISIBLE);
                                download.setImageResource(R.drawable.z10observer_credential);
                            } else if (storedRecord.type == 7) {
                                progressBar.setVisibility(View.GONE);
                                download.setVisibility(View.VISIBLE);
                                progressView.setVisibility(View.GONE);
                                download.setImageResource(R.drawable.z10observer_credential);
                            } else if (item.getDownStatus() == 8) {
                                download.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                progressView.setVisibility(View.GONE);
                                download.setImageResource(R.drawable.k22cruise_inactive);
                            } else if (item.getDownType() == 3) {

                                if (item.getDownStatus() == 2 && size > 0) {
                                    download.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                    progressView.setVisibility(View.VISIBLE);

                                    // Progress in percent is turned into degrees of the sector,
                                    // e.g. 25 gives 90 and 100 gives 360.
                                    progressView.setProgress(item.getProgress() * 360 / 100);
                                } else if (item.getDownStatus() == 8) {
                                    download.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                    progressView.setVisibility(View.GONE);
                                    download.setImageResource(R.drawable.k22cruise_inactive);
                                } else {

                                    progressBar.setVisibility(View.VISIBLE);
                                    progressView.setVisibility(View.GONE);
                                    download.setVisibility(View.GONE);
                                }
                            } else {
                                progressBar.setVisibility(View.VISIBLE);
                                progressView.setVisibility(View.GONE);
                                download.setVisibility(View.GONE);
                            }
                        } else {
                            // With no stored record at all, the default download icon is shown.
                            progressBar.setVisibility(View.GONE);
                            progressView.setVisibility(View.GONE);
                            download.setVisibility(View.VISIBLE);
                            download.setImageResource(R.drawable.n23innately_default);
                        }

                    }

                } else {
                    // With download mode off, the spinner is hidden and the alternate icon is
                    // shown.
                    progressBar.setVisibility(View.GONE);
                    download.setVisibility(View.VISIBLE);
                    download.setImageResource(R.drawable.y14should_aspect);
                }
                holder.getView(R.id.ihyx).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The flag is written before the listener runs, and
                            // notifyDataSetChanged then rebinds all rows so each one reads it and
                            // hides igcc.
                            PrefUtil.putBoolean(context, "DOWN_SEARCH_RED", true);
                            listener.onItemClick(holder.getLayoutPosition() - getHeaderLayoutCount(), item, v);
                            notifyDataSetChanged();
                        }
                    }
                });
            }
            break;
        }
    }

    public void setListener(com.music.yizuu.ui.adapter.OnItemClickListener<SearchResponse.SearchYoutubeBeanNew2> listener) {
        this.listener = listener;
    }

    //创建AD
    private void loadNativeAd() {
        String adId = "YOUR_MOPUB_AD_UNIT_ID";
        // Uses AdManager2's search-specific factory, and the loaded ad is read back through
        // AdManager2.searchNativeAd in the constructor.
        MoPubNative moPubNative = AdManager2.getInstance().createSearchNativeAd(context, adId);
        AdManager2.getInstance().load(moPubNative);

    }

    //绑定AD
    private void bindNativeAd(LinearLayout adContainer) {

        final AdapterHelper adapterHelper = new AdapterHelper(context, 0, 3);
        // Nothing is rendered into the ad row if no ad was available when the adapter was built.
        if (nativeAd != null) {
            AdManager2.getInstance().render(adContainer, nativeAd, adapterHelper);
        }

    }
}
