/*
 * Binds scanned local songs to list rows and, in two nested adapters, lets the user tick songs for
 * bulk actions. The top-level adapter fills each row with the name, a formatted size/type/date
 * line, the song's folder and a cover taken from a path-keyed bitmap map handed in by the caller,
 * and it forwards two click areas to one listener. EditAdapter and LocalSongAdapter each keep
 * selection twice: a position-to-boolean map that restores check boxes when recycled rows rebind,
 * and a list of the selected LocalMusic objects that callers read. Their selectAll methods write
 * both structures and then rebind every row.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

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

public class LocalMusicAdapter extends BaseAdapter<LocalMusic> {
    OnItemClickListener<LocalMusic> listener;
    /**
     * Keyed by each song's local path. While the map is null or has no entry for a path, that row
     * shows the default drawable. The setter stores the caller's map itself, so entries added
     * later appear on the next rebind.
     */
    private Map<String, Bitmap> coverCache;

    public LocalMusicAdapter(Context context, List<LocalMusic> deviceMusixList) {
        super(context, R.layout.g9headers_next, deviceMusixList);
    }

    public void setCoverCache(Map<String, Bitmap> coverCache) {
        this.coverCache = coverCache;
    }

    @Override
    public void convert(ViewHolder viewHolder, final LocalMusic localMusic, final int position) {

        if (localMusic != null) {
            // Concatenating with "" keeps setText from receiving null; a null name shows as the
            // text "null".
            viewHolder.setText(R.id.iljw, "" + localMusic.getName());
            long fileSize = localMusic.getFileSize();
            long dateModified = localMusic.getLastModify();
            String localPath = localMusic.getLocalPath();
            String size = FileUtils.formatSize(context, fileSize);
            String date = DateFormatter.format(dateModified);
            // The resource string is a format with three slots, filled with the formatted size,
            // the fixed label "MP3" and the formatted date.
            String titles = String.format(StringResources.getInstance().getString(320), size, "MP3", date);
            // Cuts off the file name to leave the parent folder, so the path must contain a slash:
            // "/storage/emulated/0/Music/a.mp3" becomes "/storage/emulated/0/Music". With no
            // slash, lastIndexOf returns -1 and substring throws.
            String substring = localPath.substring(0, localPath.lastIndexOf("/"));
            viewHolder.setText(R.id.iagb, titles);
            // Show the folder relative to the storage root (e.g. the part after ".../0")
            if (!TextUtils.isEmpty(substring) && substring.contains("/0")){
                // split treats "/0" as a pattern and cuts at every match.
                // "/storage/emulated/0/Music" gives ["/storage/emulated", "/Music"], so "/Music"
                // is shown. A folder ending in "/0" yields one piece, because trailing empty
                // strings are dropped, and the full path is kept.
                String[] split = substring.split("/0");
                if (split.length > 1){
                    substring = split[1];
                }
            }
            viewHolder.setText(R.id.iosq, substring);
            ImageView imageView = viewHolder.getView(R.id.ikex);
            // Setting the default image in the else branch matters because rows are recycled;
            // without it a row would keep the cover of the song it showed before.
            if (coverCache != null && coverCache.get(localMusic.getLocalPath()) != null) {
                imageView.setImageBitmap(coverCache.get(localMusic.getLocalPath()));
            }else{
                imageView.setImageResource(R.drawable.o5epigram_property);
            }

        }

        // Both click areas report the same position and song. The listener is read at click time,
        // so one set after binding still receives clicks, and clicks are dropped while it is null.
        viewHolder.setOnClickListener(R.id.ikzp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, localMusic, v);
                }
            }
        });
        viewHolder.setOnClickListener(R.id.iecg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, localMusic, v);
                }
            }
        });


    }

    public void setListener(OnItemClickListener<LocalMusic> listener) {
        this.listener = listener;
    }

    /**
     * Reads the picture embedded in the audio file at localPath, decodes it into a bitmap and puts
     * it in imageView. When the file has no embedded picture, the view is left as it is. Any
     * exception, such as one from an unreadable path, is only logged.
     */
    private void loadCover(String localPath, ImageView imageView) {
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(localPath);
            byte[] rawArt;
            Bitmap art;
            rawArt = mmr.getEmbeddedPicture();
            if (rawArt!= null)
            {
                art = BitmapFactory.decodeByteArray(rawArt, 0, rawArt.length);
                imageView.setImageBitmap(art);
            }
        }catch (Exception e){
            Log.d("wtf",localPath+"                  loadingCover: "+e.getMessage());
        }
    }

    /**
     * Rows with a check box shown in edit mode (was a second class of this name).
     */
    public static class EditAdapter extends BaseAdapter<LocalMusic> {

        /**
         * Switches each row between its normal area and its check box; setEditMode stores the
         * value and rebinds every row.
         */
        private boolean isEditMode = false;
        OnItemClickListener<LocalMusic> itemClickListener;
        /**
         * Keys are adapter positions; a missing key binds as unchecked.
         */
        Map<Integer, Boolean> checkedStates = new HashMap<>();
        private List<LocalMusic> selectedItems = new ArrayList<>();

        public EditAdapter(Context context, List<LocalMusic> dataBeanList) {
            super(context, R.layout.f13glared_header, dataBeanList);
        }

        /**
         * Returns the list object itself, not a copy, so ticks and unticks made afterwards change
         * what the caller holds.
         */
        public List<LocalMusic> getSelectedItems() {
            return selectedItems;
        }

        /**
         * Writes true or false for every index from 0 to size-1 instead of removing keys, then
         * rebinds all rows so each box takes the stored value. With an empty list, only the
         * selection list is cleared.
         */
        public void selectAll(boolean isChecked) {
            if (isChecked) {
                selectedItems.clear();
                selectedItems.addAll(getData());
                for (int i = 0; i < getData().size(); i++) {
                    checkedStates.put(i, true);
                }
            } else {
                selectedItems.clear();
                for (int i = 0; i < getData().size(); i++) {
                    checkedStates.put(i, false);
                }
            }
            notifyDataSetChanged();
        }


        /**
         * Clears positions only. selectedItems keeps its songs and nothing is rebound, so visible
         * boxes keep their state until the rows next bind.
         */
        public void clearChecked() {
            checkedStates.clear();
        }

        /** Takes the selected songs out of the list and starts a new, empty selection (the list handed out stays as it is). */
        public void removeSelected() {
            // removeAll matches by LocalMusic.equals. The position map is cleared afterwards
            // because removal shifts the positions its keys refer to.
            getData().removeAll(selectedItems);
            selectedItems = new ArrayList<>();
            checkedStates.clear();
            notifyDataSetChanged();
        }

        public void setEditMode(boolean editMode) {
            isEditMode = editMode;
            notifyDataSetChanged();
        }

        @Override
        public void bindView(ViewHolder holder, final LocalMusic item, final int position) {
            //序号
            holder.setText(R.id.ijbh, "" + (position + 1));
            //歌曲名
            holder.setText(R.id.iqbc, item.getName() + "");
            final CheckBox itemCheckBx = holder.getView(R.id.iiyq);

            // The normal area and the check box are never both visible; edit mode shows only the
            // box.
            holder.getView(R.id.iabv).setVisibility(!isEditMode ? View.VISIBLE : View.GONE);
            itemCheckBx.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
            // The tag carries this bind's position into the change listener, which reads it back
            // with Integer.parseInt.
            itemCheckBx.setTag(position);

            // Installed before the state is restored below. When a recycled box changes state
            // during the restore, the callback therefore updates this row's song and position
            // rather than those of the song the view showed earlier.
            itemCheckBx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int radiaoId = Integer.parseInt(buttonView.getTag().toString());

                    // Ticking stores true and adds the song once. Unticking removes both the key
                    // and the song, so the map holds only true entries apart from those written by
                    // selectAll(false).
                    if (isChecked == true) {
                        LogUtil.log("radiaoId==>" + radiaoId);
                        checkedStates.put(radiaoId, isChecked);
                        if (!selectedItems.contains(item)) {
                            selectedItems.add(item);
                        }
                    } else {
                        checkedStates.remove(radiaoId);
                        if (selectedItems.contains(item)) {
                            selectedItems.remove(item);
                        }
                    }
                }
            });


            // Restoring from the map makes a recycled view show this position's state instead of
            // whatever the reused box held.
            if (this.checkedStates != null && this.checkedStates.containsKey(position)) {
                itemCheckBx.setChecked(checkedStates.get(position));
            } else {
                itemCheckBx.setChecked(false);
            }

            // The normal area and ioou both report the same position and song to one listener.
            holder.setOnClickListener(R.id.iabv, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, item, view);
                    }
                }
            });

            holder.setOnClickListener(R.id.ioou, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, item, view);
                    }
                }
            });
        }

        public void setOnItemClickListener(OnItemClickListener<LocalMusic> itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * 描述:     下載歌曲
     * Rows picked with a check box (was a third class of this name).
     */
    public static class LocalSongAdapter extends BaseAdapter<LocalMusic> {
        /**
         * The same list object passed to the base adapter; selectAll and the change listener read
         * songs from it.
         */
        List<LocalMusic> musics;
        OnItemClickListener<LocalMusic> listener;
        /**
         * Keyed by the holder's layout position at bind time.
         */
        private Map<Integer, Boolean> checkedMap = new HashMap<>();
        private List<LocalMusic> selectedMusics = new ArrayList<>();

        public LocalSongAdapter(Context context, List<LocalMusic> datas) {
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
                // The type label is the upper-cased text after the last dot, so "song.flac" gives
                // "FLAC". A name with no dot gives the whole name upper-cased. A label equal,
                // ignoring case, to resource string 640 is replaced by resource string 666.
                String type = title.substring(title.lastIndexOf(".") + 1, title.length()).toUpperCase();
                if (type.equalsIgnoreCase(StringResources.getInstance().getString(640))) {
                    type = StringResources.getInstance().getString(666);
                }
                holder.setText(R.id.iagb, String.format(StringResources.getInstance().getString(320), sizeStr, type, dateStr));
            }
            final CheckBox box = holder.getView(R.id.ifpw);
            // The map key comes from the holder's layout position, while the song that is added or
            // removed comes from musics at the bound position.
            box.setTag(holder.getLayoutPosition());
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    int radioId = Integer.parseInt(compoundButton.getTag().toString());
                    if (isChecked) {
                        //当前项被勾选上
                        LogUtil.log("radiaoId==>" + radioId);
                        checkedMap.put(radioId, isChecked);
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

            // A tap on the row flips the box, which runs the change listener above, so the row and
            // the box update selection the same way.
            holder.getView(R.id.ikzp).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    box.setChecked(!box.isChecked());
                }
            });
            // Runs after the listener is installed, so restoring a recycled box also updates
            // selection for this row's song.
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
         * Returns at once on a null list. Otherwise it marks every index true or false and rebinds
         * all rows.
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
}
