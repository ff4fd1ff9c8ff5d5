/*
 * Two constructors set the track, whether it is local, a source type and a position; the longer
 * one also takes a SongInfo, used only for analytics events. onCreate titles the sheet with the
 * track name and hides the save and delete rows. Each tap in onActionClick logs an event when a
 * SongInfo is set, then runs the row's action: play, add to a playlist, hand delete or rename to
 * the FileActionListener, set a ringtone, share, or open SongInfoDialog. show pins the full-width
 * sheet to the bottom.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.SongInfo;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.FileUtils;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StatsReporter;
import com.music.yizuu.util.StringResources;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet of actions for one local track. The tapped row's id decides which action onActionClick
 * runs.
 */
public class SongMenuDialog extends BaseDialog {
    @BindView(R.id.ijie)
    TextView tvname;

    @BindView(R.id.iaqh)
    TextView tv_desc_play;

    @BindView(R.id.ikwg)
    TextView tv_desc_save;

    @BindView(R.id.iocs)
    LinearLayout vYtb;

    @BindView(R.id.ikwl)
    LinearLayout vDelete;

    @BindView(R.id.ihzz)
    LinearLayout vRename;

    @BindView(R.id.icav)
    LinearLayout ll_save;

    @BindView(R.id.ipnp)
    TextView tv_set_ring;

    @BindView(R.id.icjw)
    TextView tv_send;

    @BindView(R.id.ilkr)
    TextView tv_information;


    @BindView(R.id.ieeh)
    TextView tv_desc_rename;

    @BindView(R.id.igax)
    TextView tv_desc_delete;

    /**
     * May stay null; delete and rename then only dismiss the sheet.
     */
    FileActionListener listener;

    /**
     * Must be non-null for onCreate and the delete, rename, ring, share and info rows, which call
     * its getters directly.
     */
    private LocalMusic music;

    /**
     * Only passed on to AddToPlaylistDialog.
     */
    private boolean local;

    /**
     * Set only by the six-argument constructor; while null, no analytics event is logged for any
     * row.
     */
    SongInfo song;
    /**
     * Both go to PlayerLauncher; a sourceType of 107 also switches the play row to a fixed event.
     */
    private final int sourceType, position;

    public SongMenuDialog(SongInfo song, Context context, LocalMusic music, boolean local, int sourceType, int position) {
        this(context, music, local, sourceType, position);
        this.song = song;
    }

    public SongMenuDialog(Context context, LocalMusic music, boolean local, int sourceType, int position) {
        super(context, R.style.NoBackGroundDialog);
        this.music = music;
        this.local = local;
        this.sourceType = sourceType;
        this.position = position;
        // Requested in the constructor because a window feature has to be requested before the
        // dialog gets its content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void refreshLabels() {
        tv_desc_save.setText(StringResources.getInstance().getString(159));
        tv_desc_delete.setText(StringResources.getInstance().getString(661));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvname.setText(String.format(AppContextHolder.getString(R.string.play_list_song), "" + music.getName()));
        ll_save.setVisibility(View.GONE);
        vDelete.setVisibility(View.GONE);
    }

    @OnClick({R.id.icav, R.id.ikwl, R.id.ihzz, R.id.ignc, R.id.igry, R.id.ijsn, R.id.ijvp})
    public void onActionClick(View v) {
        switch (v.getId()) {
            case R.id.ijsn: {
                if (song != null) {
                    // With a SongInfo, sourceType 107 logs a fixed event; any other sourceType
                    // logs the song's own fields.
                    if (sourceType == 107) {
                        Analytics.logEvent(53, "", "", false, "");
                    } else {
                        Analytics.logEvent(song.source, song.pagetype, 9, song.cardtype, song.name);
                    }
                }

                if (music != null) {
                    // A one-item queue started at index 0, so playback begins on this track; the
                    // sheet closes only if still showing.
                    List<LocalMusic> list = new ArrayList<>();
                    if (music != null)
                        list.add(music);
                    PlayerLauncher.launch(context, list, 0, sourceType, position);
                    if (isShowing()) {
                        dismiss();
                    }
                }
                break;
            }
            case R.id.icav: {
                if (song != null) {
                    Analytics.logEvent(song.source, song.pagetype, 10, song.cardtype, song.name);
                }
                if (music != null) {
                    List<LocalMusic> list = new ArrayList<>(1);
                    list.add(music);
                    AddToPlaylistDialog addToPlaylistDialog = new AddToPlaylistDialog(context, list, local);
                    // The sheet stays open under the playlist dialog and closes only when the
                    // callback reports true; a false result leaves it up.
                    addToPlaylistDialog.setResultCallback(new AddToPlaylistDialog.ResultCallback() {
                        @Override
                        public void onResult(boolean result) {
                            if (result && isShowing()) {
                                dismiss();
                            }
                        }
                    });
                    if (!addToPlaylistDialog.isShowing()) {
                        // Re-checked before the second dialog opens; return and break have the
                        // same effect here since nothing follows the switch.
                        if (((Activity) context).isFinishing()) {
                            return;
                        }
                        addToPlaylistDialog.show();
                    }
                }
                break;
            }
            case R.id.ikwl: {
                if (song != null) {
                    Analytics.logEvent(song.source, song.pagetype, 11, song.cardtype, song.name);
                }
                // The sheet closes before the listener is told; "" + getLocalPath() passes the
                // text "null" when the path is null.
                if (isShowing()) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onDeleteRequested("" + music.getLocalPath());
                }
                break;
            }
            case R.id.ihzz: {
                if (song != null) {
                    Analytics.logEvent(song.source, song.pagetype, 12, song.cardtype, song.name);
                }
                if (isShowing()) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onRenameRequested("" + music.getLocalPath());
                }
                break;
            }
            case R.id.ignc: {
                if (song != null) {
                    Analytics.logEvent(song.source, song.pagetype, 28, song.cardtype, song.name);
                }
                // Dismissed without the isShowing check the other rows use; the ringtone call
                // needs the context to be an Activity.
                dismiss();
                FileUtils.setAsRingtone((Activity) context, music.getLocalPath());
                break;
            }
            case R.id.igry: {
                if (song != null) {
                    Analytics.logEvent(song.source, song.pagetype, 27, song.cardtype, song.name);
                }
                if (isShowing()) {
                    dismiss();
                }
                StatsReporter.share(context, "song", "", 1, music.getLocalPath());
                break;
            }
            case R.id.ijvp: {
                if (song != null) {
                    Analytics.logEvent(song.source, song.pagetype, 29, song.cardtype, song.name);
                }
                dismiss();
                // A new SongInfoDialog for the same path; its show returns early if the activity
                // is finishing.
                new SongInfoDialog(context, music.getLocalPath()).show();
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
        // Full width and pinned to the bottom with the pop animation, unlike ConfirmDialog's
        // centred four-fifths width.
        win.setGravity(Gravity.BOTTOM);
    }

    public void setListener(FileActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.u24refresh_commuted;
    }

    /**
     * Both methods get the path string built in onActionClick and run after the sheet has been
     * dismissed.
     */
    public interface FileActionListener {
        void onDeleteRequested(String path);

        void onRenameRequested(String path);
    }
}
