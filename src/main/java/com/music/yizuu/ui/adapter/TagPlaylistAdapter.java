package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.music.yizuu.R;
import com.music.yizuu.mvc.model.PlaylistItem;

import java.util.List;

/**
 * Grid cells of the playlists under a tag: cover and name.
 */
public class TagPlaylistAdapter extends BaseQuickAdapter<PlaylistItem, BaseViewHolder> {
    private final Context context;

    public TagPlaylistAdapter(Context context, List<PlaylistItem> data) {
        super(R.layout.item_tag_playlist, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PlaylistItem item) {
        helper.setText(R.id.tag_playlist_name, item.name == null ? "" : item.name);
        ImageView cover = helper.getView(R.id.tag_playlist_cover);
        Glide.with(context).load(item.cover).into(cover);
    }
}
