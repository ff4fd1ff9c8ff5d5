/*
 * Shows a small popup where the user picks MP3 or MP4 for one video and queues that download.
 * While building the view, it queries stored DownloadItem rows whose youtube_id is the id plus
 * "mp3" or "mp4". A format that already has rows is pre-checked and highlighted, and it cannot be
 * queued again. Tapping a row selects its format, and the download button asks for permission
 * before calling startDownload. A bus event can also call startDownload. That method builds the
 * task, hands it to DownloadManager2, reports it to Analytics and closes the popup.
 */
package com.music.yizuu.ui.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.data.DataHolder;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.util.PermissionChecker;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StringResources;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class DownloadFormatPopup extends PopupWindow {
    /**
     * Static, so it is shared by every instance and outlives any one popup; each initView replaces
     * what the previous popup stored here.
     */
    private static Subscription busSubscription;

    private Context context;

    /**
     * Rows already stored for this video's MP3 key. A non-empty list means the format is taken,
     * and startDownload appends a placeholder so later taps in the same popup see it as taken too.
     */
    private ArrayList<DownloadItem> mp3Items;
    private ArrayList<DownloadItem> mp4Items;
    @BindView(R.id.iffa)
    CheckBox mp3Cb;
    @BindView(R.id.igun)
    CheckBox mp4Cb;
    @BindView(R.id.igzv)
    LinearLayout lyMp3;
    @BindView(R.id.ibiy)
    LinearLayout lyMp4;
    private String youtubeId;
    private String fileName;
    @BindView(R.id.ihro)
    TextView tv_download_a;
    @BindView(R.id.ibry)
    TextView tvMp3;
    @BindView(R.id.ilna)
    TextView tvMp4;

    public DownloadFormatPopup(Activity context, String youtubeId, String fileName) {
        // Width is a third of the screen minus 30 px; a 1080 px wide screen gives 1080 / 3 - 30 =
        // 330. Height wraps the content.
        super(ScreenUtil.getScreenWidth(context) / 3 - 30, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        // Nulls become "" so the keys built later read "mp3" and "mp4" rather than "nullmp3" and
        // "nullmp4".
        this.youtubeId = youtubeId == null ? "" : youtubeId;
        this.fileName = fileName == null ? "" : fileName;
        initView(context);
    }

    private void initView(Context context) {
        if (context != null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.s9sickened_exempt, null, false);
            // Binding must come before any use of the annotated view fields below.
            ButterKnife.bind(this, contentView);
            setContentView(contentView);
            setTouchable(true);
            setOutsideTouchable(true);


            // The key is the id with the format suffix appended, the same form createTask writes.
            // For id "abc" this looks up "abcmp3", which finds tasks queued earlier for that
            // format.
            mp3Items = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class).whereIn("youtube_id", youtubeId+"mp3"));
            mp4Items = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class).whereIn("youtube_id", youtubeId+"mp4"));

            if (mp3Items != null && mp3Items.size() > 0) {
                mp3Cb.setChecked(true);
                mp4Cb.setChecked(false);
                lyMp3.setBackgroundColor(Color.parseColor("#BCBCBC"));
            }

            // This runs after the MP3 check, so when both formats are stored, MP4 ends up checked
            // while both rows stay highlighted.
            if (mp4Items != null && mp4Items.size() > 0) {
                mp3Cb.setChecked(false);
                mp4Cb.setChecked(true);
                lyMp4.setBackgroundColor(Color.parseColor("#BCBCBC"));
            }

            // A "dialog_permission_download" bus event starts the download as if the button had
            // been tapped. Only the most recently created popup listens for it.
            if (busSubscription != null) {
                busSubscription.unsubscribe();
            }
            // Delivery is moved to the main thread because startDownload changes views and may
            // dismiss the popup.
            busSubscription = RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            // The event object is compared to a plain string, so events of any
                            // other value or type are ignored.
                            if (o.equals("dialog_permission_download")) {
                                startDownload();
                            }
                        }
                    })
                    .subscribe(RxBus.defaultSubscriber());
        }
        // These labels are set outside the context check, using string indexes from
        // StringResources.
        tv_download_a.setText(StringResources.getInstance().getString(142));
        tvMp3.setText(StringResources.getInstance().getString(666));
        tvMp4.setText(StringResources.getInstance().getString(286));
    }

    @OnClick({R.id.igzv, R.id.ibiy, R.id.ijoa})
    public void onPopClick(View v) {
        switch (v.getId()) {
            case R.id.igzv:
                // A row selects its format only when no rows are stored for it; tapping a taken
                // format leaves the current choice as it is.
                if(mp3Items !=null && mp3Items.size()==0){
                    mp3Cb.setChecked(true);
                    mp4Cb.setChecked(false);
                }
                break;
            case R.id.ibiy:
                if(mp4Items !=null && mp4Items.size()==0){
                    mp3Cb.setChecked(false);
                    mp4Cb.setChecked(true);
                }
                break;
            case R.id.ijoa:
                // Request code 2 is passed through, and startDownload runs only from the granted
                // callback.
                PermissionChecker.requestPermission((Activity) context, 2, new PermissionChecker.PermissionCallback() {
                    @Override
                    public void onPermissionGranted(int requestCode) {
                        startDownload();
                    }
                });
                break;
            default:
                break;
        }
    }

    private void startDownload() {
        // The source preference defaults to "0" and is only passed on to the analytics report.
        String downType = PrefUtil.getString(App.getContext(), "DOWN_CLICK_YOUTUBE_SOURCE", "0");
        // The counter goes up on every call, including calls that return early because the format
        // is already taken.
        DataHolder.getInstance().getSearchPoint("").setDown_music_numAdd();

        // MP3 is checked first. If neither box is checked, nothing is queued, but the popup is
        // still dismissed below.
        if (mp3Cb.isChecked()) {
            // An early return here also skips the dismiss, so the popup stays open when the format
            // is already taken.
            if(mp3Items !=null && mp3Items.size()>0){
                return;
            }

            // marks this format as already queued for later clicks
            mp3Items.add(new DownloadItem());
            lyMp3.setBackgroundColor(Color.parseColor("#BCBCBC"));
            // Format code 0 means MP3 and 3 means MP4; createTask maps these codes to a suffix and
            // the audio flag.
            enqueue(0);

            Analytics.reportDownload(2,downType,"mp3");
        } else if (mp4Cb.isChecked()) {
            if(mp4Items !=null && mp4Items.size()>0){
                return;
            }

            mp4Items.add(new DownloadItem());
            lyMp4.setBackgroundColor(Color.parseColor("#BCBCBC"));
            enqueue(3);
            Analytics.reportDownload(2,downType,"mp4");
        }

        // The guard matters because the bus event can call startDownload when this popup is not
        // showing.
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Builds the task and hands it, with this popup's context, to the shared DownloadManager2.
     */
    private void enqueue(int videoFormat) {
        DownloadItem task = createTask(videoFormat);
        DownloadManager2.getInstance().addTask(task,context);
    }

    /**
     * Code 0 gives suffix "mp3" with audio true, and 3 gives "mp4" with audio false. Any other
     * code leaves the suffix empty and the audio flag unset. The constructor turns a null id into
     * "", so the id check always passes.
     */
    private DownloadItem createTask(int videoFormat) {
        DownloadItem task = new DownloadItem();
        String suffix = "";
        if (youtubeId != null) {
            if (videoFormat == 0) {
                suffix = "mp3";
                task.setAudio(true);
            } else if (videoFormat == 3) {
                suffix = "mp4";
                task.setAudio(false);
            }
            task.setYoutubeId(youtubeId + suffix);
        }
        task.setFileName(fileName);
        task.setIsfree(false);
        task.setVideofrom(0);
        task.videoFormat = videoFormat;
        return task;
    }


    /**
     * Shows the popup below the anchor when it is hidden, and dismisses it when it is showing.
     */
    public void toggle(View anchor) {
        if (!isShowing()) {
            showAsDropDown(anchor);
        } else {
            dismiss();
        }
    }
}
