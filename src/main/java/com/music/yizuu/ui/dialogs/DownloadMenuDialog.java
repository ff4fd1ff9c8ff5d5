/*
 * Shows an action menu for one downloaded file and sends each choice to the player, a playlist,
 * sharing, the ringtone helper, an info dialog or the host's Listener. The constructor records the
 * item's address and title and builds a LocalMusic from the file, carrying the DownloadManager2
 * extra for the item's YouTube id. onCreate fills in the title and hides rows that do not apply.
 * Each action first sends a menu event when statInfo was supplied, then usually dismisses the menu
 * before handing off. Delete and rename are not done here; they reach the Listener given to
 * setListener, which may be left null.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.SongInfo;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.ShareUtil;
import com.music.yizuu.util.LocalMusicFactory;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.PlaylistHelper;
import com.music.yizuu.util.FileUtils;
import com.music.yizuu.util.StatsReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadMenuDialog extends BaseDialog {
    /**
     * File path of the download. A null address makes the play action do nothing, and an empty one
     * skips the .mp4 check in onCreate.
     */
    private String address;
    private String title;
    private boolean youtubeEnabled;
    Listener listener;
    /**
     * The download item itself, kept so that share and add-to-playlist can look up its extra by
     * YouTube id.
     */
    private DownloadItem songInfo;
    /**
     * listType and position are passed unchanged to PlayerLauncher.play along with the one-song
     * list.
     */
    private final int listType;
    private final int position;

    @BindView(R.id.ijie)
    TextView tvname;
    @BindView(R.id.igax)
    TextView tv_desc_delete;
    @BindView(R.id.ikwg)
    TextView tv_desc_save;
    @BindView(R.id.iaqh)
    TextView tv_desc_play;
    @BindView(R.id.ilkr)
    TextView tv_information;
    @BindView(R.id.ipnp)
    TextView tv_set_ring;
    @BindView(R.id.icjw)
    TextView tv_send;
    /**
     * Optional analytics context, set only by the first constructor. When it is null, no menu
     * events are sent.
     */
    SongInfo statInfo;
    @BindView(R.id.ihzz)
    LinearLayout vRename;
    @BindView(R.id.iocs)
    LinearLayout vYtb;
    @BindView(R.id.ikwl)
    LinearLayout vDelete;
    @BindView(R.id.ignc)
    LinearLayout ll_ring;

    /**
     * Delegates to the main constructor first, so statInfo is still null during all of that setup.
     */
    public DownloadMenuDialog(SongInfo statInfo, Activity context, DownloadItem item, boolean youtubeEnabled, int listType, int position) {
        this(context, item, youtubeEnabled, listType, position);
        this.statInfo = statInfo;
    }


    /**
     * The item must be non-null, because its address and title are read before any check. A null
     * address leaves localMusic null, which later makes the play action launch with an empty list
     * and makes add-to-playlist do nothing.
     */
    public DownloadMenuDialog(Context context, DownloadItem item, boolean youtubeEnabled, int listType, int position) {
        super(context, R.style.NoBackGroundDialog);
        this.songInfo = item;
        this.address = item.getAddress();
        this.title = item.getTitle();
        this.youtubeEnabled = youtubeEnabled;
        this.listType = listType;
        this.position = position;
        File file = address != null ? new File(address) : null;
        localMusic = file != null ? LocalMusicFactory.fromFile(file) : null;
        if (item != null && localMusic != null) {
            // This gives the LocalMusic handed to the player the extra that DownloadManager2 holds
            // for this item's YouTube id.
            localMusic.setDefExtra(DownloadManager2.getInstance().getDefExtra(item.getYoutubeId()));
        }
        // Done in the constructor because a window feature has to be requested before the dialog's
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private LocalMusic localMusic;

    @Override
    public int getLayoutId() {
        return R.layout.u24refresh_commuted;
    }

    @Override
    public void applyLocalizedText() {
        tv_desc_play.setText(StringResources.getInstance().getString(458));
        tv_set_ring.setText(StringResources.getInstance().getString(389));
        tv_information.setText(StringResources.getInstance().getString(533));
        tv_send.setText(StringResources.getInstance().getString(258));
        tv_desc_save.setText(StringResources.getInstance().getString(159));
        tv_desc_delete.setText(StringResources.getInstance().getString(661));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because of the string concatenation, a null title is formatted as the text null.
        tvname.setText(String.format(StringResources.getInstance().getString(587), "" + title));
        vYtb.setVisibility(youtubeEnabled ? View.VISIBLE : View.GONE);
        // With no address, the ring row keeps the visibility set in its layout.
        if (TextUtils.isEmpty(address)) {
            return;
        }
        // The check ignores case, so both song.mp4 and SONG.MP4 hide the ring row and such files
        // do not offer the ringtone action.
        if (address.toLowerCase().endsWith(".mp4")) {
            ll_ring.setVisibility(View.GONE);
        }
    }

    /**
     * A single handler serves every menu row. Each branch sends its own event code when statInfo
     * is set, and most branches dismiss the menu before opening the next screen.
     */
    @OnClick({R.id.ijsn, R.id.icav, R.id.ikwl,
            R.id.ihzz, R.id.igry, R.id.ignc,
            R.id.ijvp})
    public void onActionClick(View view) {
        switch (view.getId()) {
            case R.id.ijsn://play
                if (statInfo != null) {
                    Analytics.sendMenuEvent(statInfo.source, statInfo.pagetype, 9, statInfo.cardtype, statInfo.name);
                }
                if (address != null) {
                    // The player gets a list with at most one entry, at index 0. If the file
                    // produced no LocalMusic, the list is empty.
                    List<LocalMusic> list = new ArrayList<>();
                    if (localMusic != null) {
                        list.add(localMusic);
                    }
                    PlayerLauncher.play(context, list, 0, listType, position);
                    if (isShowing())
                        dismiss();
                }
                break;
            case R.id.igry://share
                if (statInfo != null) {
                    Analytics.sendMenuEvent(statInfo.source, statInfo.pagetype, 27, statInfo.cardtype, statInfo.name);
                }
                // The menu closes before sharing starts. The share extra is looked up by the
                // YouTube id turned into a String.
                if (isShowing()) {
                    dismiss();
                }
                StatsReporter.share(context, "song", DownloadManager2.getInstance().getDefExtraString(songInfo.getYoutubeId() + ""), 1, address);
                break;
            case R.id.ignc:
                if (statInfo != null) {
                    Analytics.sendMenuEvent(statInfo.source, statInfo.pagetype, 28, statInfo.cardtype, statInfo.name);
                }
                dismiss();
                // The context is cast to Activity here, so this menu must be built with an
                // Activity for the ring action to work.
                FileUtils.setAsRingtone((Activity) context, address);
                break;
            case R.id.icav:
                if (statInfo != null) {
                    Analytics.sendMenuEvent(statInfo.source, statInfo.pagetype, 10, statInfo.cardtype, statInfo.name);
                }
                // Adds one Song made from the local file name and the item's extra, with empty
                // strings for the middle three arguments. Nothing happens when localMusic is null.
                if (localMusic != null) {
                    String extra = DownloadManager2.getInstance().getDefExtraString(songInfo.getYoutubeId());
                    Song song = new Song(localMusic.getName(), "", "", "", extra);
                    List<Song> list = new ArrayList<>();
                    list.add(song);
                    PlaylistHelper.addToPlaylist(context, list, 9);
                    if (isShowing())
                        dismiss();
                }
                break;
            case R.id.ikwl:
                if (statInfo != null) {
                    Analytics.sendMenuEvent(statInfo.source, statInfo.pagetype, 11, statInfo.cardtype, statInfo.name);
                }
                if (isShowing()) {
                    dismiss();
                }
                if (listener != null) {
                    // address + "" gives the listener a non-null String, so a null address arrives
                    // as the text null.
                    listener.onDelete(address + "");
                }
                break;
            case R.id.ijvp:
                if (statInfo != null) {
                    Analytics.sendMenuEvent(statInfo.source, statInfo.pagetype, 29, statInfo.cardtype, statInfo.name);
                }
                dismiss();
                // The info dialog is opened after this menu is dismissed and receives only the
                // file path.
                new SongInfoDialog(context, address).show();
                break;
            case R.id.ihzz:
                if (statInfo != null) {
                    Analytics.sendMenuEvent(statInfo.source, statInfo.pagetype, 12, statInfo.cardtype, statInfo.name);
                }
                if (isShowing()) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onRename(address + "");
                }
                break;
        }
    }

    @Override
    public void show() {
        // The context must be an Activity. Nothing is shown while that activity is finishing.
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window window = getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams wl = window.getAttributes();
        // After the dialog shows, its window is stretched to the full screen width from ScreenUtil
        // and anchored to the bottom.
        wl.width = ScreenUtil.getScreenWidth(context);
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Receives the file address from the delete and rename actions, after the menu has already
     * dismissed itself.
     */
    public interface Listener {
        void onShare(String address);

        void onDelete(String address);

        void onRename(String address);

    }
}
