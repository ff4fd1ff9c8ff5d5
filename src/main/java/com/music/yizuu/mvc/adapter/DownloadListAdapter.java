/*
 * Drives an ExpandableListView from a list of DownPageSection groups, each of whose
 * downPageItemList supplies the children. Group headers show the section name with its child count
 * and forward header taps to onGroupToggle. Child rows show either a download (name, progress,
 * speed, sizes) or a recommended song, and forward taps on the row's controls to onChildAction.
 * Views are recycled through convertView, so each bind rewrites the texts and visibilities it
 * uses. recommendExpanded follows the recommended group's open state through the expand and
 * collapse callbacks.
 */
package com.music.yizuu.mvc.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.mvc.model.DownPageItem;
import com.music.yizuu.mvc.model.DownPageSection;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups of the download page: each section's header (toggle R.id.inlz or R.id.ibjq, play all
 * R.id.iqfo), its downloads (open R.id.iniq, menu R.id.inaz, delete R.id.igff, with progress and
 * speed while running) or its recommended songs. The empty-state section has no rows.
 */
public class DownloadListAdapter extends BaseExpandableListAdapter {

    /**
     * The adapter only forwards taps; what a toggle or a row action does is decided by the
     * listener.
     */
    public interface DownloadListListener {
        void onGroupToggle(View convertView, int groupPosition, boolean isExpanded);

        /**
         * Receives the tapped view, so the listener can tell open, menu and delete apart by the
         * view's id.
         */
        void onChildAction(View convertView, int groupPosition, int childPosition, boolean isLastChild);

        /**
         * The default does nothing, and this adapter never calls it.
         */
        default void onScanFinished() {
        }
    }

    /** The views of a download row that progress reports update in place. */
    public static class DownloadItemHolder {
        /**
         * Kept in the row's tag, so a recycled row reaches these views without another lookup.
         */
        public ProgressBar progressBar;
        public TextView speedText;
        public View speedLayout;
    }

    private final Context context;
    private final List<DownPageSection> sections;
    private final DownloadListListener listener;
    private List<String> youtubeIds = new ArrayList<>();
    private int source;
    /** Whether the recommended songs' group was left open. */
    public boolean recommendExpanded = false;

    public DownloadListAdapter(Context context, List<DownPageSection> sections, DownloadListListener listener) {
        this.context = context;
        this.sections = sections;
        this.listener = listener;
    }

    /** The video ids of the stored downloads. */
    public void setYoutubeIds(List<String> youtubeIds) {
        this.youtubeIds = youtubeIds;
    }

    /** The page the groups are shown on (1 the library, 2 opened with a source), for the reports. */
    public void setSource(int source) {
        this.source = source;
    }

    /** A speed in bytes per second as a short size, e.g. "1.2 MB". */
    public String formatSpeed(long speed) {
        // getChildView appends "/s" to this for the speed label.
        return Formatter.formatShortFileSize(context, speed);
    }

    @Override
    public int getGroupCount() {
        return sections.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A section whose item list is null counts as zero rows; the no-data section relies on
        // this to show no children.
        List<DownPageItem> items = sections.get(groupPosition).downPageItemList;
        return items == null ? 0 : items.size();
    }

    @Override
    public DownPageSection getGroup(int groupPosition) {
        return sections.get(groupPosition);
    }

    @Override
    public DownPageItem getChild(int groupPosition, int childPosition) {
        // Expects a non-null item list; the list view asks only for positions below
        // getChildrenCount, which is zero when the list is null.
        return sections.get(groupPosition).downPageItemList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are plain positions, so they shift when sections or rows move; reporting them as
     * unstable keeps the list from matching views by id.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Only the recommended group changes the flag; expanding any other group leaves it as it was.
     */
    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        if (sections.get(groupPosition).viewType == DownPageSection.TYPE_RECOM) {
            recommendExpanded = true;
        }
    }

