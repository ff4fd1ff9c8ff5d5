/*
 * Shows server playlists as rows, each with a cover, a name and a formatted song count. getView
 * reuses recycled rows through PlaylistViewHolder and sets all three views again on every call, so
 * a recycled row never keeps another playlist's data.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.PlaylistResponse2;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.StringFormatter;
import com.music.yizuu.util.StringResources;

import java.util.List;

public class PlaylistsAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference and never copied or edited here. A null list reports zero rows, but
	 * getItem on a null list throws.
	 */
	private List<PlaylistResponse2.DataBean.PlaylistsBean> playlists;

	public PlaylistsAdapter(Context context, List<PlaylistResponse2.DataBean.PlaylistsBean> playlists) {
		this.context = context;
		this.playlists = playlists;
	}

	@Override
	public int getCount() {
		return playlists == null ? 0 : playlists.size();
	}

	@Override
	public Object getItem(int position) {
		return playlists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PlaylistViewHolder holder;
		View view;

		if (convertView == null) {
			holder = new PlaylistViewHolder();
			// Inflated with a null parent, so layout parameters on the row's root element are not
			// applied by a parent.
			view = LayoutInflater.from(context).inflate(R.layout.v3shovel_ease, null, false);
			holder.coverView = view.findViewById(R.id.daJj);
			holder.nameView = view.findViewById(R.id.dJVu);
			holder.countView = view.findViewById(R.id.dDrq);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (PlaylistViewHolder) view.getTag();
		}

		final int index = position;

		// Appending "" makes a null name display as the text "null".
		holder.nameView.setText(playlists.get(index).getName() + "");
		// The count is passed as a string into the format template, so a missing count field shows
		// whatever its string form is.
		holder.countView.setText(StringFormatter.format(StringResources.getInstance().getString(574), playlists.get(index).getSongs_cnts() + ""));

		// The cover URL is also passed through + "", so a null cover reaches ImageLoader as the
		// string "null".
		ImageLoader.loadWithPlaceholder(context, holder.coverView, playlists.get(index).getCover() + "", R.mipmap.h15rating_aspect);
		return view;
	}

	static class PlaylistViewHolder {
		ImageView coverView;
		TextView nameView;
		TextView countView;

	}

}
