/*
 * Lists playlist results with two row types: 0 for a playlist and 1 for a native ad, where type 1
 * is chosen when an item's cover equals "AD". The constructor registers a layout per type, starts
 * a native ad load, and copies AdManager2.nativeAd into adData at that moment. Ad rows render only
 * if that copy is non-null. Playlist rows load the cover and title, pass taps to
 * OnPlayItemClickListener with a header-adjusted position, and drive a follow button through
 * AlbumFollowController, logging events with the search keyword.
 */
package com.music.yizuu.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.PlayListResponse;
import com.music.yizuu.data.bean.PlayList2;
import com.music.yizuu.mvc.ads.mopub.AdManager2;
import com.music.yizuu.util.AlbumFollowController;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.ImageLoader;

import java.util.List;

public class PlayListAdapter extends BaseMultiItemQuickAdapter implements View.OnClickListener {
    private List<PlayListResponse.DataBean.PlayListBean> playList;
    private Context context;
    private String keyword;
    private OnPlayItemClickListener listener;

    /**
     * Read once in the constructor, right after loadAd starts. Later changes to
     * AdManager2.nativeAd do not reach this field.
     */
    NativeAd adData;


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item is cast to PlayListBean, ad rows included; ad rows are also PlayListBean
        // instances, marked by a cover of "AD".
        PlayListResponse.DataBean.PlayListBean playlist = (PlayListResponse.DataBean.PlayListBean) item;
        bindItem(helper, playlist);
    }

    public PlayListAdapter(Context context, List<PlayListResponse.DataBean.PlayListBean> data, String key) {
        super(data);
        this.context = context;
        this.playList = data;
        this.keyword = key;
        addItemType(0, R.layout.v22needs_trigger);
        addItemType(1, R.layout.r20priest_enabled);

        loadAd();

        adData = AdManager2.nativeAd;
    }

    @Override
    protected int getDefItemViewType(int position) {
        String cover = ((PlayListResponse.DataBean.PlayListBean) getData().get(position)).getCover();

        if (TextUtils.equals(cover, "AD")){
            return 1;
        }else {
            return super.getDefItemViewType(position);
        }
    }

    protected void bindItem(final BaseViewHolder holder, final PlayListResponse.DataBean.PlayListBean item) {
        switch (holder.getItemViewType()) {
            case 0:
                ImageView mItemCover = holder.getView(R.id.iiag);
                ImageLoader.load(context, mItemCover, "" + item.getCover());
                // Both branches show the name unchanged. The keyword must be non-null here,
                // because it is lowercased whenever the name is non-null.
                if (item != null && item.getName() != null) {
                    String title = item.getName();
                    String lowerTitle = title.toLowerCase();
                    String lowerKeyword = keyword.toLowerCase();
                    if (lowerTitle.contains(lowerKeyword)) {
                        int start = lowerTitle.indexOf(lowerKeyword);
                        int end = start + lowerKeyword.length();
                        holder.setText(R.id.iljw, title);
                    } else {
                        holder.setText(R.id.iljw, "" + item.getName());
                    }
                }

                holder.getView(R.id.icnx).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Subtracting the header count turns the adapter position into an
                            // index into the data list.
                            listener.onPlayItemClick(v, holder.getLayoutPosition() - getHeaderLayoutCount(), item);
                        }
                    }
                });

                //fav
                PlayList2 favItem = buildPlayItem(item.getName(),""+item.getId(),item.getCover());
                // A new controller is made on every bind and tied to this row's follow TextView.
                // The context must be an Activity, because it is cast to one.
                final AlbumFollowController controller = new AlbumFollowController((Activity) context, (TextView) holder.getView(R.id.ieuu),favItem);
                controller.init();

                holder.getView(R.id.ifof).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event is logged before the state flips: 9 when the playlist is
                        // currently followed and 8 when it is not. Then the view and the stored
                        // state are updated.
                        if (controller.followed){
                            Analytics.logPlaylistEvent(9,"" + favItem.albumId,keyword);
                        }else {
                            Analytics.logPlaylistEvent(8,"" + favItem.albumId,keyword);
                        }
                        controller.followed = !controller.followed;
                        controller.updateView();
                        controller.syncState();
                    }
                });
                break;
            case 1:
                LinearLayout adContainer = holder.getView(R.id.ikfr);
                showAd(adContainer);
                break;
        }
    }

    private PlayList2 buildPlayItem(String name,String albumId,String cover) {
        PlayList2 card = new PlayList2();
        card.name = name;
        card.albumId = albumId;
        card.cover = cover;
        card.prepare();

        return card;
    }

    @Override
    public void onClick(View v) {}

    public void setOnPlayItemClickListener(OnPlayItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnPlayItemClickListener {
        void onPlayItemClick(View view, int position, PlayListResponse.DataBean.PlayListBean item);
    }

    private void loadAd(){
        // Each new adapter creates a native ad object and starts loading it.
        MoPubNative mopubNative = AdManager2.getInstance().createNative(context,"YOUR_MOPUB_AD_UNIT_ID");
        AdManager2.getInstance().loadNative(mopubNative);
    }

    private void showAd(LinearLayout adContainer){
        // Rendering happens only when the constructor's ad snapshot is non-null; otherwise the
        // container is left as it is.
        AdapterHelper adapterHelper = new AdapterHelper(context,0,3);
        if (adData != null){
            AdManager2.getInstance().renderNative(adContainer,adData,adapterHelper);
        }
    }
}
