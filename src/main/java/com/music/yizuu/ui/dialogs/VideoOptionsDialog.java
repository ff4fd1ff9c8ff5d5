/*
 * Builds a small options dialog for one video from code, with no layout file: a vertical list of
 * tappable text rows, one to toggle the video as a favourite and one to share it. Each row runs
 * its action and then closes the dialog. The favourite row acts only when the host activity is the
 * video screen.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.VideoListResponse;
import com.music.yizuu.ui.activity.YoutubeVideoActivity;
import com.music.yizuu.util.StatsReporter;

/**
 * The options of a video: keep it among the favourite videos, or share it (the screen's
 * callbackManager is for a share that reports back; the plain share sheet needs none).
 */
public class VideoOptionsDialog extends Dialog {
    private final Activity activity;
    private final VideoListResponse.DataBean video;

    public VideoOptionsDialog(Activity activity, CallbackManager callbackManager, VideoListResponse.DataBean video) {
        super(activity);
        this.activity = activity;
        this.video = video;
        // The rows go into this vertical container in the order addOption is called, so favourite
        // is shown above share.
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        addOption(content, R.string.youtube_favorite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video screen keeps the favourite: removed when stored, else added.
                if (VideoOptionsDialog.this.activity instanceof YoutubeVideoActivity) {
                    ((YoutubeVideoActivity) VideoOptionsDialog.this.activity).toggleFavorite(VideoOptionsDialog.this.video);
                }
                // Runs even when the host is not the video screen, so the tap then only closes the
                // dialog.
                dismiss();
            }
        });
        addOption(content, R.string.youtube_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the share with the video's YouTube id and name under the "video" kind.
                // The final argument is passed as null here.
                StatsReporter.share(VideoOptionsDialog.this.activity, "video", VideoOptionsDialog.this.video.getYoutube_id(), VideoOptionsDialog.this.video.getName(), null);
                dismiss();
            }
        });
        setContentView(content);
    }

    /**
     * setPadding takes raw pixels, so the 48 by 36 padding gives rows of different physical size
     * on screens of different density.
     */
    private void addOption(LinearLayout content, int textRes, View.OnClickListener click) {
        TextView option = new TextView(activity);
        option.setText(textRes);
        option.setPadding(48, 36, 48, 36);
        option.setOnClickListener(click);
        content.addView(option);
    }
}
