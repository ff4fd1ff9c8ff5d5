/*
 * Lets the user pick one of up to three download qualities for a video or, when started without a
 * video id, pick the quality to remember as the default. onCreate reads the id from the intent and
 * the saved default from SharedPrefs, then asks VideoParser for the formats. onFormatsLoaded trims
 * them to three, and updateViewsForCount enables as many options as exist. With a saved default
 * the choice is applied at once and startDownload runs without user input; otherwise the user taps
 * an option and then the download button. startDownload resolves the chosen format to a URL, may
 * ask for confirmation depending on the network type, and hands it to DownloadManager3 before
 * finishing.
 */
package com.music.yizuu.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.base.BaseActivity;
import com.music.yizuu.callback.PermissionCallback;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.DownloadManager3;
import com.music.yizuu.util.LogUtil;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.util.core.VideoParser;
import com.music.yizuu.util.core.entity.VideoFormat;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

@Deprecated
public class DownloadQualityActivity extends BaseActivity {


    /**
     * Intent extra key for the video id; an absent or empty value switches the screen into
     * default-choice mode, where tapping an option saves the quality instead of downloading.
     */
    public static final String YOUTUBE_ID_EXTRA = "youtubeid";
    @BindView(R.id.iczn)
    ImageView mBack;
    @BindView(R.id.iiow)
    TextView mTitle;
    @BindView(R.id.iboc)
    Toolbar toolBar;
    @BindView(R.id.ijqn)
    LinearLayout mLlAdCtn;
    @BindView(R.id.icnn)
    LinearLayout mLlOrdinary;
    @BindView(R.id.ifxz)
    TextView mTvOri;
    @BindView(R.id.ikxe)
    CheckBox mCkbOri;
    @BindView(R.id.iaab)
    LinearLayout mMedium;
    @BindView(R.id.ijjs)
    TextView mTvMedium;
    @BindView(R.id.iqao)
    CheckBox mCkbMedum;
    @BindView(R.id.iakp)
    LinearLayout mHeigher;
    @BindView(R.id.ikbl)
    TextView mTvHeigher;
    @BindView(R.id.iekc)
    CheckBox mCkbHigh;
    @BindView(R.id.ignl)
    TextView mTvDownLoad;
    @BindView(R.id.iaju)
    TextView mTvCancel;
    @BindView(R.id.ilon)
    View downctn;


    private ProgressDialog progressDialog;
    /**
     * Formats for the current video, at most three after onFormatsLoaded; index 0, 1 and 2 back
     * definitions 1 (higher), 2 (medium) and 3 (ordinary) in startDownload.
     */
    private List<VideoFormat> formats;
    String videoId;
    /**
     * Quality saved under SAVE_DOWN_DEFAULT_DEFIN, or -1 when none was saved; -1 is what keeps the
     * option rows and the download button in manual mode.
     */
    int defaultDefinition;
    /**
     * Quality currently highlighted: 1 higher, 2 medium, 3 ordinary, 0 when no format exists. The
     * download click passes it to startDownload and skips the call when it is 0.
     */
    private int currentDefinition = 1;
    /**
     * Format picked by startDownload; it stays set between calls, and the URL callbacks read it to
     * pass to saveAndFinish.
     */
    VideoFormat selectedFormat = null;

