/*
 * Fills a queue row holder from a PlayQueueItem and routes its touches and clicks to one shared
 * listener. bindView sets the title, uploader and duration text and picks how the thumbnail is
 * loaded from the shape of its value. It also shows a status icon whose image depends on the item
 * type and on the downloaded-songs map keyed by item id, and it rebinds every click handler to the
 * current item. The listener and the map can be set at any time: handlers read the listener field
 * when they fire, and the map is read on each bind.
 */
package com.music.yizuu.newplayer.playlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.data.bean.DownloadedSong;
import com.music.yizuu.newplayer.util.TimeFormatter;
import com.music.yizuu.util.BitmapUtils;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.SharedPrefs;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.HashMap;
import java.util.Map;

public class PlayQueueItemBinder {

    private static final String TAG = PlayQueueItemBinder.class.toString();
    private Context context;
    private PlayQueueItemListener listener;
    private Map<String, DownloadedSong> downloadedSongs = new HashMap<>();

    public PlayQueueItemBinder(Context context) {
        this.context = context;
    }

    private DisplayImageOptions buildDisplayOptions(final int width, final int height) {
        final BitmapProcessor processor = new BitmapProcessor() {
            @Override
            public Bitmap process(Bitmap bitmap) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, false);
                bitmap.recycle();
                return scaled;
            }
        };
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.i0headers_reward)
                .showImageForEmptyUri(R.drawable.i0headers_reward)
                .showImageOnFail(R.drawable.i0headers_reward)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .postProcessor(processor)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    /**
     * Calls performClick on every touch event but notifies the listener only on ACTION_DOWN;
     * returning false leaves the event unconsumed, so the view's own handling still runs.
     */
    private View.OnTouchListener createTouchListener(final PlayQueueItemHolder holder) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                v.performClick();
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && listener != null) {
                    listener.onHolderTouch(holder);
                }
                return false;
            }
        };
    }

    public void bindView(final PlayQueueItemHolder holder, final PlayQueueItem item) {
        if (!TextUtils.isEmpty(item.getTitle())) {
            // Drops the text up to and including "=ytb" in the same way getTitle does; a title
            // that ends with the marker is shown whole.
            if(item.getTitle().contains("=ytb")){
                int index = item.getTitle().indexOf("=ytb") + 4;
                if(item.getTitle().length() > index){
                    String title = item.getTitle().substring(index,item.getTitle().length());
                    holder.titleView.setText("" + title);
                }else{
                    holder.titleView.setText("" + item.getTitle());
                }
            }else {
                holder.titleView.setText("" + item.getTitle());
            }
        } else {
            holder.titleView.setText("");
        }
        if (!TextUtils.isEmpty(item.getUploader())) {
            holder.uploaderView.setText(item.getUploader());
        } else {
            holder.uploaderView.setText("");
        }
        // Zero or negative durations hide the view rather than showing a formatted zero.
        if (item.getDuration() > 0) {
            holder.durationView.setVisibility(View.VISIBLE);
            holder.durationView.setText(TimeFormatter.formatDuration(item.getDuration()));
        } else {
            holder.durationView.setVisibility(View.GONE);
        }

        // Thumbnails are skipped entirely when no context was given.
        if(context != null){
            // a local path outside the app folder gets a thumbnail made from the file itself
            if(!TextUtils.isEmpty(item.getThumbnailUrl()) && !item.getThumbnailUrl().contains("http")){
                // A local path containing this folder segment is loaded by path; any other local
                // path is shown as a 200 by 100 bitmap built from item.url, not from the thumbnail
                // value.
                if(item.getThumbnailUrl().contains("/MateMusic")){
                    ImageLoader.displayImage(context, holder.thumbnailView, item.getThumbnailUrl(), R.drawable.i0headers_reward);
                }else{
                    Bitmap bitmap = BitmapUtils.createThumbnail(item.url, 200, 100);
                    ImageLoader.displayBitmap(context, holder.thumbnailView, bitmap, R.drawable.i0headers_reward);
                }
            }else {
                // Empty values and any value containing http are passed to the loader as they are.
                ImageLoader.displayImage(context,holder.thumbnailView,item.getThumbnailUrl(),R.drawable.i0headers_reward);
            }
        }

        boolean isDownloadMode = PrefsUtil.getBoolean(App.getInstance(), "DOWNLOAD_MODE", false);
        // The icon shows when either preference is true: for example, PRIORITY_SWITCH_STATUS false
        // and DOWNLOAD_MODE true gives true. An item with an empty or null id always hides it.
        boolean isSwitch = ((boolean) SharedPrefs.get(App.getInstance(), "PRIORITY_SWITCH_STATUS", false)) ? true : isDownloadMode;
        isSwitch = TextUtils.isEmpty(item.getId()) ? false : isSwitch;
        holder.statusIcon.setVisibility(isSwitch ? View.VISIBLE : View.GONE);

        // Type 3 items and items whose id is a key in downloadedSongs share one image, and all
        // others get the other image; the image is set even while the icon is hidden.
        if(item.getType() == 3){
            holder.statusIcon.setImageResource(R.drawable.n12eggnog_smartly);
        }else{
            if(downloadedSongs.get(item.getId()) != null){
                holder.statusIcon.setImageResource(R.drawable.n12eggnog_smartly);
            }else {
                holder.statusIcon.setImageResource(R.drawable.a19never_user);
            }
        }

        // Handlers are replaced on every bind, so a recycled holder always reports the item it
        // currently shows.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onItemClick(item, v);
            }
        });
        holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onItemClick(item, v);
            }
        });
        holder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long click counts as handled only when a listener received it.
                if(listener != null){
                    listener.onItemLongClick(item, v);
                    return true;
                }
                return false;
            }
        });
        holder.titleView.setOnTouchListener(createTouchListener(holder));
        holder.statusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onIconClick(item, v);
            }
        });
    }

    public void setDownloadedSongs(Map<String, DownloadedSong> downloadedSongs) {
        this.downloadedSongs = downloadedSongs;
    }

    public void setListener(PlayQueueItemListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for row interactions: a touch down on the title, clicks on the row or thumbnail,
     * long clicks on the row, and clicks on the status icon.
     */
    public interface PlayQueueItemListener {
        void onHolderTouch(final PlayQueueItemHolder itemHolder);

        void onItemClick(final PlayQueueItem item, final View itemView);

        void onItemLongClick(final PlayQueueItem item, final View itemView);

        void onIconClick(final PlayQueueItem item, final View itemView);
    }
}
