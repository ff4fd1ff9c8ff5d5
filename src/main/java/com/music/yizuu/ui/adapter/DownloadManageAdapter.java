/*
 * Feeds an ExpandableListView straight from the caller's list of groups with no snapshot, so
 * changes to that list show on the next notify. Headers show each group's name and count; rows
 * reuse the single download row layout and wire only its delete control, which reports the group,
 * item, both positions and the tapped view to the listener.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadGroup;
import com.music.yizuu.data.bean.DownloadItem;

import java.util.List;

/**
 * The download manage page's groups (completed, downloading, failed), each listing its downloads
 * with a delete control that goes to the OnChildDeleteListener.
 */
public class DownloadManageAdapter extends BaseExpandableListAdapter {

    public interface OnChildDeleteListener {
        void onChildDelete(DownloadGroup group, DownloadItem item, int groupPos, int childPos, View v);
    }

    private final Context context;
    /**
     * Held as given and read directly by every count and lookup, so it must stay non-null.
     */
    private final List<DownloadGroup> groups;
    private OnChildDeleteListener listener;

    public DownloadManageAdapter(Context context, List<DownloadGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setOnChildDeleteListener(OnChildDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<DownloadItem> list = groups.get(groupPosition).getDvbList();
        // A null list counts as empty here, while getChild needs the list to be non-null.
        return list == null ? 0 : list.size();
    }

    @Override
    public DownloadGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public DownloadItem getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getDvbList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, hence hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.download_manage_group, parent, false);
        }
        // The header reads e.g. Completed (2) for a group named Completed holding two downloads.
        DownloadGroup group = getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.download_group_name)).setText(group.getName() + " (" + getChildrenCount(groupPosition) + ")");
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Same row layout as DownloadAdapter; only its title and delete control are used here.
            convertView = LayoutInflater.from(context).inflate(R.layout.youtube_download_item, parent, false);
        }
        final DownloadItem item = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.youtube_download_title)).setText(item.getTitle() != null ? item.getTitle() : item.getFileName());
        // The listener is read and the group looked up again by position at tap time.
        convertView.findViewById(R.id.dLDM).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChildDelete(getGroup(groupPosition), item, groupPosition, childPosition, v);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