    /**
     * As on expand, only the recommended group clears the flag.
     */
    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        if (sections.get(groupPosition).viewType == DownPageSection.TYPE_RECOM) {
            recommendExpanded = false;
        }
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.downloads_page_group, parent, false);
        }
        DownPageSection section = sections.get(groupPosition);
        TextView name = convertView.findViewById(R.id.ibjq);
        // The no-data section shows a fixed string instead of "name (count)"; other headers read
        // e.g. "Downloaded (3)", and a null name gives " (3)".
        if (section.viewType == DownPageSection.TYPE_NODATA) {
            name.setText(R.string.downloads_none);
        } else {
            name.setText((section.name == null ? "" : section.name) + " (" + getChildrenCount(groupPosition) + ")");
        }
        // Play all is shown only on the downloaded-files section's header.
        convertView.findViewById(R.id.iqfo).setVisibility(section.viewType == DownPageSection.TYPE_DOWNFILE ? View.VISIBLE : View.GONE);
        // A new listener per bind captures this bind's isExpanded, so the listener hears the state
        // the header was drawn with.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGroupToggle(v, groupPosition, isExpanded);
            }
        };
        // The name, the toggle and play all share one listener; the callback tells them apart by
        // the view it receives.
        for (int id : new int[]{R.id.ibjq, R.id.inlz, R.id.iqfo}) {
            convertView.findViewById(id).setOnClickListener(click);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, ViewGroup parent) {
        // The holder is built only when a row is inflated; reused rows carry it in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.downloads_page_item, parent, false);
            DownloadItemHolder holder = new DownloadItemHolder();
            holder.progressBar = convertView.findViewById(R.id.iixj);
            holder.speedText = convertView.findViewById(R.id.downloads_speed);
            holder.speedLayout = convertView.findViewById(R.id.downloads_speed_layout);
            convertView.setTag(holder);
        }
        DownloadItemHolder holder = (DownloadItemHolder) convertView.getTag();
        DownPageItem row = getChild(groupPosition, childPosition);
        TextView name = convertView.findViewById(R.id.download_list_item_name);
        TextView size = convertView.findViewById(R.id.download_list_item_size);
        boolean download = row.downVideoBean != null;
        convertView.findViewById(R.id.inaz).setVisibility(download ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.igff).setVisibility(download ? View.VISIBLE : View.GONE);
        // Rows without a download hide menu, delete, progress and speed, and drop any row click
        // left over from a previous bind.
        if (!download) {
            // A recommended song of the top tracks.
            name.setText(row.songInfoBean == null ? "" : row.songInfoBean.song_name);
            size.setText(row.songInfoBean == null ? "" : row.songInfoBean.artist_name);
            holder.progressBar.setVisibility(View.GONE);
            holder.speedText.setVisibility(View.GONE);
            convertView.setOnClickListener(null);
            return convertView;
        }
        DownloadItem item = row.downVideoBean;
        name.setText(item.getFileName());
        // Status 8 counts as finished here: the bar is hidden and the size shows the total only.
        boolean finished = item.getDownStatus() == 8;
        // The bar carries the download's video id, so code that later updates a bar can check
        // which download it now shows after recycling.
        holder.progressBar.setTag(item.getYoutubeId());
        holder.progressBar.setVisibility(finished ? View.GONE : View.VISIBLE);
        holder.progressBar.setProgress(item.getProgress());
        // The speed shows only while the status is 2 and the download is not finished.
        holder.speedText.setVisibility(finished || item.getDownStatus() != 2 ? View.GONE : View.VISIBLE);
        holder.speedText.setText(formatSpeed(item.speed) + "/s");
        // e.g. "1.2 MB / 4.5 MB" while running and "4.5 MB" when finished; the finished case reads
        // the totalSize field, the running case getByte_downed and getBytes_total.
        size.setText(finished ? Formatter.formatShortFileSize(context, item.totalSize)
                : Formatter.formatShortFileSize(context, item.getByte_downed()) + " / " + Formatter.formatShortFileSize(context, item.getBytes_total()));
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChildAction(v, groupPosition, childPosition, isLastChild);
            }
        };
        // Open, menu and delete share one listener that carries this row's group and child
        // positions.
        for (int id : new int[]{R.id.iniq, R.id.inaz, R.id.igff}) {
            convertView.findViewById(id).setOnClickListener(click);
        }
        return convertView;
    }

    /**
     * Returning true lets the list deliver child clicks.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
