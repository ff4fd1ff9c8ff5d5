package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.DiscoveryResponse;

import java.util.List;

/**
 * Rows of the discovery page: a tag's title and its first three playlists (ifyc, ifyh, ifxx), each
 * reported as a child click; a cell without a playlist is hidden.
 */
public class DiscoveryAdapter extends BaseQuickAdapter<DiscoveryResponse.DataBean, BaseViewHolder> {

    private static final int[] CELLS = {R.id.ifyc, R.id.ifyh, R.id.ifxx};

    public DiscoveryAdapter(Context context, List<DiscoveryResponse.DataBean> data) {
        super(R.layout.discovery_tag_item, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscoveryResponse.DataBean item) {
        helper.setText(R.id.iljw, item.title);
        for (int i = 0; i < CELLS.length; i++) {
            boolean has = item.playlists != null && item.playlists.size() > i;
            helper.getView(CELLS[i]).setVisibility(has ? View.VISIBLE : View.INVISIBLE);
            if (has) {
                helper.setText(CELLS[i], item.playlists.get(i).playlist_name);
                helper.addOnClickListener(CELLS[i]);
            }
        }
    }
}
