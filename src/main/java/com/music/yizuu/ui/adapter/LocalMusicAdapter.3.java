package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.music.yizuu.R;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.music.yizuu.util.DateFormatter;
import com.music.yizuu.util.FileUtils;
import com.music.yizuu.util.LogUtil;
import com.music.yizuu.util.StringResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:     下載歌曲
 */

public class LocalMusicAdapter extends BaseAdapter<LocalMusic> {
    /**
     * The same list object the base adapter shows, so selection indices match the rows.
     */
    List<LocalMusic> musics;
    OnItemClickListener<LocalMusic> listener;
    private Map<Integer, Boolean> checkedMap = new HashMap<>();
    private List<LocalMusic> selectedMusics = new ArrayList<>();

    public LocalMusicAdapter(Context context, List<LocalMusic> datas) {
        super(context, R.layout.d12comers_background, datas);
        this.musics = datas;
    }

    @Override
    public void convert(ViewHolder holder, LocalMusic item, final int position) {
        holder.setText(R.id.iljw, item.getName() + "");
        LocalMusic localMusic = item;
        if (null != localMusic) {
            long size = localMusic.getFileSize();
            long date = localMusic.getLastModify();
            String title = localMusic.getName();
            String sizeStr = FileUtils.formatFileSize(mContext, size);
            String dateStr = DateFormatter.formatDate(date);
            // The text after the last dot, upper-cased: "song.mp3" gives "MP3". With no dot the
            // whole name is used. getName must be non-null here.
            String type = title.substring(title.lastIndexOf(".") + 1, title.length()).toUpperCase();
            // One extension, compared without regard to case, is shown with another resource
            // string.
            if (type.equalsIgnoreCase(StringResources.getInstance().getString(640))) {
                type = StringResources.getInstance().getString(666);
            }
            // Format resource 320 takes size, type and date in that order.
            holder.setText(R.id.iagb, String.format(StringResources.getInstance().getString(320), sizeStr, type, dateStr));
        }
        final CheckBox box = (CheckBox) holder.getView(R.id.ifpw);
        // The box's tag is the layout position. There are no header rows here.
        box.setTag(holder.getLayoutPosition());
        // Set before the restore below, so restoring a recycled box updates this row's music, not
        // the previous one's.
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                int radioId = Integer.parseInt(compoundButton.getTag().toString());
                if (isChecked) {
                    //当前项被勾选上
                    LogUtil.log("radiaoId==>" + radioId);
                    checkedMap.put(radioId, isChecked);
                    // The music is chosen by the position captured at bind time, while the map key
                    // comes from the tag.
                    if (!selectedMusics.contains(musics.get(position))) {
                        selectedMusics.add(musics.get(position));
                    }
                } else {
                    checkedMap.remove(radioId);
                    if (selectedMusics.contains(musics.get(position))) {
                        selectedMusics.remove(musics.get(position));
                    }
                }
            }
        });

        // Tapping this view toggles the box, which goes through the listener above.
        holder.getView(R.id.ikzp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                box.setChecked(!box.isChecked());
            }
        });
        if (null != checkedMap && checkedMap.containsKey(holder.getLayoutPosition())) {
            // 这个地方要考虑到viewholder的复用性，不能直接设置布尔值
            box.setChecked(checkedMap.get(holder.getLayoutPosition()));
        } else {
            box.setChecked(false);

        }
    }

    public void setListener(OnItemClickListener<LocalMusic> listener) {
        this.listener = listener;
    }

    public List<LocalMusic> getSelectedMusics() {
        return selectedMusics;
    }

    /**
     * A null list returns without notifying. Unchecking stores false for every index and clears
     * the selection.
     */
    public void selectAll(boolean checked) {
        if (null == musics) {
            return;
        }
        if (checked) {
            selectedMusics.clear();
            selectedMusics.addAll(musics);
            //将所有的都true并且更新界面
            for (int i = 0; i < musics.size(); i++) {
                checkedMap.put(i, checked);
            }

        } else {
            selectedMusics.clear();
            for (int i = 0; i < musics.size(); i++) {
                checkedMap.put(i, checked);
            }
        }
        notifyDataSetChanged();
    }
}
