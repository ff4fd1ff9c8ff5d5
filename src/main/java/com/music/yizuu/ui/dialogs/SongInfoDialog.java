/*
 * Shows a track's details for the file path passed in. onCreate first looks the path up in the
 * list from FileUtils.getMediaInfoList and fills album, artist, name, size, duration and path from
 * the matching entry. If none matches, it reads the duration by preparing a MediaPlayer on the
 * file and takes name and size from the file itself. show stretches the dialog to full screen
 * width with a pop animation, and the close text dismisses it.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.mvc.player.ViewHelper;
import com.music.yizuu.n.util.Localization;
import com.music.yizuu.util.FileUtils;
import com.music.yizuu.util.ScreenUtil;

import java.io.File;
import java.util.ArrayList;

public class SongInfoDialog extends BaseDialog {
    @BindView(R.id.iiqv)
    TextView tvArtist;

    @BindView(R.id.iowo)
    TextView tvAlbum;

    @BindView(R.id.ienq)
    TextView tvTime;

    @BindView(R.id.iicr)
    TextView tvSize;

    @BindView(R.id.iosq)
    TextView tvFilePath;

    @BindView(R.id.ijzj)
    TextView tvFilename;

    @BindView(R.id.ikpc)
    TextView tvShowInfo;

    @BindView(R.id.ibog)
    TextView tvFilenameTitle;

    @BindView(R.id.ionr)
    TextView tvArtistTitle;

    @BindView(R.id.iosw)
    TextView tvAlbumTitle;

    @BindView(R.id.incg)
    TextView tvTimeTitle;

    @BindView(R.id.ihnr)
    TextView tvSizeTitle;

    @BindView(R.id.ioyk)
    TextView tvFilePathTitle;

    @BindView(R.id.ifuy)
    TextView tvClose;

    /**
     * Compared to each media entry with TextUtils.equals, so only an exact string match finds the
     * entry.
     */
    private String path;

    public SongInfoDialog(Context context, String path) {
        super(context, R.style.NoBackGroundDialog);
        this.path = path;
    }

    @Override
    public void refreshLabels() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File file = new File(path);
        ArrayList<FileUtils.MediaInfo> infos = FileUtils.getMediaInfoList(context);
        // A null or empty list skips straight to reading the file; a matching entry fills every
        // field and returns before that.
        if (infos != null && infos.size() > 0) {
            for (FileUtils.MediaInfo info : infos) {
                if (TextUtils.equals(info.getPath(), path)) {
                    tvAlbum.setText(info.getAlbum());
                    tvArtist.setText(info.getArtist());
                    tvFilename.setText(info.getFileName());
                    tvSize.setText(info.getSizeString());
                    // The entry's duration is divided by 1000 before formatting, e.g. 215000
                    // becomes 215.
                    tvTime.setText(Localization.getDurationString(info.getDuration() / 1000));
                    tvFilePath.setText(path);
                    return;
                }
            }
        }
        // Not in the media store: read the duration from the file itself
        MediaPlayer mp = new MediaPlayer();
        // prepared stays false if setDataSource or prepare throws, e.g. for a missing file; the
        // exception is only printed and the dialog still opens.
        boolean prepared = false;
        try {
            mp.setDataSource(path);
            mp.prepare();
            prepared = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Duration is read only after a successful prepare, and release runs either way before any
        // label is set. time is a double, so the long cast truncates: 215640 / 1000 = 215.64
        // becomes 215.
        final double time = prepared ? mp.getDuration() : 0;
        mp.release();
        tvFilename.setText(FileUtils.getFileName(path));
        tvSize.setText(ViewHelper.formatFileSize(file));
        // Without a prepared player tvTime is left untouched; album and artist are never set on
        // this path.
        if (prepared) {
            tvTime.setText(Localization.getDurationString((long) (time / 1000)));
        }
        tvFilePath.setText(path);
    }

    @OnClick({R.id.ifuy})
    public void onCloseClick(View v) {
        switch (v.getId()) {
            case R.id.ifuy: {
                dismiss();
                break;
            }
        }
    }

    @Override
    public void show() {
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window win = getWindow();
        win.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(context);
        win.setAttributes(lp);
        win.setGravity(Gravity.CENTER);
    }

    @Override
    public int getLayoutId() {
        return R.layout.q4costume_moon;
    }
}
