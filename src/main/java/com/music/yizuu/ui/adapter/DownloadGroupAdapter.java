/*
 * Fits DownloadAdapter2 to two hosts by wrapping their listeners in an ItemActionListener; the
 * base holds one listener, so whichever of setListener and setOnGroupActionListener is called last
 * wins. setData and updateGroups map onto setGroups and resetState, and both are needed, in that
 * order, for new groups to show. In the edit screen selection is kept on each item's isSelect, and
 * getSelectedItems and clearSelection walk every group in the current snapshot.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.View;

import com.music.yizuu.data.bean.DownloadGroup;
import com.music.yizuu.data.bean.DownloadItem;

import java.util.ArrayList;
import java.util.List;

/**
 * DownloadAdapter2 under the names the download search page calls: its row actions go to one
 * listener, as the group's position (action) and the row's (position).
 */
public class DownloadGroupAdapter extends DownloadAdapter2 {

    public interface onGroupActionListener extends DownloadAdapter2.onItemActionListener {
        void onGroupAction(boolean isExpanded, DownloadGroup group, int groupPosition, View v);
    }

    /**
     * Read at tap time, so changing it affects later taps without a rebind.
     */
    private boolean selectable;

    public DownloadGroupAdapter(Context context, List<DownloadGroup> groups) {
        super(context, groups);
    }

    public void setListener(final onGroupActionListener listener) {
        // Passes each action on unchanged: play becomes onItemAction and delete onItemDelete, both
        // with the group position as action and the child position as position.
        setItemActionListener(new ItemActionListener() {
            @Override
            public void onItemPlayClick(DownloadGroup downloadGroup, DownloadItem bean, int groupPosition, int childPosition, View v) {
                listener.onItemAction(downloadGroup, bean, groupPosition, childPosition, v);
            }

            @Override
            public void onGroupActionClick(boolean isOpen, DownloadGroup downloadGroup, int groupPosition, View v) {
                listener.onGroupAction(isOpen, downloadGroup, groupPosition, v);
            }

            @Override
            public void onItemDeleteClick(DownloadGroup downloadGroup, DownloadItem bean, int groupPosition, int childPosition, View v) {
                listener.onItemDelete(downloadGroup, bean, groupPosition, childPosition, v);
            }
        });
    }

    public void setData(List<DownloadGroup> groups) {
        // Only swaps the source; updateGroups and then a notify are needed for the rows to change.
        setGroups(groups);
    }

    public void updateGroups() {
        resetState();
    }

    public DownloadGroup getDownloadGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    /** The edit screen's listener: a row's tap (type 0) or delete (type 1), and a group header tap. */
    public interface OnGroupActionListener {
        void onChildItemClick(DownloadGroup group, DownloadItem bean, int position, int type, View view);

        void onGroupClick(boolean isExpand, DownloadGroup group, int position, View view);
    }

    /** In the edit screen a row's tap selects or unselects its download. */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setOnGroupActionListener(final OnGroupActionListener listener) {
        setItemActionListener(new ItemActionListener() {
            @Override
            public void onItemPlayClick(DownloadGroup downloadGroup, DownloadItem bean, int groupPosition, int childPosition, View v) {
                // Toggles before calling the listener, so it sees the new isSelect; when not
                // selectable the host still gets the tap as type 0.
                if (selectable) {
                    bean.isSelect = !bean.isSelect;
                    notifyDataSetChanged();
                }
                // Only the child position is passed, so the host uses the group argument to find
                // the row.
                listener.onChildItemClick(downloadGroup, bean, childPosition, 0, v);
            }

            @Override
            public void onGroupActionClick(boolean isOpen, DownloadGroup downloadGroup, int groupPosition, View v) {
                listener.onGroupClick(isOpen, downloadGroup, groupPosition, v);
            }

            @Override
            public void onItemDeleteClick(DownloadGroup downloadGroup, DownloadItem bean, int groupPosition, int childPosition, View v) {
                // Delete arrives as type 1 and leaves selection untouched.
                listener.onChildItemClick(downloadGroup, bean, childPosition, 1, v);
            }
        });
    }

    public List<DownloadGroup> getData() {
        // A new list of the snapshot's groups, so callers can change it without changing the
        // adapter's rows.
        List<DownloadGroup> data = new ArrayList<>();
        for (int i = 0; i < getGroupCount(); i++) {
            data.add(getGroupItem(i));
        }
        return data;
    }

    public List<DownloadItem> getSelectedItems() {
        List<DownloadItem> selected = new ArrayList<>();
        for (DownloadGroup group : getData()) {
            // Needs every group's list to be non-null.
            for (DownloadItem item : group.getDvbList()) {
                if (item.isSelect) {
                    selected.add(item);
                }
            }
        }
        return selected;
    }

    public void clearSelection() {
        for (DownloadGroup group : getData()) {
            for (DownloadItem item : group.getDvbList()) {
                // Does not notify; the caller refreshes the view to clear the shading.
                item.isSelect = false;
            }
        }
    }
}
