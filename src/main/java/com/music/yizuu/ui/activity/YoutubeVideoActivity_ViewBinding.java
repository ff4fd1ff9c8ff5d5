/*
 * Binds the views of a video activity that plays through a custom player view, and routes three of
 * them to click handlers. The cover and play views both call onPlayingClick with the tapped view,
 * so that handler can tell which of the two was tapped. The web icon calls onClickListener, which
 * takes no argument. Because unbind has to detach those listeners, the binding keeps its own
 * references to the three clickable views alongside the activity's fields.
 */
package com.music.yizuu.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;
import com.music.yizuu.newplayer.YoutubePlayerView;
import com.music.yizuu.ui.irecyclerview.IRecyclerView;

/**
 * Binds YoutubeVideoActivity's views. The cover and the play button go to onPlayingClick, the web
 * icon to onClickListener.
 */
public class YoutubeVideoActivity_ViewBinding implements Unbinder {
    /**
     * Set until unbind. Its null state is what stops a second unbind.
     */
    private YoutubeVideoActivity target;

    /**
     * Kept only so unbind can remove the listener from each view. The activity's own fields are
     * nulled separately.
     */
    private View coverView;
    private View goWebView;
    private View playView;

    @UiThread
    public YoutubeVideoActivity_ViewBinding(YoutubeVideoActivity target) {
        // Looks views up in the decor view, so the content view must already be in place.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because the anonymous listeners below call methods on it.
     */
    @UiThread
    public YoutubeVideoActivity_ViewBinding(final YoutubeVideoActivity target, View source) {
        this.target = target;

        View view;
        // Uses a plain lookup followed by a separate cast because the same view also needs a
        // listener attached. The string names both the field and the method, for the error
        // message.
        view = Utils.findRequiredView(source, R.id.dJyO, "field 'ivCover' and method 'onPlayingClick'");
        target.ivCover = Utils.castView(view, R.id.dJyO, "field 'ivCover'", ImageView.class);
        coverView = view;
        // The debouncing listener ignores further taps until the main thread re-enables clicks, so
        // a quick double tap reaches the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayingClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dACW, "field 'ivGoWeb' and method 'onClickListener'");
        target.ivGoWeb = Utils.castView(view, R.id.dACW, "field 'ivGoWeb'", ImageView.class);
        goWebView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The web icon's handler is called with no view argument.
                target.onClickListener();
            }
        });
        view = Utils.findRequiredView(source, R.id.dpPo, "field 'ivPlay' and method 'onPlayingClick'");
        // The play control must be an ImageButton, while the cover is an ImageView; each cast
        // checks its own type.
        target.ivPlay = Utils.castView(view, R.id.dpPo, "field 'ivPlay'", ImageButton.class);
        playView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayingClick(v);
            }
        });
        // The rest are bound by field only, with no click handling set here.
        target.listView = Utils.findRequiredViewAsType(source, R.id.deYP, "field 'listView'", IRecyclerView.class);
        target.playerView = Utils.findRequiredViewAsType(source, R.id.dJAq, "field 'playerView'", YoutubePlayerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.dEiO, "field 'progressBar'", ProgressBar.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.dccY, "field 'seekBar'", SeekBar.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.dEhR, "field 'toolbar'", Toolbar.class);
        target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.dFoI, "field 'tvCurrent'", TextView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.dbQX, "field 'tvTotal'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YoutubeVideoActivity target = this.target;
        // A second unbind throws here because target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled first; the three saved view references still allow the listeners
        // to be removed below.
        target.ivCover = null;
        target.ivGoWeb = null;
        target.ivPlay = null;
        target.listView = null;
        target.playerView = null;
        target.progressBar = null;
        target.seekBar = null;
        target.toolbar = null;
        target.tvCurrent = null;
        target.tvTotal = null;

        // Removing each listener keeps the views from calling the activity after unbind, and then
        // the saved reference is dropped.
        coverView.setOnClickListener(null);
        coverView = null;
        goWebView.setOnClickListener(null);
        goWebView = null;
        playView.setOnClickListener(null);
        playView = null;
    }
}
