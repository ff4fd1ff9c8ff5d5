/*
 * Keeps the queue's items in streams and the current position in queueIndex; while shuffled,
 * backup holds the unshuffled order. Mutating methods are synchronized, adjust the index so it
 * keeps pointing at the same item where they can, and then call broadcast. Events reach
 * subscribers only once init has created the subject; getBroadcastReceiver runs init on demand,
 * and dispose completes and drops the subject. Subclasses decide through isComplete and fetch
 * whether more items can arrive.
 */
package com.music.yizuu.newplayer.playlist;

import com.music.yizuu.newplayer.playlist.events.AppendEvent;
import com.music.yizuu.newplayer.playlist.events.ErrorEvent;
import com.music.yizuu.newplayer.playlist.events.InitEvent;
import com.music.yizuu.newplayer.playlist.events.MoveEvent;
import com.music.yizuu.newplayer.playlist.events.PlayQueueEvent;
import com.music.yizuu.newplayer.playlist.events.RemoveEvent;
import com.music.yizuu.newplayer.playlist.events.ReorderEvent;
import com.music.yizuu.newplayer.playlist.events.SelectEvent;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.subjects.BehaviorSubject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Ordered list of queue items with a current index. Every change is broadcast as a
 * PlayQueueEvent to the adapter and the player.
 */
public abstract class PlayQueue implements Serializable {
    private ArrayList<PlayQueueItem> streams;
    /**
     * Null means not shuffled, which is exactly what isShuffled reads.
     */
    private ArrayList<PlayQueueItem> backup;
    private int queueIndex;

    /**
     * Transient, so a deserialized queue has no subject until init runs again.
     */
    private transient BehaviorSubject<PlayQueueEvent> eventBroadcast;
    private transient Flowable<PlayQueueEvent> broadcastReceiver;

    PlayQueue(final int index, final List<PlayQueueItem> startWith) {
        streams = new ArrayList<>();
        if (startWith != null) {
            streams.addAll(startWith);
        }
        queueIndex = index;
    }

    public void init() {
        eventBroadcast = BehaviorSubject.create();
        // Every subscriber first gets an InitEvent, then the subject's latest event; BUFFER holds
        // events that a slow subscriber has not taken yet.
        broadcastReceiver = eventBroadcast.toFlowable(BackpressureStrategy.BUFFER).startWith(new InitEvent());
    }

    public void dispose() {
        if (eventBroadcast != null) {
            // Completing first ends the stream for current subscribers before the references are
            // cleared.
            eventBroadcast.onComplete();
        }
        eventBroadcast = null;
        broadcastReceiver = null;
    }

    public abstract boolean isComplete();

    public abstract void fetch();

    public int getIndex() {
        return queueIndex;
    }

    public PlayQueueItem getItem() {
        return getItem(getIndex());
    }

    public PlayQueueItem getItem(int index) {
        // An out-of-range index, such as -1 from indexOf, gives null instead of throwing.
        if (index < 0 || index >= streams.size()) {
            return null;
        }
        return streams.get(index);
    }

    public int indexOf(final PlayQueueItem item) {
        return streams.indexOf(item);
    }

    public int size() {
        return streams.size();
    }

    public boolean isEmpty() {
        return streams.isEmpty();
    }

    public boolean isShuffled() {
        return backup != null;
    }

    public List<PlayQueueItem> getStreams() {
        // A read-only view; changes must go through the synchronized methods so that an event goes
        // out for each one.
        return Collections.unmodifiableList(streams);
    }

    /**
     * The events of this queue; init() must have run.
     */
    public Flowable<PlayQueueEvent> getBroadcastReceiver() {
        if (broadcastReceiver == null) {
            init();
        }
        return broadcastReceiver;
    }

    /**
     * Out-of-range indices wrap around the queue, so stepping past the end starts over.
     */
    public synchronized void setIndex(final int index) {
        final int oldIndex = getIndex();
        int newIndex = index;
        if (index < 0) {
            newIndex = 0;
        }
        if (index >= streams.size()) {
            // When the queue can still grow, the index stops at the last item. With 5 items,
            // setIndex(7) gives 2 on a complete queue and 4 on one that can still grow.
            newIndex = isComplete() ? index % streams.size() : streams.size() - 1;
        }
        queueIndex = newIndex;
        broadcast(new SelectEvent(oldIndex, newIndex));
    }

