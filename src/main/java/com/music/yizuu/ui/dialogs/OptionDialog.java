/*
 * Shows a bottom sheet of actions for one LocalMusic track: delete, rename, add to playlist and
 * play. Delete and rename close the sheet and hand the track's local path to an OptionListener.
 * Add-to-playlist opens an AddToPlaylistDialog and closes this sheet only when that dialog reports
 * success, and play launches the player with a one-track list. When a SongInfo is supplied, each
 * action first sends an Analytics event with its own action code. show() fills the screen width,
 * pins the window to the bottom and applies an animation style.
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
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StringResources;

import java.util.ArrayList;
import java.util.List;

public class OptionDialog extends BaseDialog {
    @BindView(R.id.ijie)
    TextView tvname;

    @BindView(R.id.iocs)
    LinearLayout vYtb;
    @BindView(R.id.ikwl)
    LinearLayout vDelete;
    @BindView(R.id.ihzz)
    LinearLayout vRename;
    @BindView(R.id.icav)
    LinearLayout ll_save;

    @BindView(R.id.iaqh)
    TextView tv_desc_play;
    @BindView(R.id.ikwg)
    TextView tv_desc_save;
    @BindView(R.id.ipnp)
    TextView tv_set_ring;
    @BindView(R.id.icjw)
    TextView tv_send;
    @BindView(R.id.ilkr)
    TextView tv_information;
    @BindView(R.id.igax)
    TextView tv_desc_delete;
    /**
     * The track the sheet acts on; onCreate reads its name and the delete and rename paths read
     * its local path, so it must not be null for those.
     */
    private LocalMusic music;
    /**
     * Controls whether vYtb is shown and is passed on to AddToPlaylistDialog.
     */
    private boolean showYtb;
    OptionListener listener;
    /**
     * Index and total are passed unchanged to PlayerLauncher.launch; the sheet itself does nothing
     * else with them.
     */
    private final int positionIndex;
    private final int positionTotal;
    /**
     * Null unless the six-argument constructor is used; a null value skips every Analytics call.
     */
    SongInfo songInfo;

    /**
     * Chains to the five-argument constructor first, so songInfo is assigned after all other
     * setup.
     */
    public OptionDialog(SongInfo songInfo, Context context,LocalMusic music, boolean showYtb,int position,int size) {
        this( context,music, showYtb, position, size);
        this.songInfo = songInfo;
    }

    public OptionDialog(Context context, LocalMusic music, boolean showYtb,int position,int size) {
        super(context, R.style.NoBackGroundDialog);
        this.music= music;
        this.showYtb = showYtb;
        this.positionIndex = position;
        this.positionTotal = size;
        // Window features must be requested before content is added, so this stays in the
        // constructor rather than in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void refreshTexts() {
        tv_desc_play.setText(StringResources.getInstance().getString(458));
        tv_send.setText(StringResources.getInstance().getString(258));
        tv_information.setText(StringResources.getInstance().getString(533));
        tv_set_ring.setText(StringResources.getInstance().getString(389));
        tv_desc_save.setText(StringResources.getInstance().getString(159));
        tv_desc_delete.setText(StringResources.getInstance().getString(661));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Appending "" turns a null name into the text null instead of passing null to format;
        // music itself must be non-null here.
        tvname.setText(String.format(StringResources.getInstance().getString(587), music.getName()+""));
        vYtb.setVisibility(showYtb?View.VISIBLE:View.GONE);
    }

    /**
     * One handler serves four views, told apart by ID; any other ID falls to the default and does
     * nothing.
     */
    @OnClick({R.id.ikwl, R.id.ihzz,  R.id.icav, R.id.ijsn})
    public void onActionClick(View view) {
        switch (view.getId()) {
            case R.id.ikwl: {
                if(songInfo != null) {
                    Analytics.track(songInfo.source,songInfo.pagetype,11,songInfo.cardtype,songInfo.name);
                }
                // Dismisses before calling the listener, so the listener runs after the sheet has
                // been dismissed.
                if (isShowing()) {
                    dismiss();
                }
                // Appending "" to the path gives the text null for a null path instead of a null
                // argument.
                if(listener != null)
                    listener.onDelete( music.getLocalPath() + "");

            }
            break;
            case R.id.ihzz: {
                if(songInfo != null) {
                    Analytics.track(songInfo.source,songInfo.pagetype,12,songInfo.cardtype,songInfo.name);
                }
                if (isShowing()) {
                    dismiss();
                }
                // Same order as delete: analytics, dismiss, then the listener with the path as
                // text.
                if(listener != null)
                    listener.onRename( music.getLocalPath() + "");

            }
            break;
            case R.id.icav: {
                if(songInfo != null) {
                    Analytics.track(songInfo.source,songInfo.pagetype,10,songInfo.cardtype,songInfo.name);
                }

                if(music != null) {
                    // AddToPlaylistDialog takes a list, so the single track is wrapped in a one-element
                    // list.
                    List<LocalMusic> tmp = new ArrayList<>(1);
                    tmp.add(music);
                    AddToPlaylistDialog addPlaytListDialog = new AddToPlaylistDialog(context,tmp,showYtb);
                    // Only a successful result closes this sheet; on failure it stays open.
                    addPlaytListDialog.setResultCallback(new AddToPlaylistDialog.ResultCallback() {
                        @Override
                        public void onResult(boolean success) {
                            if(success){
                                if(isShowing()) {
                                    dismiss();
                                }
                            }
                        }
                    });

                    if (!addPlaytListDialog.isShowing()) {
                        // Returns without showing if the host is finishing; the cast requires an
                        // Activity context.
                        if (((Activity) context).isFinishing()) {
                            return;
                        }
                        addPlaytListDialog.show();
                    }
                }
            }
            break;

            case R.id.ijsn: {
                if(songInfo != null) {
                    Analytics.track(songInfo.source,songInfo.pagetype,9,songInfo.cardtype,songInfo.name);
                }
                if(music != null){
                    List<LocalMusic> songs = new ArrayList<>();
                    if (music != null) {
                        songs.add(music);
                    }
                    // The list holds just this track, so start index 0 selects it; positionIndex
                    // and positionTotal travel alongside unchanged.
                    PlayerLauncher.launch(context,songs,0,positionIndex,positionTotal);
                    if (isShowing()) {
                        dismiss();
                    }
                }
            }
            break;
            default:
                break;


        }
    }


    @Override
    public void show() {
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window win = this.getWindow();
        // The animation style is set on the window after super.show(), together with width and
        // gravity.
        win.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = win.getAttributes();
        // Full screen width with no height set, so the window keeps its current height attribute.
        lp.width = ScreenUtil.getScreenWidth(context);
        win.setAttributes(lp);
        win.setGravity(Gravity.BOTTOM);
    }

    /**
     * May be null; delete and rename then only close the sheet.
     */
    public void setListener(OptionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.u24refresh_commuted;
    }

    /**
     * Both methods receive music.getLocalPath() + "" from onActionClick.
     */
    public interface  OptionListener{
        void onDelete(String mpath);
        void onRename(String mpath);
    }

}