    @Override
    protected void setViewText() {
        // Labels are looked up in StringResources by numeric key; the title and the download
        // button use the same key.
        mTitle.setText(StringResources.getInstance().getString(142));
        mTvHeigher.setText(StringResources.getInstance().getString(225));
        mTvMedium.setText(StringResources.getInstance().getString(564));
        mTvOri.setText(StringResources.getInstance().getString(417));
        mTvDownLoad.setText(StringResources.getInstance().getString(142));
        mTvCancel.setText(StringResources.getInstance().getString(589));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.e16shewed_boundary;
    }


    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoId = getIntent().getStringExtra(YOUTUBE_ID_EXTRA);
        // -1 is the fallback meaning no default has been saved yet.
        defaultDefinition = (int) SharedPrefs.get(this, "SAVE_DOWN_DEFAULT_DEFIN", -1);
        LogUtil.log("=============download====youtubeid>>" + videoId);
        LogUtil.log("=============download====def>>" + defaultDefinition);
        // Capacity three matches the cap applied in onFormatsLoaded.
        formats = new ArrayList<>(3);
        // onSucceed is empty, so the outcome of the request does not change the flow of this
        // screen.
        requestStoragePermission();
        if (!TextUtils.isEmpty(videoId)) {
            Analytics.reportDownloadShow();
            // highlightOnly is true, so this only highlights the saved choice. A saved -1 shows as
            // higher and sets currentDefinition to 1.
            applyDefinition(defaultDefinition, true);
            // With a saved default the option panel stays hidden, since updateViewsForCount will
            // start the download without user input.
            if (defaultDefinition != -1) {
                downctn.setVisibility(View.GONE);
            }
            fetchFormats(videoId);
        } else {
            // No video means default-choice mode: all three options are made clickable, and
            // updateViewsForCount's else branch highlights the saved default.
            downctn.setVisibility(View.GONE);
            updateViewsForCount(3);
        }
    }


    /**
     * Handles the six views wired in the binding class. Option rows only act in default-choice
     * mode or when no default is saved; with a saved default and a video, taps on them are ignored
     * because the download starts by itself.
     */
    @OnClick({R.id.iczn, R.id.iaab, R.id.iaju, R.id.iakp, R.id.icnn, R.id.ignl})
    public void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.iaab:
                //中等
                if (TextUtils.isEmpty(videoId) || defaultDefinition == -1) {
                    Analytics.reportDownloadClick(1);
                    // Without a video this saves 2 as the default and closes; with a video and no
                    // default it only moves the highlight to medium.
                    applyDefinition(2, false);
                }
                break;
            case R.id.icnn:
                //普通
                if (TextUtils.isEmpty(videoId) || defaultDefinition == -1) {
                    Analytics.reportDownloadClick(1);
                    applyDefinition(3, false);
                }
                break;
            case R.id.iakp:
                //较高清
                if (TextUtils.isEmpty(videoId) || defaultDefinition == -1) {
                    Analytics.reportDownloadClick(1);
                    applyDefinition(1, false);
                }
                break;
            case R.id.iaju:
            case R.id.iczn:
                //取消
                Analytics.reportDownloadClick(3);
                finish();
                break;
            case R.id.ignl:
                //下载
                Analytics.reportDownloadClick(2);
                // First download with no saved default: the current pick becomes the default, so
                // the next visit downloads at that quality straight away.
                if (defaultDefinition == -1) {
                    SharedPrefs.put(DownloadQualityActivity.this, "SAVE_DOWN_DEFAULT_DEFIN", currentDefinition);
                    LogUtil.log("=============download====>>current>>1" + currentDefinition);
                }
                // 0 means updateViewsForCount found no formats, so there is nothing to download.
                if (currentDefinition != 0) {
                    startDownload(currentDefinition);
                }
                break;
            default:
                break;
        }
    }


    private void requestStoragePermission() {
        requestWriteStorage(new PermissionCallback() {
            @Override
            public void onSucceed(int requestCode) {

            }
        });
    }


    //更新所选清晰度的视图
    private void applyDefinition(int definition, boolean highlightOnly) {
        // Repaints the three options for the given definition and stores it in currentDefinition.
        // With highlightOnly false it also acts: in default-choice mode it saves and closes,
        // otherwise, if a default is saved, it downloads at once.
        switch (definition) {
            // No formats: every label is greyed and the download text is made unclickable.
            case 0:
                mTvOri.setTextColor(getResources().getColor(R.color.cne));
                mCkbHigh.setChecked(false);
                mTvMedium.setTextColor(getResources().getColor(R.color.cne));
                mCkbMedum.setChecked(false);
                mTvHeigher.setTextColor(getResources().getColor(R.color.cne));
                mCkbHigh.setChecked(false);
                mTvDownLoad.setTextColor(getResources().getColor(R.color.cne));
                mTvDownLoad.setClickable(false);
                break;
            case 1:
                mTvOri.setTextColor(getResources().getColor(R.color.cjg));
                mCkbOri.setChecked(false);
                mTvMedium.setTextColor(getResources().getColor(R.color.cjg));
                mCkbMedum.setChecked(false);
                mTvHeigher.setTextColor(getResources().getColor(R.color.cjj));
                mCkbHigh.setChecked(true);
                mTvDownLoad.setTextColor(getResources().getColor(R.color.cjj));
                mTvDownLoad.setClickable(true);
                break;
            case 2:
                mTvOri.setTextColor(getResources().getColor(R.color.cjg));
                mCkbOri.setChecked(false);
                mTvMedium.setTextColor(getResources().getColor(R.color.cjj));
                mCkbMedum.setChecked(true);
                mTvHeigher.setTextColor(getResources().getColor(R.color.cjg));
                mCkbHigh.setChecked(false);
                mTvDownLoad.setTextColor(getResources().getColor(R.color.cjj));
                mTvDownLoad.setClickable(true);
                break;
            case 3:
                mTvOri.setTextColor(getResources().getColor(R.color.cjj));
                mCkbOri.setChecked(true);
                mTvMedium.setTextColor(getResources().getColor(R.color.cjg));
                mCkbMedum.setChecked(false);
                mTvHeigher.setTextColor(getResources().getColor(R.color.cjg));
                mCkbHigh.setChecked(false);
                mTvDownLoad.setTextColor(getResources().getColor(R.color.cjj));
                mTvDownLoad.setClickable(true);
                break;
            // Any other value, such as -1, falls back to the higher option and rewrites definition
            // to 1, so currentDefinition and any value saved below stay within 0 to 3.
            default:
                mTvOri.setTextColor(getResources().getColor(R.color.cjg));
                mCkbOri.setChecked(false);
                mTvMedium.setTextColor(getResources().getColor(R.color.cjg));
                mCkbMedum.setChecked(false);
                mTvHeigher.setTextColor(getResources().getColor(R.color.cjj));
                mCkbHigh.setChecked(true);
                mTvDownLoad.setTextColor(getResources().getColor(R.color.cjj));
                mTvDownLoad.setClickable(true);
                definition = 1;
                break;
        }

        currentDefinition = definition;
        LogUtil.log("=============download====>>current>>chooseViews" + currentDefinition);
        if (!highlightOnly) {
            // Default-choice mode: the chosen quality is saved as the default and the screen
            // closes.
            if (TextUtils.isEmpty(videoId)) {
                SharedPrefs.put(DownloadQualityActivity.this, "SAVE_DOWN_DEFAULT_DEFIN", definition);
                finish();
            } else {
                // Saved default: download immediately. With no saved default nothing more happens
                // here, and the user must press download.
                if (defaultDefinition != -1) {
                    LogUtil.log("=============download====>>current>>2" + currentDefinition);
                    if (currentDefinition != 0) {
                        startDownload(currentDefinition);
                    }
                    LogUtil.log("=============download====>>自动点击了下载");
                }
            }

        }
    }

    /**
     * Same as applyDefinition with acting enabled, so the save-and-close or auto-download branch
     * runs.
     */
    private void selectDefinition(int definition) {
        applyDefinition(definition, false);
    }


    /**
     * Creates the dialog once and reuses it on later calls; the message key depends on whether a
     * default is saved. Back can cancel it but a touch outside cannot, and cancelling only hides
     * the dialog, since the empty listener does not unsubscribe the pending request.
     */
    protected void showProgress() {
        if (progressDialog == null) {
            if (!this.isFinishing()) {
                if (defaultDefinition != -1) {
                    progressDialog = ProgressDialog.show(this, AppContextHolder.getString(R.string.loading), StringResources.getInstance().getString(170), true, true);
                } else {
                    progressDialog = ProgressDialog.show(this, AppContextHolder.getString(R.string.loading), StringResources.getInstance().getString(344), true, true);
                }
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
                progressDialog.show();
            }
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

    }

    /**
     * Skips the dismiss once the activity is finishing; onDestroy dismisses any dialog still
     * showing.
     */
    private void hideProgress() {
        if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * On success the progress stays up until updateViewsForCount hides it or a download started
     * from there finishes; on error the empty path of onFormatsLoaded runs, so the screen still
     * reacts to a failed fetch.
     */
    public void fetchFormats(String videoId) {
        showProgress();
        VideoParser.fetchFormats(videoId, new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                hideProgress();
                onFormatsLoaded(null);
            }

            // The subscriber is raw, so each item arrives as Object and is cast to a list of
            // formats; any other item type would throw here.
            @SuppressWarnings("unchecked")
            @Override
            public void onNext(Object o) {
                onFormatsLoaded((List<VideoFormat>) o);
            }

            // Shares the outer method's name, so calls inside this subscriber reach this one; it
            // forwards explicitly through DownloadQualityActivity.this.
            void onFormatsLoaded(List<VideoFormat> formatList) {
                DownloadQualityActivity.this.onFormatsLoaded(formatList);
            }
        });
    }

    /**
     * Null or empty input adds nothing, so the count passed on is whatever formats already held, 0
     * on a first fetch. A list of five, for example, is cut to its first three, which become the
     * higher, medium and ordinary options.
     */
    private void onFormatsLoaded(List<VideoFormat> formatList) {
        if (formatList != null && formatList.size() > 0) {
            if (formatList.size() > 3) {
                formatList = formatList.subList(0, 3);
            }
            formats.addAll(formatList);
        }
        updateViewsForCount(formats.size());
    }

    /**
     * Enables the first count options starting from higher and checks higher. Example: count 2
     * makes higher and medium clickable, greys ordinary and sets currentDefinition to 1; count 3
     * enables all three and leaves currentDefinition as it was.
     */
    private void updateViewsForCount(int count) {
        switch (count) {
            case 0:
                mTvOri.setTextColor(getResources().getColor(R.color.cne));
                mCkbHigh.setChecked(false);
                mTvMedium.setTextColor(getResources().getColor(R.color.cne));
                mCkbMedum.setChecked(false);
                mTvHeigher.setTextColor(getResources().getColor(R.color.cne));
                mCkbHigh.setChecked(false);
                mTvDownLoad.setTextColor(getResources().getColor(R.color.cne));
                mTvDownLoad.setClickable(false);
                mLlOrdinary.setClickable(false);
                mMedium.setClickable(false);
                mHeigher.setClickable(false);
                // Read by the download click and by applyDefinition, which both skip startDownload
                // at 0.
                currentDefinition = 0;
                break;
            case 1:
                mTvOri.setTextColor(getResources().getColor(R.color.cne));
                mCkbOri.setChecked(false);
                mTvMedium.setTextColor(getResources().getColor(R.color.cne));
                mCkbMedum.setChecked(false);
                mTvHeigher.setTextColor(getResources().getColor(R.color.cjj));
                mCkbHigh.setChecked(true);
                mTvDownLoad.setTextColor(getResources().getColor(R.color.cjj));
                mTvDownLoad.setClickable(true);
                mLlOrdinary.setClickable(false);
                mMedium.setClickable(false);
                mHeigher.setClickable(true);
                currentDefinition = 1;
                break;
            case 2:
                mTvOri.setTextColor(getResources().getColor(R.color.cne));
                mCkbOri.setChecked(false);
                mTvMedium.setTextColor(getResources().getColor(R.color.cjg));
                mCkbMedum.setChecked(false);
                mTvHeigher.setTextColor(getResources().getColor(R.color.cjj));
                mCkbHigh.setChecked(true);
                mTvDownLoad.setTextColor(getResources().getColor(R.color.cjj));
                mTvDownLoad.setClickable(true);
                mLlOrdinary.setClickable(false);
                mMedium.setClickable(true);
                mHeigher.setClickable(true);
                currentDefinition = 1;
                break;
            case 3:
                mTvOri.setTextColor(getResources().getColor(R.color.cjg));
                mCkbHigh.setChecked(false);
                mTvMedium.setTextColor(getResources().getColor(R.color.cjg));
                mCkbMedum.setChecked(false);
                mTvHeigher.setTextColor(getResources().getColor(R.color.cjj));
                mCkbHigh.setChecked(true);
                mTvDownLoad.setTextColor(getResources().getColor(R.color.cjj));
                mTvDownLoad.setClickable(true);
                mLlOrdinary.setClickable(true);
                mMedium.setClickable(true);
                mHeigher.setClickable(true);
                break;
        }

        //如果第一次运行，需要看有哪些格式可以选择，亦可根据上次下载的格式选择，
        //可下载格式少于默认清晰度时提示并关闭
        if (!TextUtils.isEmpty(videoId)) {
            // Definition n needs formats index n-1, so n formats are enough. Example: saved 3 with
            // two formats gives 2 < 3, so a message is shown and the screen closes; saved 2 with
            // two formats goes on to download formats.get(1). A saved -1 always passes because a
            // count is never negative.
            if (count >= defaultDefinition) {
                if (defaultDefinition == -1) {
                    LogUtil.log("=============download====>>setEnableDown:设置可下载的清晰度（-1 第一次进入下载）" + defaultDefinition);
                    downctn.setVisibility(View.VISIBLE);
                    hideProgress();
                } else {
                    LogUtil.log("=============download====>>setEnableDown:设置默认下载的清晰度（直接进入选项去下载进入下载）" + defaultDefinition);
                    downctn.setVisibility(View.GONE);
                    // Not highlight-only, and defaultDefinition is not -1, so applyDefinition
                    // calls startDownload itself; the progress dialog is left up for it.
                    applyDefinition(defaultDefinition, false);
                }
            } else {
                hideProgress();
                ToastUtils.show(this, StringResources.getInstance().getString(113));
                finish();
            }
        } else {
            // Default-choice mode: highlights the saved quality over the three enabled options
            // without saving or closing.
            applyDefinition(defaultDefinition, true);
        }
    }

    //开始下载
    private void startDownload(int currentDefin) {
        // A dialog still shown from fetchFormats is reused rather than stacked.
        showProgress();
        // A value outside 1 to 3, or an index beyond the loaded list, leaves selectedFormat as it
        // was.
        switch (currentDefin) {
            case 1:
                if (formats != null && formats.size() > 0) {
                    selectedFormat = formats.get(0);
                }
                break;
            case 2:
                if (formats != null && formats.size() > 1) {
                    selectedFormat = formats.get(1);
                }
                break;
            case 3:
                if (formats != null && formats.size() > 2) {
                    selectedFormat = formats.get(2);
                }
                break;
        }
        if (selectedFormat != null) {
            VideoParser.fetchDownloadUrl(selectedFormat, new Subscriber() {
                @Override
                public void onCompleted() {
                    hideProgress();
                }

                @Override
                public void onError(Throwable e) {
                    hideProgress();
                    e.printStackTrace();
                    LogUtil.log("DownloadError==" + e.getMessage());
                    Toast.makeText(DownloadQualityActivity.this, StringResources.getInstance().getString(2), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(Object o) {
                    handleDownloadUrl((String) o);
                }

                // Receives the resolved URL. Any network type other than 1 asks first: the
                // positive button downloads, the negative one only closes the dialog, and the
                // neutral one opens wireless settings without downloading.
                public void handleDownloadUrl(final String downloadUrl) {
                    hideProgress();
                    int networkType = ScreenUtil.getNetworkType(DownloadQualityActivity.this);
                    if (networkType != 1) {
                        new AlertDialog.Builder(DownloadQualityActivity.this)
                                .setTitle(StringResources.getInstance().getString(555))
                                .setMessage(StringResources.getInstance().getString(34))
                                .setPositiveButton(StringResources.getInstance().getString(586), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ToastUtils.show(DownloadQualityActivity.this, StringResources.getInstance().getString(126));
                                        saveAndFinish(selectedFormat, downloadUrl);
                                    }
                                })
                                .setNegativeButton(StringResources.getInstance().getString(589), null)
                                .setNeutralButton(StringResources.getInstance().getString(259), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Starting the settings screen can fail when no activity
                                        // handles the action; the exception is only printed and
                                        // the screen stays open.
                                        try {
                                            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }).create().show();
                    } else {
                        ToastUtils.show(DownloadQualityActivity.this, StringResources.getInstance().getString(126));
                        saveAndFinish(selectedFormat, downloadUrl);
                    }
                }
            });
        } else {
            // No format for this quality: a message is shown and the screen stays open.
            hideProgress();
            ToastUtils.show(this, StringResources.getInstance().getString(113));
        }
    }

    /**
     * Hands the format and URL to DownloadManager3 and closes the screen; the parameter named
     * saveAndFinish is the chosen format.
     */
    private void saveAndFinish(VideoFormat saveAndFinish, String downloadUrl) {
        LogUtil.log("=======>>" + downloadUrl);
        DownloadManager3.getInstance(this).addDownload(this, saveAndFinish, downloadUrl);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a still-showing dialog so its window does not outlive the activity;
        // hideProgress skips this once isFinishing is true.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
