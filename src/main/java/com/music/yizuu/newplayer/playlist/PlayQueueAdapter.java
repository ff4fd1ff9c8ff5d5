/*
 * Shows a play queue in a RecyclerView, with an optional footer row after the last stream, and
 * marks the playing item and items already downloaded. The constructor loads finished downloads
 * from the local database into a map keyed by a trimmed id. It passes that map to a
 * PlayQueueItemBinder, which fills each row, and then subscribes to the queue's event broadcast.
 * Queue events become targeted RecyclerView notifications until dispose() or completion ends the
 * subscription.
 */
package com.music.yizuu.newplayer.playlist;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadedSong;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.newplayer.playlist.events.AppendEvent;
import com.music.yizuu.newplayer.playlist.events.ErrorEvent;
import com.music.yizuu.newplayer.playlist.events.MoveEvent;
import com.music.yizuu.newplayer.playlist.events.PlayQueueEvent;
import com.music.yizuu.newplayer.playlist.events.RemoveEvent;
import com.music.yizuu.newplayer.playlist.events.SelectEvent;

import io.reactivex.annotations.NonNull;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayQueueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * Value of the downStatus column that marks a finished download; it is used in the database
     * query and again to check each returned row.
     */
    private static final int DOWNLOADED = 8;

    private static final String TAG = PlayQueueAdapter.class.toString();

    private final PlayQueue playQueue;
    private final PlayQueueItemBinder streamHelper;

    private Disposable disposable;

    private boolean footerVisible = false;
    private View footerView = null;
    /**
     * Downloaded songs keyed by their id minus its last three characters, handed to streamHelper
     * so rows can show download state when bound.
     */
    private Map<String, DownloadedSong> downloadedStreams = new HashMap<>();

    /**
     * Holder for the single footer row; it wraps footerView itself rather than an inflated layout.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {
        public View contentView;

        public FooterHolder(View view) {
            super(view);
            contentView = view;
        }
    }

    /**
     * The download map is filled before the binder is created so the binder receives the loaded
     * entries. Subscribing comes last so events arrive only after playQueue is assigned.
     */
    public PlayQueueAdapter(Context context, PlayQueue playQueue) {
        List<DownloadedSong> list = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadedSong.class)
                .whereEquals("downStatus", DOWNLOADED));
        if(list!=null) {
            for(DownloadedSong item : list) {
                String id=item.getYoutubeId();
                if(id==null || (item.getDownStatus() != DOWNLOADED) || TextUtils.isEmpty(id))continue;
                // key by the id without its last three characters
                int suffixStart = id.length()-3;
                // Ids of three characters or fewer are skipped because suffixStart must be positive. For
                // example, "abcdefxyz" is stored under "abcdef".
                if(suffixStart >0 && id.length() > suffixStart)downloadedStreams.put(id.substring(0, suffixStart), item);
            }
        }
        streamHelper = new PlayQueueItemBinder(context);
        streamHelper.setDownloadedSongs(downloadedStreams);
        this.playQueue = playQueue;
        subscribeToQueue();
    }

    /**
     * Maps each queue event to the narrowest RecyclerView notification so only affected rows
     * rebind; RECOVERY does nothing and any other type falls back to a full refresh.
     */
    private void handleEvent(PlayQueueEvent event) {
        switch (event.type()) {
            case RECOVERY:
                break;
            case SELECT:
                SelectEvent selectEvent = (SelectEvent) event;
                // The payload 0 asks for a partial rebind; both the old and new selected rows are
                // refreshed so the playing indicator moves.
                notifyItemChanged(selectEvent.getOldIndex(), Integer.valueOf(0));
                notifyItemChanged(selectEvent.getNewIndex(), Integer.valueOf(0));
                break;
            case APPEND:
                AppendEvent appendEvent = (AppendEvent) event;
                // Announces getAmount() new rows starting at the position given by
                // playQueue.size() when the event is handled.
                notifyItemRangeInserted(playQueue.size(), appendEvent.getAmount());
                break;
            case ERROR:
                ErrorEvent errorEvent = (ErrorEvent) event;
                // Only a non-skippable error removes the failed row; in every case the error row
                // and the current queue row are refreshed.
                if (!errorEvent.isSkippable()) {
                    notifyItemRemoved(errorEvent.getErrorIndex());
                }
                notifyItemChanged(errorEvent.getErrorIndex());
                notifyItemChanged(errorEvent.getQueueIndex());
                break;
            case REMOVE:
                RemoveEvent removeEvent = (RemoveEvent) event;
                notifyItemRemoved(removeEvent.getRemoveIndex());
                notifyItemChanged(removeEvent.getQueueIndex());
                break;
            case MOVE:
                MoveEvent moveEvent = (MoveEvent) event;
                notifyItemMoved(moveEvent.getFromIndex(), moveEvent.getToIndex());
                break;
            default:
                notifyDataSetChanged();
                break;
        }
    }

    /**
     * Once disposable is null, onNext drops any later events; calling this again does nothing
     * more.
     */
    public void dispose(){
        if(disposable != null) disposable.dispose();
        disposable = null;
    }

    @Override
    public int getItemCount() {
        // The footer adds a row only when a view is set and it is visible; for example, 5 streams
        // with a visible footer give 6 rows.
        return footerView != null && footerVisible ? 1 + playQueue.getStreams().size() : playQueue.getStreams().size();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer takes the slot right after the last stream, so with 5 streams it is position
        // 5.
        if (footerView != null && position == playQueue.getStreams().size() && footerVisible) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    public List<PlayQueueItem> getQueueItems() {
        return playQueue.getStreams();
    }

    public void setFooterView(View view) {
        this.footerView = view;
        // Rebinds the footer slot, which is the position equal to the queue size.
        notifyItemChanged(playQueue.size());
    }

    public void setListener(PlayQueueItemBinder.PlayQueueItemListener playQueueItemListener) {
        this.streamHelper.setListener(playQueueItemListener);
    }

    public void setFooterVisible(boolean visible) {
        this.footerVisible = visible;
        notifyItemChanged(playQueue.size());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // A row is selected only when its position equals the queue's current index; INVISIBLE
        // keeps the indicator's space in the layout.
        if (viewHolder instanceof PlayQueueItemHolder) {
            PlayQueueItemHolder playQueueItemHolder = (PlayQueueItemHolder) viewHolder;
            streamHelper.bindView(playQueueItemHolder, playQueue.getStreams().get(position));
            boolean selected = playQueue.getIndex() == position;
            playQueueItemHolder.playingIndicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            playQueueItemHolder.itemView.setSelected(selected);
        } else if (viewHolder instanceof FooterHolder && position==playQueue.getStreams().size() && footerView != null && footerVisible) {
            FooterHolder footerHolder = (FooterHolder) viewHolder;
            footerHolder.contentView = footerView;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any type other than TYPE_ITEM or TYPE_FOOTER is logged and yields null.
        if (viewType != TYPE_ITEM) {
            if (viewType != TYPE_FOOTER) {
                Log.e(TAG, "Attempting to create view holder with undefined type: " + viewType);
                return null;
            }
            return new FooterHolder(footerView);
        }
        return new PlayQueueItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.s22display_wisest, viewGroup, false));
    }

    public void subscribeToQueue() {
        // Events are handled only while a subscription is held. onSubscribe disposes any earlier
        // subscription, so calling this again leaves one active. Completion disposes it, and
        // errors are ignored.
        Observer<PlayQueueEvent> observer = new Observer<PlayQueueEvent>(){
            @Override
            public void onNext(@NonNull PlayQueueEvent e) {
                if(disposable != null) {
                    handleEvent(e);
                }

            }
            @Override
            public void onError(@NonNull Throwable e) {
            }
            @Override
            public void onComplete() {
                dispose();

            }
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                if(disposable != null) {
                    disposable.dispose();
                }
                disposable=d;
            }
        };
        playQueue.getBroadcastReceiver().toObservable().subscribe(observer);
    }

    /**
     * Re-queries finished downloads and merges them into the existing map under the same
     * trimmed-id keys, keeping entries already there. Every row is then rebound to show the new
     * state.
     */
    public void refreshDownloads() {
        List<DownloadedSong> list = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadedSong.class)
                .whereEquals("downStatus", DOWNLOADED));
        if(list!=null) {
            for(DownloadedSong item : list) {
                String id=item.getYoutubeId();
                if(item.getDownStatus() != DOWNLOADED || TextUtils.isEmpty(id))continue;
                int suffixStart = id.length()-3;
                if(suffixStart >0 && id.length() > suffixStart)downloadedStreams.put(id.substring(0, suffixStart), item);
            }
            if(streamHelper!=null) {
                streamHelper.setDownloadedSongs(downloadedStreams);
                notifyDataSetChanged();
            }

        }
    }
}
