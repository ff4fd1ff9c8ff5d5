/*
 * BaseQuickAdapter of PlaylistItem cells in item_tag_playlist: convert sets the name and has Glide
 * load the cover into the cell. The constructor installs a default item click that opens the
 * tapped playlist through PlayerLauncher.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.music.yizuu.R;
import com.music.yizuu.mvc.model.PlaylistItem;
import com.music.yizuu.util.PlayerLauncher;

import java.util.List;

/**
 * Grid cells of the playlists under a tag: cover and name.
 */
public class TagPlaylistAdapter extends BaseQuickAdapter<PlaylistItem, BaseViewHolder> {
    private final Context context;

    public TagPlaylistAdapter(Context context, List<PlaylistItem> data) {
        super(R.layout.item_tag_playlist, data);
        this.context = context;
        // A tap opens the playlist; a screen with its own listener (TagPlaylistFragment) replaces this.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PlaylistItem item = getItem(position);
                // The outer context is named explicitly inside the anonymous class; 0 and 4 are
                // passed as they stand.
                PlayerLauncher.openPlaylist(TagPlaylistAdapter.this.context, item.name, item.id, 0, item.cover, 4);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, PlaylistItem item) {
        // A null name shows as empty text.
        helper.setText(R.id.tag_playlist_name, item.name == null ? "" : item.name);
        ImageView cover = helper.getView(R.id.tag_playlist_cover);
        // Loading on every convert replaces the image a recycled cell still holds.
        Glide.with(context).load(item.cover).into(cover);
    }
}
