/*
 * A dialog with a two-row list: tapping a row passes its position to the listener, if one is set,
 * as the priority, then closes. Either setter can set the listener after construction, since it is
 * read at tap time.
 */
package com.music.yizuu.ui.popwindow;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.music.yizuu.newplayer.playlist.PlayQueueItem;

/**
 * Asks where a queue item goes: the listener hears the chosen priority (0 play next, 1 add to the
 * end of the queue).
 */
public class PlayQueuePopup extends Dialog {
    private PickerListener listener;

    public PlayQueuePopup(Context context, String first, String second, PlayQueueItem item, boolean flag, String extra) {
        super(context);
        ListView list = new ListView(context);
        // Row 0 maps to priority 0 and row 1 to priority 1.
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new String[]{"0", "1"}));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The dialog closes even when no listener is set.
            if (listener != null) listener.click(position);
            dismiss();
        });
        setContentView(list);
    }

    public void setListener(PickerListener listener) {
        setPickerListener(listener);
    }

    public void setPickerListener(PickerListener listener) {
        this.listener = listener;
    }

    public interface PickerListener {
        void click(int priority);
    }
}
