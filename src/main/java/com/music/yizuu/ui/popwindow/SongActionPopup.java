/*
 * Shows one padded text row with the watch page address built from the video id. Tapping it opens
 * that page with an ACTION_VIEW intent and closes the dialog.
 */
package com.music.yizuu.ui.popwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

/**
 * About the playing song's video: its page address; a tap opens the page.
 */
public class SongActionPopup extends Dialog {

    public SongActionPopup(final Context context, String videoId) {
        super(context);
        final String page = "https://www.youtube.com/watch?v=" + videoId;
        TextView link = new TextView(context);
        link.setPadding(48, 48, 48, 48);
        link.setText(page);
        link.setOnClickListener(v -> {
            // An installed app that can view the address receives it; if none can, startActivity
            // throws ActivityNotFoundException and dismiss is not reached.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page)));
            dismiss();
        });
        setContentView(link);
    }
}
