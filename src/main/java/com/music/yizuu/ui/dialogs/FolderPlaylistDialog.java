/*
 * Presents a full-width sheet at the bottom of the screen for one Folder, with two actions: saving
 * the folder as a playlist through AppRepository, or handing its music list to
 * PlayMusicListDialog. If a SongInfo was given, each action is logged to Analytics first, with
 * code 9 for create and 10 for play. Playlist creation runs as an Rx subscription, and each
 * emitted LocalPlayList that has songs is launched through PlayerLauncher. The play action
 * dismisses the sheet only when the child dialog reports that playback began.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.bean.SongInfo;
import com.music.yizuu.ll.Folder;
import com.music.yizuu.ll.LocalPlayList;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StringResources;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Music list dialog
 */
public class FolderPlaylistDialog extends BaseDialog {
    @BindView(R.id.ikwg)
    TextView tv_desc_save;
    @BindView(R.id.iaqh)
    TextView tv_desc_play;
    /**
     * Not read by this class except as the fourth argument to PlayerLauncher.launch when the new
     * playlist is played.
     */
    private final int position;
    @BindView(R.id.ijie)
    TextView tvname;
    private Folder folder;
    /**
     * Left null by the three-argument constructor; when null, neither action logs to Analytics.
     */
    SongInfo statInfo;

    public FolderPlaylistDialog(SongInfo statInfo,Context context, Folder folder, int position) {
        // Delegates first, so the window feature request and the other fields are set before
        // statInfo is stored.
        this(context,folder,position);
        this.statInfo = statInfo;
    }

    public FolderPlaylistDialog(Context context, Folder folder, int position) {
        super(context, R.style.NoBackGroundDialog);

        this.folder = folder;
        this.position = position;

        // Called in the constructor because window features must be requested before any content
        // view is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void applyTexts() {
        tv_desc_play.setText(StringResources.getInstance().getString(458));
        tv_desc_save.setText(StringResources.getInstance().getString(159));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tvname.setText(String.format(StringResources.getInstance().getString(587), folder.getName() + ""));
    }

    @OnClick({R.id.ijsn, R.id.icav})
    public void onActionClick(View view) {
        switch (view.getId()) {
            case R.id.ijsn://create playlist
                if (null != folder) {
                    if (statInfo != null) {
                        Analytics.logPlayAction(statInfo.source,statInfo.pagetype,9,statInfo.cardtype,statInfo.name);
                    }
                    createPlaylist(folder);
                }
                break;
            case R.id.icav://play music list
                // Play does nothing when the folder is null or its music list is null or empty, so
                // no child dialog opens.
                if (null != folder && folder.getMusicList() != null && folder.getMusicList().size() > 0) {
                    if (statInfo != null) {
                        Analytics.logPlayAction(statInfo.source, statInfo.pagetype, 10, statInfo.cardtype, statInfo.name);
                    }
                    PlayMusicListDialog musicListDialog = new PlayMusicListDialog(context, folder.getMusicList(),false);
                    musicListDialog.setResultCallback(new PlayMusicListDialog.ResultCallback() {
                        @Override
                        public void onResult(boolean played) {
                            // Only a result of played closes this sheet; a false result leaves it
                            // open.
                            if (played && FolderPlaylistDialog.this.isShowing()) {
                                FolderPlaylistDialog.this.dismiss();
                            }
                        }
                    });
                    if (!musicListDialog.isShowing()) {
                        // Rechecked so the child dialog is not shown over a finishing Activity;
                        // the return ends the click handler.
                        if (((Activity) context).isFinishing()) return;
                        musicListDialog.show();
                    }
                }
                break;
        }
    }

    @Override
    public void show() {
        if (((Activity) context).isFinishing()) return;
        super.show();

        Window window = this.getWindow();

        window.setWindowAnimations(R.style.mypopwindow_anim_style);

        WindowManager.LayoutParams layoutParams = window.getAttributes();

        // Width spans the whole screen, the height keeps what the layout gives it, and BOTTOM
        // gravity anchors the sheet to the lower edge.
        layoutParams.width = ScreenUtil.screenWidth(context);

        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Create a new music list.
     */
    private void createPlaylist(final Folder folder) {
        // The io scheduler keeps the repository work off the main thread, and observeOn brings the
        // callbacks back to it so they can touch the dialog and start the player.
        addSubscription(
                AppRepository.getInstance().createPlayListFolder(folder)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {
                                // Success and failure both close the dialog if it is still
                                // showing; failure also shows a short message.
                                if (FolderPlaylistDialog.this.isShowing()) {
                                    FolderPlaylistDialog.this.dismiss();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.show(context, StringResources.getInstance().getString(154));
                                if (FolderPlaylistDialog.this.isShowing()) {
                                    FolderPlaylistDialog.this.dismiss();
                                }
                            }

                            @Override
                            public void onNext(Object o) {
                                // The raw Subscriber receives Object, so this cast assumes every
                                // emitted item is a LocalPlayList.
                                playPlaylist((LocalPlayList) o);
                            }

                            public void playPlaylist(LocalPlayList localPlayLists) {
                                // A playlist with no songs is not launched and shows no message;
                                // onCompleted still closes the dialog.
                                if (localPlayLists != null && localPlayLists.getLocalMusics() != null && localPlayLists.getLocalMusics().size() > 0) {
                                    PlayerLauncher.launch(context, localPlayLists.getLocalMusics(), 0, position, 1);
                                }
                            }

                        })
        );
    }

    @Override
    public int getLayoutId() {
        return R.layout.p15fatigue_incense;
    }

}