    public synchronized void offsetIndex(final int offset) {
        // On a complete queue, offsetIndex(1) from the last item wraps to 0.
        setIndex(getIndex() + offset);
    }

    public synchronized void append(final List<PlayQueueItem> items) {
        List<PlayQueueItem> itemList = new ArrayList<>(items);
        if (isShuffled()) {
            // New items go to backup in order and join streams shuffled, so unshuffle still
            // includes them.
            backup.addAll(itemList);
            Collections.shuffle(itemList);
        }
        streams.addAll(itemList);
        // Only the count is sent; the new items sit at the end of streams.
        broadcast(new AppendEvent(itemList.size()));
    }

    public synchronized void error(final boolean skippable) {
        final int index = getIndex();
        if (skippable) {
            // A skippable error moves on to the next item; otherwise the failing item is removed.
            // The event carries the failed index and the resulting one.
            queueIndex++;
        } else {
            removeInternal(index);
        }
        broadcast(new ErrorEvent(index, getIndex(), skippable));
    }

    public synchronized void remove(final int index) {
        if (index >= streams.size() || index < 0) {
            return;
        }
        removeInternal(index);
        broadcast(new RemoveEvent(index, getIndex()));
    }

    private synchronized void removeInternal(final int removeIndex) {
        final int currentIndex = queueIndex;
        final int size = size();
        // Removing an item before the current one shifts the index back: with current 3, removing
        // 1 gives 2. Removing the current item when it is last wraps the index to 0.
        if (currentIndex > removeIndex) {
            queueIndex--;
        } else if (currentIndex >= size) {
            queueIndex = currentIndex % (size - 1);
        } else if (currentIndex == removeIndex && currentIndex == size - 1) {
            queueIndex = 0;
        }
        if (backup != null) {
            // This runs before streams.remove, while removeIndex still names the item; backup
            // drops its first equal element.
            backup.remove(getItem(removeIndex));
        }
        streams.remove(removeIndex);
    }

    public synchronized void move(final int source, final int target) {
        if (source < 0 || target < 0) {
            return;
        }
        if (source >= streams.size() || target >= streams.size()) {
            return;
        }
        final int current = getIndex();
        // The current item follows its own move, and moving another item across it shifts the
        // index by one: with current 2, moving 0 to 4 gives 1.
        if (source == current) {
            queueIndex = target;
        } else if (source < current && target >= current) {
            queueIndex--;
        } else if (source > current && target <= current) {
            queueIndex++;
        }
        streams.add(target, streams.remove(source));
        broadcast(new MoveEvent(source, target));
    }

    /**
     * Shuffles all items but the current one, which moves to the front.
     */
    public synchronized void shuffle() {
        if (backup == null) {
            // The backup is taken only on the first shuffle, so shuffling again keeps the original
            // order for unshuffle.
            backup = new ArrayList<>(streams);
        }
        final int originIndex = getIndex();
        final PlayQueueItem current = getItem();
        Collections.shuffle(streams);
        final int newIndex = streams.indexOf(current);
        // When getItem gave null for an out-of-range index, indexOf finds nothing and the shuffled
        // order stays as it is.
        if (newIndex != -1) {
            streams.add(0, streams.remove(newIndex));
        }
        queueIndex = 0;
        broadcast(new ReorderEvent());
    }

    public synchronized void unshuffle() {
        if (backup == null) {
            return;
        }
        final PlayQueueItem current = getItem();
        streams = backup;
        backup = null;
        final int newIndex = streams.indexOf(current);
        // The current item keeps its place in the restored order; if it is not found there, index
        // 0 is used.
        queueIndex = newIndex != -1 ? newIndex : 0;
        broadcast(new ReorderEvent());
    }

    private void broadcast(final PlayQueueEvent event) {
        // Before init, events are dropped, and later subscribers never see them.
        if (eventBroadcast != null) {
            eventBroadcast.onNext(event);
        }
    }
}
