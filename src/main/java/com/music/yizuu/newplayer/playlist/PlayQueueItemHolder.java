/*
 * Looks up the child views of one queue row once, when the holder is created, and keeps them in
 * final public fields so the binder can fill and wire them on each bind without searching the
 * layout again.
 */
package com.music.yizuu.newplayer.playlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;

public class PlayQueueItemHolder extends RecyclerView.ViewHolder {
    public final View container;
    public final TextView titleView;
    public final TextView durationView;
    public final TextView uploaderView;
    public final ImageView playingIndicator;
    public final ImageView thumbnailView;
    /**
     * Shown or hidden by the binder depending on preferences and the item id.
     */
    public final AppCompatImageView statusIcon;

    public PlayQueueItemHolder(View v) {
        super(v);

        container = v.findViewById(R.id.dHGe);

        titleView = v.findViewById(R.id.dnFL);
        durationView = v.findViewById(R.id.dOcJ);
        uploaderView = v.findViewById(R.id.dLsd);
        playingIndicator = v.findViewById(R.id.dnpm);

        thumbnailView = v.findViewById(R.id.dCIk);
        statusIcon = v.findViewById(R.id.dMBP);
    }
}
