/*
 * Shows a bottom-sheet menu for the current song, with rows for save, save and download, download
 * video, about, sleep timer, share and lyrics. Song data comes from the constructor or updateSong,
 * and refreshViews decides which rows are visible from the song type. Each row tap reports a
 * numeric code to the optional PlayerMoreListener, then opens a popup, opens another dialog or
 * dismisses. show() starts a countdown from the stored sleep time that updates the timer row, and
 * dismiss() cancels it. onCreate also builds an hour/minute picker whose selection stores a new
 * sleep time and posts an event on RxBus.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.facebook.CallbackManager;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.SleepTimeOption;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.ui.popwindow.AddSongPopup;
import com.music.yizuu.ui.popwindow.SongActionPopup;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.CountdownTimer;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.DateFormatter;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.ScreenUtil;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.util.ArrayList;
import java.util.List;

public class PlayerMoreDialog extends BaseDialog {

    @BindView(R.id.ijie)
    TextView tvTitle;
    @BindView(R.id.ilgw)
    ImageView ivAlbum;
    @BindView(R.id.iijr)
    TextView tvLrcText;
    @BindView(R.id.iosj)
    TextView tv_save_text;
    @BindView(R.id.ikpv)
    TextView tv_save_and_download_text;
    @BindView(R.id.ipon)
    TextView tv_download_video_text;
    @BindView(R.id.ibqh)
    TextView tv_timer_text;
    @BindView(R.id.ieay)
    TextView tv_about_text;
    @BindView(R.id.ioyz)
    TextView tv_share_text;
    @BindView(R.id.icav)
    RelativeLayout llSave;
    @BindView(R.id.ihlf)
    RelativeLayout llLrc;
    @BindView(R.id.ibsz)
    RelativeLayout llAbout;
    @BindView(R.id.ipeb)
    RelativeLayout llTimer;
    @BindView(R.id.ioci)
    RelativeLayout ll_save_and_download;
    @BindView(R.id.iagw)
    RelativeLayout ll_download_video;
    @BindView(R.id.igry)
    RelativeLayout ll_share;
    /**
     * Capacities match the 0..24 hour entries and 0..60 minute entries added in initTimeOptions.
     */
    List<SleepTimeOption> hours = new ArrayList<>(25);
    List<SleepTimeOption> minutes = new ArrayList<>(61);
    /**
     * Second picker column for each hour; every entry is the same minutes list.
     */
    List<List<SleepTimeOption>> minuteOptions = new ArrayList<>();
    /**
     * Non-null only while the dialog is shown; created in show() and cancelled and cleared in
     * dismiss().
     */
    CountdownTimer sleepTimer;
    private String imageUrl;
    private String videoId;
    private OptionsPickerView timePicker;
    private Song songInfo;
    /**
     * Optional; every call on it in onRowClick is null-checked, so taps still open popups when it
     * is unset.
     */
    PlayerMoreListener listener;
    private CallbackManager callbackManager;

    public PlayerMoreDialog(Context context, Song songInfo, String imageUrl, String videoId, CallbackManager callbackManager) {
        super(context, R.style.NoBackGroundDialog);
        this.songInfo = songInfo;
        this.imageUrl = imageUrl;
        this.videoId = videoId;
        this.callbackManager = callbackManager;
        // Runs in the constructor, before onCreate sets any content, because the Android window
        // only accepts feature requests before that point.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Replaces the song data and redraws at once; if the views are not bound yet, refreshViews
     * does nothing and onCreate draws later.
     */
    public void updateSong(Song songInfo, String imageUrl, String videoId) {
        this.songInfo = songInfo;
        this.imageUrl = imageUrl;
        this.videoId = videoId;
        refreshViews();
    }

    @Override
    public void refreshTexts() {
        // Each label is looked up by index from StringResources so it follows the current
        // language.
        tv_save_text.setText(StringResources.getInstance().getString(35));
        tv_save_and_download_text.setText(StringResources.getInstance().getString(54));
        tv_download_video_text.setText(StringResources.getInstance().getString(120));
        tv_about_text.setText(StringResources.getInstance().getString(271));
        tv_timer_text.setText(StringResources.getInstance().getString(482));
        tv_share_text.setText(StringResources.getInstance().getString(331));
        tvLrcText.setText(StringResources.getInstance().getString(623));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are drawn before the picker lists are built; the two steps do not depend on each
        // other.
        refreshViews();
        initTimeOptions();
    }

    private void refreshViews() {
        // Bails out while bound views are null, e.g. before binding or after unbind clears them.
        if (tvTitle == null) return;
        if (ivAlbum == null) return;
        if (tvLrcText == null) return;
        if (llAbout == null) return;
        if (llSave == null) return;
        // For type 1 the passed imageUrl is discarded and a thumbnail address is built from
        // videoId instead.
        if (songInfo != null && songInfo.getType() == 1) {
            imageUrl = "https://i.ytimg.com/vi/" + videoId + "/hqdefault.jpg";
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadImage(this.mContext, this.ivAlbum, this.imageUrl, 0);
        }
        if (songInfo != null) {
            if (!TextUtils.isEmpty(songInfo.song_name)) {
                tvTitle.setText(String.format(StringResources.getInstance().getString(587), "" + songInfo.song_name));
            }
            tvLrcText.setText(StringResources.getInstance().getString(623));
            // Both rows start visible and are hidden below as needed. Type 1 keeps both; type 2
            // hides both and relabels the lyrics row; any other type hides save-and-download, and
            // hides about as well when youtube_id contains a "/".
            llAbout.setVisibility(View.VISIBLE);
            ll_save_and_download.setVisibility(View.VISIBLE);
            if (songInfo.getType() != 1) {
                ll_save_and_download.setVisibility(View.GONE);
                if (songInfo.getType() == 2) {
                    llAbout.setVisibility(View.GONE);
                    tvLrcText.setText(StringResources.getInstance().getString(294));

                } else if (!TextUtils.isEmpty(songInfo.youtube_id) && songInfo.youtube_id.indexOf("/") != -1) {
                    llAbout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Every row first reports its code to the listener. Share and lyrics dismiss only when a
     * listener is set, timer and download-video always dismiss, and save-and-download only reports
     * its code and stays open.
     */
    @OnClick({R.id.iagw, R.id.ibsz, R.id.icav, R.id.igry, R.id.ihlf, R.id.ioci, R.id.ipeb})
    public void onRowClick(View view) {
        switch (view.getId()) {
            case R.id.icav:
                if (listener != null) {
                    listener.onMenuAction(18);
                }
                // The dialog is dismissed inside showSongInfo, and only after the popup is shown.
                showSongInfo();
                break;
            case R.id.igry:
                if (listener != null) {
                    listener.onMenuAction(22);
                    this.dismiss();
                }
                break;
            case R.id.ipeb: {
                if (listener != null) {
                    listener.onMenuAction(23);
                }
                this.dismiss();
                // The dialog is dismissed first, so the sleep-timer dialog replaces this menu
                // rather than stacking over it.
                new SleepTimerDialog(this.mContext).show();
                break;
            }
            case R.id.iagw: {
                if (listener != null) {
                    listener.onMenuAction(24);
                }
                this.dismiss();
                break;
            }
            case R.id.ibsz: {
                if (listener != null) {
                    listener.onMenuAction(21);
                }
                showVideoPopup();
                break;
            }
            case R.id.ihlf: {
                if (listener != null) {
                    listener.onMenuAction(20);
                }
                if (listener != null) {
                    listener.onLyricsClick();
                    this.dismiss();
                }
                break;
            }
            case R.id.ioci: {
                if (listener != null) {
                    listener.onMenuAction(19);
                }
                break;
            }
            default:
                break;
        }
    }


    public void showSongInfo() {
        // mContext must be an Activity, because it is cast below to check isFinishing before
        // showing the popup.
        if (songInfo == null || mContext == null) return;
        AddSongPopup addSongPopup = new AddSongPopup(mContext, songInfo, null, 2);
        addSongPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        if (!addSongPopup.isShowing()) {
            // Skips showing the popup on a finishing activity; this dialog then stays open.
            if (((Activity) mContext).isFinishing()) return;
            addSongPopup.show();
            this.dismiss();
        }
    }

    private void showVideoPopup() {
        // With an empty videoId nothing happens and the menu stays open.
        if (!TextUtils.isEmpty(videoId)) {
            SongActionPopup pop = new SongActionPopup(mContext, videoId);
            if (((Activity) mContext).isFinishing()) return;
            pop.show();
            this.dismiss();
        }
    }

    private void initTimeOptions() {
        // Builds the labels as the number plus a localized unit suffix, with 0..60 for minutes and
        // 0..24 for hours.
        for (int i = 0; i < 61; i++) {
            SleepTimeOption op = new SleepTimeOption(i, i, i + StringResources.getInstance().getString(223));
            minutes.add(op);
        }
        for (int i = 0; i < 25; i++) {
            SleepTimeOption op = new SleepTimeOption(i, i, i + StringResources.getInstance().getString(279));
            hours.add(op);
            // The one minutes list is added for each of the 25 hours, so the minute column is the
            // same whatever hour is picked.
            minuteOptions.add(minutes);
        }
        // Must run after both lists are filled, because initTimePicker hands them to setPicker.
        initTimePicker();
    }

    @Override
    public void dismiss() {
        // Stops the countdown so it no longer writes to the timer row after the dialog is gone.
        if (sleepTimer != null) {
            sleepTimer.cancel();
            sleepTimer = null;
        }
        super.dismiss();
    }

    @Override
    public void show() {
        // Returns without showing if the activity is finishing, since showing a window then would
        // fail.
        if (((Activity) mContext).isFinishing()) return;
        super.show();
        Window window = getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams params = window.getAttributes();
        // Stretches the window to the full screen width and pins it to the bottom. Both steps come
        // after super.show(), when the window attributes exist.
        params.width = ScreenUtil.getScreenWidth(mContext);
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // the stored sleep time is in seconds
        long sleepTime = 1000 * PrefUtil.getLong(this.mContext, "TIME_SLEEP", 0l);
        // Example: a stored 90 gives 90000 ms, so the row reads the label plus the formatted
        // remaining time. A stored 0 or a missing key leaves the plain label.
        if (sleepTime > 0) {
            sleepTimer = new CountdownTimer(sleepTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String resultTime = DateFormatter.formatDuration(millisUntilFinished);
                    if (tv_timer_text != null) {
                        String result = StringResources.getInstance().getString(482) + " (" + resultTime + ")";
                        tv_timer_text.setText(result);
                    }
                }

                @Override
                public void onFinish() {
                    if (tv_timer_text != null) {
                        tv_timer_text.setText(StringResources.getInstance().getString(482));
                    }
                }
            };
            sleepTimer.start();
        } else {
            if (tv_timer_text != null) {
                tv_timer_text.setText(StringResources.getInstance().getString(482));
            }
        }
    }

    private void initTimePicker() {
        timePicker = new OptionsPickerView.Builder(this.mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Each option is built with its index as both numeric values, so the selected
                // indexes map straight to hours and minutes.
                int selectHour = hours.get(options1).getTime();
                int selectMin = minuteOptions.get(options1).get(options2).getTime();
                // A selection of 0 h 0 min is ignored, and nothing is stored.
                if (selectHour == 0 && selectMin == 0) {
                    return;
                }
                // Example: 1 h 30 min gives hoursToSeconds(1) + minutesToSeconds(30), stored as
                // seconds under TIME_SLEEP, the same key show() reads back.
                long sleepTime = DateFormatter.hoursToSeconds(selectHour) + DateFormatter.minutesToSeconds(selectMin);
                PrefUtil.putLong(mContext, "TIME_SLEEP", sleepTime);
                // Tells other RxBus subscribers that a new sleep time was stored.
                RxBus.getInstance().post("TIME_SLEEP_TIME_START");
                onTimeSelected(selectHour, selectMin);
            }
        }).setTitleText("").setSubmitText(StringResources.getInstance().getString(636)).setCancelText(StringResources.getInstance().getString(589))
                .d(Color.WHITE).i(Gravity.CENTER)
                .j(Color.LTGRAY).a(0, 0).d(Color.WHITE).g(14)
                .e(Color.WHITE).f(Color.LTGRAY).b(AppContextHolder.getColor(R.color.cjg)).a(AppContextHolder.getColor(R.color.cjg))
                .k(AppContextHolder.getColor(R.color.cjg)).d(false).setLabels(StringResources.getInstance().getString(279), StringResources.getInstance().getString(223), "")
                .c(0x66000000)
                .build();
        timePicker.setPicker(hours, minuteOptions);
    }

    private void onTimeSelected(int selectHour, int selectMin) {
        // Repeats the 0 h 0 min guard, so the method can also be called from elsewhere.
        if (selectHour == 0 && selectMin == 0) return;
        StringResources.getInstance().getString(279);
        StringResources.getInstance().getString(223);
        StringResources.getInstance().getString(214);
        // Toast fills two placeholders in the localized template, hours then minutes.
        ToastUtils.show(String.format(StringResources.getInstance().getString(420), "" + selectHour, "" + selectMin));
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // Clears the album image so the dialog no longer holds the loaded bitmap; it expects
        // ivAlbum to still be bound.
        ivAlbum.setImageResource(0);
    }

    public void setListener(PlayerMoreListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the lyric-row action and the numeric event codes listed in onRowClick.
     */
    public interface PlayerMoreListener {
        void onLyricsClick();
        void onMenuAction(int action);
    }

    @Override
    public int getLayoutId() {
        return R.layout.y13playback_outsider;
    }

}
