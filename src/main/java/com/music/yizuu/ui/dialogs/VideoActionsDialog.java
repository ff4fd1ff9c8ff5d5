/*
 * Shows a full-width bottom sheet of actions for one video: like, cancel, report and download.
 * Each click first logs analytics; showMore picks between the more-menu event and the video-menu
 * event. Like and report send feedback through sendFeedback, and the report reason comes from a
 * separate ReportDialog. Download fetches the page at the video link, pulls candidate URLs out
 * with videoUrlPattern, and passes the second match to DownloadManager3 once permission is
 * granted. VideoActionsListener receives onLoadingChanged(true) and later onLoadingChanged(false)
 * around that fetch, and onFinished when a feedback request finishes.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.VideoListResponse;
import com.music.yizuu.data.bean.StatusResponse;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.data.newnet.ApiCallback2;
import com.music.yizuu.data.newnet.RequestSources;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.DebugLog;
import com.music.yizuu.util.PermissionChecker;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.util.Constants;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.DownloadManager3;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.stream.VideoStream;

import retrofit2.Call;
import retrofit2.Response;

public class VideoActionsDialog extends BaseDialog {

    @BindView(R.id.ipip)
    RelativeLayout more;
    @BindView(R.id.iasq)
    View divider;

    @BindView(R.id.ifjy)
    TextView tvDownText;
    @BindView(R.id.iglo)
    TextView tvMoreText;
    @BindView(R.id.icis)
    TextView tvLikeText;
    @BindView(R.id.ievf)
    TextView tvReportText;

    VideoActionsListener listener;
    /**
     * It controls both whether the more row and divider show and which analytics event each click
     * logs.
     */
    boolean showMore = true;
    VideoListResponse.DataBean videoData;
    /**
     * Captures lazily up to 500 characters after the videoUrl key up to the next double quote; the
     * whole match, key included, is later cleaned by string replaces.
     */
    String videoUrlPattern = "\"videoUrl\":\"(.{1,500}?)\"";

    public VideoActionsDialog(Context context, VideoListResponse.DataBean videoData, boolean showMore) {
        super(context, R.style.NoBackGroundDialog);
        this.videoData = videoData;
        this.showMore = showMore;
    }

    @Override
    public void bindTexts() {
        tvDownText.setText(StringResources.getInstance().getString(106));
        tvMoreText.setText(StringResources.getInstance().getString(176));
        tvLikeText.setText(StringResources.getInstance().getString(581));
        tvReportText.setText(StringResources.getInstance().getString(447));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When showMore is false, the more row and its divider are both removed from the layout.
        more.setVisibility(showMore ? View.VISIBLE : View.GONE);
        divider.setVisibility(showMore ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.y14forget_delta;
    }

    @Override
    public void show() {
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window window = getWindow();
        // The animation is set after super.show, on the live window, before the layout parameters
        // change.
        window.setWindowAnimations(R.style.mypopwindow_anim_style);

        WindowManager.LayoutParams lp = window.getAttributes();

        // Unlike the centred dialogs, this one takes the full screen width and is pinned to the
        // bottom.
        lp.width = ScreenUtil.getScreenWidth(context);
        window.setAttributes(lp);

        // set popwindow shows at bottom
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @OnClick({R.id.ihjn, R.id.iakf, R.id.ifbb, R.id.inlw})
    public void onActionClick(View view) {
        switch (view.getId()) {
            // Like sends feedback type 1 with reason 0, but only when videoData is present; the
            // dialog closes at once, and the request finishes in the background.
            case R.id.ihjn:
                if (showMore) {
                    Analytics.logMoreMenuClick(3);
                } else {
                    Analytics.logVideoMenuClick(2, videoData.getVideo_id());
                }
                if (videoData != null)
                    sendFeedback(videoData.getVideo_id(), 1, 0);
                dismiss();
                break;
            // Cancel only logs when showMore is true, then closes.
            case R.id.iakf:
                if (showMore) {
                    Analytics.logMoreMenuClick(2);
                }
                dismiss();
                break;
            case R.id.ifbb:
                if (showMore) {
                    Analytics.logMoreMenuClick(4);
                } else {
                    Analytics.logVideoMenuClick(3, videoData.getVideo_id());
                }
                // This dialog stays open while ReportDialog is shown; the chosen reason is sent as
                // feedback type 2, and the feedback callback's onFinish closes this dialog.
                ReportDialog reportDialog = new ReportDialog(context);
                reportDialog.setListener(new ReportDialog.ReasonListener() {
                    @Override
                    public void onReasonSelected(int reason) {
                        sendFeedback(videoData.getVideo_id(), 2, reason);
                    }
                });
                if (!reportDialog.isShowing()) {
                    // The context must be an Activity; a finishing one skips showing the report
                    // dialog.
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                    reportDialog.show();
                }

                break;
            case R.id.inlw:
                if (showMore) {
                    Analytics.logMoreMenuClick(1);
                } else {
                    Analytics.logVideoMenuClick(1, videoData.getVideo_id());
                }
                // Download applies only to videos of type 2 with a non-empty link; any other video
                // leaves the click with no effect and the dialog open.
                if (videoData != null && videoData.getType() == 2 && !TextUtils.isEmpty(videoData.getVideo_link())) {
                    // An existing file or temp file means the video is already downloaded or
                    // downloading, so the dialog just closes.
                    if (!hasDownloadedFile(context, videoData.getName(), "MP4", false)) {
                        // Concatenating with "" turns a null name into the text null.
                        downloadVideo("" + videoData.getName(), videoData.getVideo_link());
                    } else {
                        dismiss();
                    }
                }
                break;
        }
    }

    /**
     * Fetches the page at videoLink and scans it for stream URLs. With at least two matches, it
     * asks for permission and starts a download of the second one. Loading is switched on here and
     * back off on both the response path and the failure path.
     */
    private void downloadVideo(String name, String videoLink) {
        if (listener != null) {
            listener.onLoadingChanged(true);
        }
        DataSource.getPorhubInfo(videoLink,
                new ICallback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        super.onResponse(call, response);
                        // A null body becomes an empty string, which matches nothing, so realUrls
                        // stays empty.
                        String html = response.body() == null ? "" : response.body().toString().trim();
                        Matcher matcher = Pattern.compile(videoUrlPattern).matcher(html);
                        List<String> realUrls = new ArrayList<>(3);
                        // Each match has the key prefix, the double quotes and every backslash
                        // removed, so escaped slashes such as \/ become /.
                        while (matcher.find()) {
                            String curentGroup = matcher.group();
                            if (!TextUtils.isEmpty(curentGroup)) {
                                curentGroup = curentGroup.replace("\"videoUrl\":\"", "");
                                curentGroup = curentGroup.replace("\"", "");
                                curentGroup = curentGroup.replace("\\", "");
                                String realVideoUrl = curentGroup;
                                // Only URLs that start with https and contain the given host
                                // fragment are kept, in page order.
                                if (realVideoUrl.startsWith("https") && realVideoUrl.contains("phncdn")) {
                                    DebugLog.debug("===dlj===", realVideoUrl);
                                    realUrls.add(realVideoUrl);
                                }
                            }
                        }

                        // At least two kept URLs are needed, and index 1 is the second. With zero
                        // or one, nothing is downloaded, the dialog stays open and only loading is
                        // cleared.
                        if (realUrls.size() > 1) {
                            String videoUrl = realUrls.get(1);
                            final VideoStream videoStream = new VideoStream(videoUrl, MediaFormat.MP3, "");
                            if (videoLink != null && videoLink.length() > 15) {
                                // The file key is the link's last 15 characters: a 40-character
                                // link gives substring(25, 40). A link of 15 characters or fewer
                                // skips the download and leaves the dialog open.
                                final String fileKey = videoLink.substring(videoLink.length() - 15, videoLink.length());
                                // The download starts only in the grant callback, but the dismiss
                                // below runs right away whatever the permission outcome.
                                PermissionChecker.requestPermission(
                                        (Activity) context,
                                        2, new PermissionChecker.PermissionCallback() {
                                            @Override
                                            public void onPermissionGranted(int requestCode) {
                                                DownloadManager3.getInstance(App.getInstance()).startDownload(context, name, fileKey, videoStream);
                                            }
                                        });
                                dismiss();
                            }
                        }

                        // Loading is cleared on every response, including one with no usable URL.
                        if (listener != null) {
                            listener.onLoadingChanged(false);
                        }

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        super.onFailure(call, t);
                        // A throwable without a message shows the text null, since it is
                        // concatenated with "".
                        ToastUtils.show(context, "" + t.getMessage());
                        dismiss();
                        if (listener != null) {
                            listener.onLoadingChanged(false);
                        }
                    }
                });
    }

    /**
     * Builds the download folder path and reports whether the final file or its temp-suffixed
     * partner exists. It strips characters not allowed in file names from the name and the file
     * name. For name "a:b" and type "MP4", the file is "ab.MP4" inside the folder
     * "/ab_MP4_<label>/" under the download dir. isComeFromMp4 picks the label string 461, or 138
     * when false.
     */
    private boolean hasDownloadedFile(Context context, String fileName, String mimeType, boolean isComeFromMp4) {
        String nameSuffix = fileName + "." + mimeType;
        // characters that are not allowed in file names
        Pattern pattern = Pattern.compile("[\\\\/:\\*\\?\\\"<>\\|\\#]");
        nameSuffix = pattern.matcher(nameSuffix).replaceAll("");
        fileName = pattern.matcher(fileName).replaceAll("");
        // Only the folder part uses the upper-cased type; nameSuffix was already built with the
        // type as passed.
        mimeType = mimeType == null ? "MP4" : mimeType.toUpperCase();
        String TAGPath = "/" + fileName
                + "_" + mimeType + "_"
                + (isComeFromMp4 ? StringResources.getInstance().getString(461) : StringResources.getInstance().getString(138))
                + "/";
        final String fileNamePath = Constants.getDownloadDir(context) + TAGPath;
        // The path is resolved as a public external storage directory, so it is relative to
        // external storage and not to app storage.
        File videoDirectory = Environment.getExternalStoragePublicDirectory(fileNamePath);
        File videoFile = new File(videoDirectory, nameSuffix);
        File downingVideoFile = new File(videoDirectory, nameSuffix
                + Constants.getTempSuffix());

        // Counting the temp file means a download in progress is treated as present and is not
        // started again.
        return videoFile.exists() || downingVideoFile.exists();
    }


    public void setListener(VideoActionsListener listener) {
        this.listener = listener;
    }

    // type: 1 like, 2 report
    public void sendFeedback(int vid, int type, int reason) {
        // The callback is built per request and captures type, so only a report (type 2) writes
        // the preference on success.
        ApiCallback2<StatusResponse> callback = new ApiCallback2<StatusResponse>() {
            @Override
            public void onSuccess(StatusResponse data) {
                onFeedbackSaved(data);
            }

            public void onFeedbackSaved(StatusResponse data) {
                if (type == 2) {
                    // A successful report sets this preference to false; a like leaves it
                    // unchanged.
                    PrefUtil.putBoolean(context, "SHOW_PROHUB_VIDEO", false);
                }
            }

            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onFinish() {
                // isShowing guards against a second dismiss when the click handler already closed
                // the dialog.
                if (listener != null) {
                    listener.onFinished();
                }
                if (isShowing()) {
                    dismiss();
                }
            }
        };
        // executeRequest comes from the base dialog and delivers the postFeedBack result to the
        // callback above.
        executeRequest(RequestSources.postFeedBack(vid, type, reason), callback);
    }

    /**
     * onLoadingChanged brackets the download page fetch; onFinished follows each feedback request.
     */
    public interface VideoActionsListener {
        void onLoadingChanged(boolean isLoading);

        void onFinished();
    }
}
