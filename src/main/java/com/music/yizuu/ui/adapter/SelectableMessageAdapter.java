/*
 * Binds notice messages to rows and tracks which rows the user has checked while in selection
 * mode. Selection is stored twice: selectedPositions maps layout positions to checked state so
 * checkboxes can be restored on rebind, and selectedItems holds the checked beans returned by
 * getSelectedItems. Checkbox changes update both stores and call onSelectionChanged. selectAll
 * rewrites both stores and refreshes the rows but does not call the listener. Row taps reach
 * onItemClick after a fast-click check.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.NoticeList;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.music.yizuu.util.ClickThrottle;
import com.music.yizuu.util.DateFormatter;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectableMessageAdapter extends BaseAdapter<NoticeList.DataBean> {

    /**
     * Only controls checkbox visibility on bind. Turning it off leaves both selection stores
     * unchanged.
     */
    private boolean selectionMode;
    /**
     * Keyed by layout position. An entry set to false and a missing entry both bind as unchecked.
     */
    private Map<Integer, Boolean> selectedPositions = new HashMap<>();
    private List<NoticeList.DataBean> selectedItems = new ArrayList<>();
    /**
     * The list given to the constructor. selectAll uses it for the full item set and its size.
     */
    private List<NoticeList.DataBean> dataItems;
    private OnItemActionListener itemListener;

    public SelectableMessageAdapter(Context context, List<NoticeList.DataBean> items) {
        super(context, R.layout.f3live_events, items);
        dataItems = items;
    }

    public void setSelectionMode(boolean enabled) {
        selectionMode = enabled;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so a caller that modifies it changes the adapter's
     * selection.
     */
    public List<NoticeList.DataBean> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Example: with 5 items, selectAll(true) puts all 5 beans in selectedItems and maps positions
     * 0 to 4 to true. selectAll(false) empties selectedItems and maps 0 to 4 to false rather than
     * removing the entries.
     */
    public void selectAll(boolean selectAll) {
        if (selectAll) {
            selectedItems.clear();
            selectedItems.addAll(dataItems);
            for (int i = 0; i < dataItems.size(); i++) {
                selectedPositions.put(i, true);
            }
        } else {
            selectedItems.clear();
            for (int i = 0; i < dataItems.size(); i++) {
                selectedPositions.put(i, false);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public void bindItem(ViewHolder holder, NoticeList.DataBean item, int position) {
        TextView titleText = holder.getView(R.id.ipvr);
        TextView timeText = holder.getView(R.id.ifzj);
        CheckBox selectBox = holder.getView(R.id.ifpw);
        ImageView imageView = holder.getView(R.id.ibzn);
        View photoMaskView = holder.getView(R.id.ioio);
        View musicContainer = holder.getView(R.id.ieja);
        ImageView musicImageView = holder.getView(R.id.ifxa);

        titleText.setText(item.getText());
        // The push time is multiplied by 1000 before formatting, so a value of 60 is passed on as
        // 60000.
        timeText.setText(DateFormatter.formatDate(Long.valueOf(item.getPush_time()) * 1000));

        // Playlist and song notices show their image in the music slot. Every other flag uses the
        // photo view with its mask.
        if (TextUtils.equals(item.getFlag(), "playlist") || TextUtils.equals(item.getFlag(), "playsong")) {
            ImageLoader.displayImage(context, musicImageView, item.getImage_url(), R.mipmap.t5unleashed_bawled);
            imageView.setVisibility(View.GONE);
            musicImageView.setVisibility(View.VISIBLE);
            photoMaskView.setVisibility(View.GONE);
            musicContainer.setVisibility(View.VISIBLE);
        } else {
            ImageLoader.displayImage(context, imageView, item.getImage_url(), R.mipmap.t5unleashed_bawled);
            imageView.setVisibility(View.VISIBLE);
            musicImageView.setVisibility(View.INVISIBLE);
            photoMaskView.setVisibility(View.VISIBLE);
            musicContainer.setVisibility(View.GONE);
        }
        // An unread value of 0 gets the cgx color and a bold title. Any other value gets clz and
        // normal weight.
        if (item.getUnread() == 0) {
            titleText.setTextColor(context.getResources().getColor(R.color.cgx));
            timeText.setTextColor(context.getResources().getColor(R.color.cgx));
            titleText.getPaint().setFakeBoldText(true);
        } else {
            titleText.setTextColor(context.getResources().getColor(R.color.clz));
            timeText.setTextColor(context.getResources().getColor(R.color.clz));
            titleText.getPaint().setFakeBoldText(false);
        }
        // A tap is ignored when ClickThrottle reports a fast click. The position passed on is the
        // one captured at bind time.
        holder.setOnClickListener(R.id.ibxi, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                if (itemListener != null) {
                    itemListener.onItemClick(item, position);
                }
            }
        });

        // 复用的 CheckBox 上还挂着上一条的监听，先移除再恢复选中状态
        selectBox.setOnCheckedChangeListener(null);
        // Checked state is looked up by layout position, the same key the checked listener later
        // reads back from the tag.
        if (selectedPositions != null && selectedPositions.containsKey(holder.getLayoutPosition())) {
            selectBox.setChecked(selectedPositions.get(holder.getLayoutPosition()));
        } else {
            selectBox.setChecked(false);
        }

        selectBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        // The listener reads the position from this tag rather than capturing it, so the tag must
        // be set on every bind.
        selectBox.setTag(holder.getLayoutPosition());
        selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking adds the bean once, guarded by contains. Unchecking removes the
                        // map entry entirely and removes the bean if present, so
                        // onSelectionChanged sees both stores already updated.
                        int id = Integer.parseInt(buttonView.getTag().toString());
                        if (isChecked) {
                            LogUtil.log("radiaoId==>" + id);
                            selectedPositions.put(id, isChecked);
                            if (!selectedItems.contains(item)) {
                                selectedItems.add(item);
                            }
                        } else {
                            selectedPositions.remove(id);
                            if (selectedItems.contains(item)) {
                                selectedItems.remove(item);
                            }
                        }

                        if (itemListener != null) {
                            itemListener.onSelectionChanged();
                        }
                    }
                }
        );
    }

    public void setItemListener(OnItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface OnItemActionListener {
        void onItemClick(NoticeList.DataBean item, int position);

        void onSelectionChanged();
    }
}
