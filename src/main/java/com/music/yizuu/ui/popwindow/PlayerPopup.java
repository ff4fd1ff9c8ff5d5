/*
 * Shows a dialog with the item's name above two tappable rows, tagged 0 (play next) and 1 (add to
 * queue). A tap puts the item in a one-item queue that starts at index 0 and sends it to the
 * background player service. The listener then gets the tag and the dialog closes. With a null
 * item the service step is skipped, but the listener still hears the tap and the dialog still
 * closes.
 */
package com.music.yizuu.ui.popwindow;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.music.yizuu.R;
import com.music.yizuu.newplayer.player.BackgroundPlayer;
import com.music.yizuu.newplayer.playlist.ExternalPlayQueue;
import com.music.yizuu.newplayer.playlist.PlayQueueItem;
import com.music.yizuu.newplayer.util.PlayServiceIntents;

import java.util.Collections;

/**
 * Asks what to do with one item: play it next (0) or add it to the end of the queue (1). The
 * item goes to the background player, then the listener hears the choice.
 */
public class PlayerPopup extends Dialog {

    /**
     * Screens override it under different names; each hands on to the next.
     */
    public interface QueuePopupListener {
        /**
         * The popup only calls this first method. A screen can override any level of the chain,
         * but overriding an earlier one cuts off the later ones.
         */
        default void onPositionSelected(int position) {
            onItemClick(position);
        }

        default void onItemClick(int index) {
            onQueueAction(index);
        }

        default void onQueueAction(int queue) {
        }
    }

    private final PlayQueueItem item;
    private QueuePopupListener listener;

    public PlayerPopup(Context context, String id, String name, PlayQueueItem item, boolean isVideo, String thumbnailUrl) {
        super(context);
        this.item = item;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(name);
        content.addView(title);
        addOption(content, R.string.player_play_next, 0);
        addOption(content, R.string.player_add_to_queue, 1);
        setContentView(content);
    }

    /**
     * The click lambda captures position, so the tag fixed here is the value onSelected receives.
     */
    private void addOption(LinearLayout content, int text, final int position) {
        TextView option = new TextView(getContext());
        option.setText(text);
        option.setPadding(0, 24, 0, 24);
        option.setOnClickListener(v -> onSelected(position));
        content.addView(option);
    }

    private void onSelected(int position) {
        if (item != null) {
            ExternalPlayQueue queue = new ExternalPlayQueue(0, Collections.singletonList(item));
            Context context = getContext();
            // Tag 0 picks the play-next intent; any other tag, here only 1, picks the append
            // intent.
            android.content.Intent intent = position == 0
                    ? PlayServiceIntents.getPlayNextIntent(context, BackgroundPlayer.class, queue)
                    : PlayServiceIntents.getAppendIntent(context, BackgroundPlayer.class, queue);
            // From API 26 a service started this way has to be started with
            // startForegroundService, and the platform expects it to call startForeground soon
            // after.
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
        if (listener != null) {
            listener.onPositionSelected(position);
        }
        dismiss();
    }

    /**
     * Both setters write the same field, so whichever one is called last wins.
     */
    public void setQueueListener(QueuePopupListener listener) {
        this.listener = listener;
    }

    public void setQueuePopupListener(QueuePopupListener listener) {
        this.listener = listener;
    }
}
