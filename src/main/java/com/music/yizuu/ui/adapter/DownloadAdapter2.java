/*
 * Backs an ExpandableListView of DownloadGroup headers and their DownloadItem rows. Every position
 * indexes into shown, a snapshot copied from groups by resetState; setGroups only swaps the source
 * list, so the caller follows it with resetState and a notify before new groups appear. Header and
 * row taps become ItemActionListener calls carrying the group, item, positions and tapped view,
 * and subclasses reach the same snapshot through getGroupItem and getItem.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadGroup;
import com.music.yizuu.data.bean.DownloadItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The download list pages' groups (video, audio, other audio) with their downloads. A group row
 * opens or closes (ipew) and plays the group (iqfo); a download row plays (inaz) or deletes its
 * item. The rows shown are the groups given last, as taken at resetState().
 */
public class DownloadAdapter2 extends BaseExpandableListAdapter {

    public interface ItemActionListener {
        void onItemPlayClick(DownloadGroup downloadGroup, DownloadItem bean, int groupPosition, int childPosition, View v);

        void onGroupActionClick(boolean isOpen, DownloadGroup downloadGroup, int groupPosition, View v);

        void onItemDeleteClick(DownloadGroup downloadGroup, DownloadItem bean, int groupPosition, int childPosition, View v);
    }

    /** The row actions of a page: action is the item's group position, position its row. */
    public interface onItemActionListener {
        void onItemAction(DownloadGroup group, DownloadItem item, int action, int position, View v);

        void onItemDelete(DownloadGroup group, DownloadItem item, int action, int position, View v);
    }

    private final Context context;
    private List<DownloadGroup> groups;
    /**
     * The snapshot all positions refer to; it copies the list of groups, not the groups, so
     * changes inside a group show on the next refresh without resetState.
     */
    private final List<DownloadGroup> shown = new ArrayList<>();
    private ItemActionListener listener;

    public DownloadAdapter2(Context context, List<DownloadGroup> groups) {
        this.context = context;
        this.groups = groups;
        // Fills the snapshot so the adapter is usable straight after construction.
        resetState();
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public void setGroups(List<DownloadGroup> groups) {
        this.groups = groups;
    }

    public void resetState() {
        // A null source leaves the adapter empty rather than failing.
        shown.clear();
        if (groups != null) {
            shown.addAll(groups);
        }
    }

    public DownloadGroup getGroupItem(int groupPosition) {
        return shown.get(groupPosition);
    }

    public DownloadItem getItem(int groupPosition, int childPosition) {
        // Needs the group's list to be non-null and childPosition inside it.
        return shown.get(groupPosition).getDvbList().get(childPosition);
    }

    @Override
    public int getGroupCount() {
        return shown.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<DownloadItem> list = shown.get(groupPosition).getDvbList();
        // A group whose list is null counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public DownloadGroup getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public DownloadItem getChild(int groupPosition, int childPosition) {
        return getItem(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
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
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.download_list_group, parent, false);
        }
        // The header text joins the name and child count, e.g. a group named Video with 3
        // downloads reads Video (3).
        final DownloadGroup group = getGroupItem(groupPosition);
        ((TextView) convertView.findViewById(R.id.download_list_group_name)).setText(group.getName() + " (" + getChildrenCount(groupPosition) + ")");
        // One handler serves both header controls and passes isExpanded as it was when this header
        // was bound.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGroupActionClick(isExpanded, group, groupPosition, v);
                }
            }
        };
        convertView.findViewById(R.id.ipew).setOnClickListener(click);
        convertView.findViewById(R.id.iqfo).setOnClickListener(click);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.download_list_item, parent, false);
        }
        // Rows are shaded while isSelect is set. A status of 8 shows the total size alone, e.g.
        // 4.2 MB; any other status shows downloaded over total, e.g. 1.0 MB / 4.2 MB.
        final DownloadItem item = getItem(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.download_list_item_name)).setText(item.getFileName());
        // A download picked in the edit screen is shaded.
        convertView.setBackgroundColor(item.isSelect ? 0x331E88E5 : 0);
        ((TextView) convertView.findViewById(R.id.download_list_item_size)).setText(item.getDownStatus() == 8
                ? Formatter.formatShortFileSize(context, item.totalSize)
                : Formatter.formatShortFileSize(context, item.getByte_downed()) + " / " + Formatter.formatShortFileSize(context, item.getBytes_total()));
        // The group is looked up again by position at tap time, while the item is the one captured
        // at bind.
        convertView.findViewById(R.id.inaz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemPlayClick(getGroupItem(groupPosition), item, groupPosition, childPosition, v);
                }
            }
        });
        convertView.findViewById(R.id.download_list_item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemDeleteClick(getGroupItem(groupPosition), item, groupPosition, childPosition, v);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports selectable, so the list can deliver its own child clicks as well.
        return true;
    }
}
