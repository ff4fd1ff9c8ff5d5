package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.View;

import com.music.yizuu.data.bean.DownloadGroup;
import com.music.yizuu.data.bean.DownloadItem;

import java.util.List;

/**
 * DownloadAdapter2 under the names the download search page calls: its row actions go to one
 * listener, as the group's position (action) and the row's (position).
 */
public class DownloadGroupAdapter extends DownloadAdapter2 {

    public interface onGroupActionListener extends DownloadAdapter2.onItemActionListener {
        void onGroupAction(boolean isExpanded, DownloadGroup group, int groupPosition, View v);
    }

    public DownloadGroupAdapter(Context context, List<DownloadGroup> groups) {
        super(context, groups);
    }

    public void setListener(final onGroupActionListener listener) {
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
        setGroups(groups);
    }

    public void updateGroups() {
        resetState();
    }

    public DownloadGroup getDownloadGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }
}
