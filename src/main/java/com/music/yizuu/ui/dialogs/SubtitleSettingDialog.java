/*
 * Subtitle settings panel for a movie player: it lists subtitle languages, switches subtitles on
 * and off, and shows an SrtView with buttons that shift subtitle timing. In portrait it is a
 * bottom sheet as tall as the screen minus bottomMargin; in any other mode it fills the right half
 * of the screen, and each layout shows its own row of timing buttons. The host passes the language
 * list and a SubtitleListener, which hears selection, on/off and dismiss events. Timing, report
 * and play actions come from the host through the set...Listener methods, and cue data and
 * playback time arrive through onSubtitlesLoaded and updateProgress.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.avery.subtitle.i.c;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.SubtitleListResponse;
import com.music.yizuu.ui.adapter.SubtitleLanguageAdapter;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.AppInfoUtils;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.view.SrtView.SrtView;

import java.util.List;

public class SubtitleSettingDialog extends BaseDialog implements DialogInterface.OnKeyListener {

    @BindView(R.id.ifhh)
    RecyclerView rcyv;
    @BindView(R.id.ifgu)
    TextView tv_calcle;
    @BindView(R.id.ipxe)
    CheckBox cb_subtitle_select;
    @BindView(R.id.iiff)
    LinearLayout llLangChang;
    @BindView(R.id.ipwi)
    TextView tvShowSubtitle;
    @BindView(R.id.ikwv)
    TextView tvChangeLanguage;
    @BindView(R.id.ikbe)
    TextView tv_progress;
    @BindView(R.id.ijgo)
    LinearLayout llChoose;
    @BindView(R.id.iecx)
    LinearLayout llHeader;
    @BindView(R.id.icyr)
    SrtView srtView;
    @BindView(R.id.ibzy)
    ImageView forwardSec;
    @BindView(R.id.inaq)
    ImageView resetProgress;
    @BindView(R.id.iagn)
    ImageView delaySec;
    @BindView(R.id.ibee)
    RelativeLayout llAdjustTime;
    @BindView(R.id.ibuh)
    LinearLayout llSrtSetting;
    @BindView(R.id.iljw)
    TextView mTvTitle;
    @BindView(R.id.ipge)
    TextView tvReportSubError;
    @BindView(R.id.ipsr)
    ImageView delaySec2;
    @BindView(R.id.inpy)
    ImageView resetProgress2;
    @BindView(R.id.iorh)
    ImageView forwardSec2;
    @BindView(R.id.iqcj)
    LinearLayout llSrtSetting2;
    @BindView(R.id.iapr)
    LinearLayout lyProgress;

    /**
     * movieName and movieId are set only by the longer constructor; a null or empty movieId turns
     * off the Analytics calls in the panel switches.
     */
    private String movieName;

    private String movieId;
    private SubtitleListener subtitleListener;
    /**
     * Shared with the adapter and changed in place: setupViews may set isSclect on one entry.
     */
    private final List<SubtitleListResponse.MovieSubittleInfoBean2> subtitleInfos;
    /**
     * Compared only with ORIENTATION_PORTRAIT; any other value, landscape or undefined, gets the
     * side-panel layout.
     */
    private final int displayMode;
    private String subtitleTag;
    /**
     * Initial checkbox state; stays false with the shorter constructor.
     */
    private boolean subtitleEnabled;
    /**
     * Subtracted from ScreenUtil.screenHeight in portrait: a height of 1920 with bottomMargin 240
     * gives a sheet 1680 tall. Ignored in other modes.
     */
    private final int bottomMargin;
    /**
     * Only stored and returned here; show and the other methods use context, not this field.
     */
    private Activity ownerActivity;

    public void setActivity(Activity activity) {
        ownerActivity = activity;
    }

    public Activity getActivity() {
        return ownerActivity;
    }

    /**
     * Leaves movieId null, so no Analytics are logged, and subtitleEnabled false, so the checkbox
     * starts unchecked.
     */
    public SubtitleSettingDialog(Context context, int displayMode, List<SubtitleListResponse.MovieSubittleInfoBean2> subtitleInfos, int bottomMargin, SubtitleListener listener) {

        super(context, R.style.NoBackGroundDialog);

        this.context = context;
        this.displayMode = displayMode;
        this.subtitleInfos = subtitleInfos;
        this.bottomMargin = bottomMargin;
        this.subtitleListener = listener;
    }

    public SubtitleSettingDialog(Context context, boolean enable, String movieId, String title, int displayMode, List<SubtitleListResponse.MovieSubittleInfoBean2> subtitleInfos, int bottomMargin, SubtitleListener listener) {
        super(context, R.style.NoBackGroundDialog);

        this.context = context;
        this.displayMode = displayMode;
        this.subtitleInfos = subtitleInfos;
        this.bottomMargin = bottomMargin;
        this.subtitleListener = listener;
        this.movieId = movieId;
        this.movieName = title;
        this.subtitleEnabled = enable;
    }


    @Override
    public void applyTexts() {
        mTvTitle.setText(  StringResources.getInstance().getString(218));
        tvShowSubtitle.setText( StringResources.getInstance().getString(655));

        tvChangeLanguage.setText(  StringResources.getInstance().getString(647));
        tvReportSubError.setText(  StringResources.getInstance().getString(382));

        // Unlike the other labels, this one comes from the app's Android string resources rather
        // than StringResources.
        tv_progress.setText(AppContextHolder.getString(R.string.text_loading));
        tv_calcle.setText(   StringResources.getInstance().getString(589));


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupViews();

        Window window = getWindow();

        WindowManager.LayoutParams attrs = window.getAttributes();

        if (displayMode == Configuration.ORIENTATION_PORTRAIT) {

            attrs.width = ScreenUtil.screenWidth(context);
            attrs.height = ScreenUtil.screenHeight(context) - bottomMargin;

            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(  R.style.buttom_to_up);

        } else {

            // Half the screen width at full height, so a width of 2340 becomes 1170; RIGHT gravity
            // pins the panel to the right edge.
            attrs.width = ScreenUtil.screenWidth(context) / 2;
            attrs.height = WindowManager.LayoutParams.MATCH_PARENT;

            window.setGravity(Gravity.RIGHT);
            window.setWindowAnimations(  R.style.right_to_left);
        }

        window.setAttributes(attrs);
    }

    private void setupViews() {
        String language = AppInfoUtils.getLanguageCode();

        // An entry already marked anywhere in the list blocks the language default below, so that
        // entry keeps its selection and the listener is not called.
        boolean defaultSet = false;
        for (SubtitleListResponse.MovieSubittleInfoBean2 subtitle : subtitleInfos) {
            if (subtitle.isSclect) {
                defaultSet = true;
                break;
            }
        }

        for (SubtitleListResponse.MovieSubittleInfoBean2 subtitle : subtitleInfos) {
            // With no prior selection, the first entry whose l_short equals the app language is
            // marked, and entries with a null l_short are skipped. The listener fires once for it.
            if (!defaultSet && subtitle.l_short != null && subtitle.l_short.equals(language)) {

                subtitle.isSclect = true;

                // This runs during onCreate, before the adapter is built, so the host hears the
                // default choice when the dialog is first created.
                subtitleListener.onSubtitleSelected(subtitle);
                defaultSet = true;
            }
        }

        LinearLayoutManager manager = new LinearLayoutManager(context);
        rcyv.setLayoutManager(manager);

        SubtitleLanguageAdapter adapter = new SubtitleLanguageAdapter(context);
        adapter.setData(subtitleInfos);
        // The adapter is handed the same list object and listener instance used for the default
        // selection above.
        adapter.setListener(subtitleListener);

        rcyv.setAdapter(adapter);

        // Portrait shows llSrtSetting and hides llSrtSetting2, other modes the reverse, and each
        // picks its own current and normal cue text sizes from dimens.
        if (displayMode == Configuration.ORIENTATION_PORTRAIT) {
            llSrtSetting2.setVisibility(View.GONE);
            llSrtSetting.setVisibility(View.VISIBLE);

            srtView.setCurrentTextSize(context.getResources().getDimension(R.dimen.srt_text_current_size_v));
            srtView.setNormalTextSize(context.getResources().getDimension(R.dimen.srt_text_normal_size_v));

        } else {
            llSrtSetting2.setVisibility(View.VISIBLE);
            llSrtSetting.setVisibility(View.GONE);

            srtView.setCurrentTextSize(context.getResources().getDimension(R.dimen.srt_text_current_size_h));
            srtView.setNormalTextSize(context.getResources().getDimension(R.dimen.srt_text_normal_size_h));
        }

        tv_calcle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubtitleSettingDialog.this.dismiss();
            }
        });

        // Checked before the listener is attached, so setting the initial state does not call
        // onSubtitleToggled.
        cb_subtitle_select.setChecked(subtitleEnabled);

        cb_subtitle_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                subtitleListener.onSubtitleToggled(isChecked);
            }
        });

        tvChangeLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!TextUtils.isEmpty(movieId))
                    Analytics.logSubtitleAction(7, movieId, movieName, "", "", 1);

                mTvTitle.setText(StringResources.getInstance().getString(647));

                // Switches the body to the language list by hiding the timing panel, the option
                // row and the checkbox.
                llAdjustTime.setVisibility(View.GONE);
                llChoose.setVisibility(View.GONE);
                cb_subtitle_select.setVisibility(View.GONE);
                llLangChang.setVisibility(View.VISIBLE);
            }
        });

        tvShowSubtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!TextUtils.isEmpty(movieId))
                    Analytics.logSubtitleAction(1, movieId, movieName, "", "", 1);

                mTvTitle.setText(StringResources.getInstance().getString(655));

                // Shows only the timing panel; the option row, checkbox and language list are
                // hidden.
                llAdjustTime.setVisibility(View.VISIBLE);
                llChoose.setVisibility(View.GONE);
                cb_subtitle_select.setVisibility(View.GONE);
                llLangChang.setVisibility(View.GONE);
            }
        });

        // delay
        delaySec2.setOnClickListener(view -> clickDelay(view));

        // forward
        forwardSec2.setOnClickListener(view -> clickForward(view));

        // reset
        resetProgress2.setOnClickListener(view -> clickReset(view));
    }

    /**
     * The second-row buttons only forward taps with performClick, so whatever listener
     * setDelayClickListener, setForwardClickListener or setResetClickListener put on the first row
     * serves both layouts.
     */
    private void clickDelay(View view) {
        delaySec.performClick();
    }

    private void clickForward(View view) {
        forwardSec.performClick();
    }

    private void clickReset(View view) {
        resetProgress.performClick();
    }

    /**
     * Has no effect while srtView is unbound, so call it after the dialog's views exist.
     */
    public void setPlayClickListener(SrtView.OnPlayClickListener playClickListener) {

        if (srtView != null) {
            srtView.setDraggable(true, playClickListener);
        }
    }

    public void updateProgress(long time) {
        if (srtView != null) {
            srtView.updateTime(time);
        }

        // The first time update after loading hides the loading row; later calls find it already
        // gone.
        if (lyProgress != null && lyProgress.getVisibility() == View.VISIBLE) lyProgress.setVisibility(View.GONE);

    }

    public void onSubtitlesLoaded(List<c> data,long currentPosition) {
        if (srtView != null) {
            srtView.onLrcLoaded(data);

            // A position of 0 shows the loading row and leaves the cue view's time alone; any
            // other position goes through updateProgress, which sets the time and hides the row.
            if (lyProgress != null && currentPosition == 0) lyProgress.setVisibility(View.VISIBLE);
            else updateProgress(currentPosition);
        }
    }

    public void setForwardClickListener(View.OnClickListener listener) {

        // This and the following setters do nothing until the views are bound, so a listener
        // passed earlier is dropped.
        if (forwardSec != null) {
            forwardSec.setOnClickListener(listener);
        }
    }

    public void setDelayClickListener(View.OnClickListener listener) {
        if (delaySec != null) {
            delaySec.setOnClickListener(listener);
        }
    }

    public void setResetClickListener(View.OnClickListener listener) {
        if (resetProgress != null) {
            resetProgress.setOnClickListener(listener);
        }
    }

    public void setReportClickListener(View.OnClickListener listener) {
        if (tvReportSubError != null) {
            tvReportSubError.setOnClickListener(listener);
        }

    }

    @Override
    public void show() {
        if (((Activity) context).isFinishing()) return;
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Every dismissal, including the cancel text, reaches onDismiss after super.dismiss; the
        // listener must be non-null.
        subtitleListener.onDismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.a12item_three;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true for every key means that, wherever this is set as the dialog's key
        // listener, it consumes all keys, Back included.
        return true;
    }


    /**
     * Supplied by the host; onSubtitleSelected may be called from setupViews, and the same
     * instance is handed to the language adapter.
     */
    public interface SubtitleListener {
        void onSubtitleSelected(SubtitleListResponse.MovieSubittleInfoBean2 mMovieSubittleInfoBean);

        void onSubtitleToggled(boolean enable);

        void onDismiss();
    }

}
