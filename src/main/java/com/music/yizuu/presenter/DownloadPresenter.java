/*
 * Loads the stored download list off the main thread and keeps only items whose download status
 * equals 8. It splits them into three groups for a FavSongView: non-audio items, audio items whose
 * videofrom is not 2, and audio items whose videofrom is 2. Deletion starts in confirmDelete,
 * which shows a two-button dialog. The positive button calls deleteDownloads, which starts one
 * removal per item and reloads the list once every removal has ended, with or without error. Every
 * public method returns at once when the activity is null.
 */
package com.music.yizuu.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.bean.DownloadGroup;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.view.FavSongView;
import com.music.yizuu.util.FileUtil;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**收藏中的下载歌曲ui效果*/
public class DownloadPresenter extends BasePresenter<FavSongView> {

    /**
     * Used as the host for the dialog and the toasts and passed to the repository; when it is
     * null, each public method does nothing.
     */
    private Activity activity;// activity 页面

    //构造方法
    public DownloadPresenter(Activity activity, FavSongView view) {
        super(view);
        this.activity = activity;
    }

    /**构建类型 ：下载导航，下载内容*/
    private void buildCategories(@Nullable List<DownloadItem> favlists,boolean isShowView) {
        //下载分组
        List<DownloadGroup> downloadGroups = new ArrayList<>();
        //视频
        List<DownloadItem> videos = new ArrayList<>();
        //音频歌曲类型
        List<DownloadItem> otherAudios = new ArrayList<>();
        //音频歌曲
        List<DownloadItem> audios = new ArrayList<>();
        //收藏列表有歌曲时
        if (favlists != null && favlists.size()>0) {
            for (int i = 0;i<favlists.size();i++){
                // Null entries and entries with any other status are skipped, so the groups hold
                // only status-8 items.
                if (favlists.get(i)!=null&&favlists.get(i).getDownStatus()==8){
                    //判断是音频还是视频
                    if(favlists.get(i).isAudio()){
                        // Audio items are split on videofrom: any value other than 2 goes to
                        // audios, and exactly 2 goes to otherAudios.
                        if(favlists.get(i).getVideofrom() != 2){
                            // 音频歌曲内容
                            audios.add(favlists.get(i));
                        }else{
                            otherAudios.add(favlists.get(i));
                        }
                    }else{
                        // 视频内容
                        videos.add(favlists.get(i));
                    }
                }
            }

            // 视频类型加载
            DownloadGroup videoGroup = new DownloadGroup();
            // Groups are added in the fixed order video, audio, other audio, each named by a
            // string-resource index. All three are added even when empty, so a non-empty input
            // with no status-8 item still yields three empty groups.
            videoGroup.setName(StringResources.getInstance().getString(138));
            // Reversing flips the input order, so the last matching item in favlists comes first
            // in its group; for example, videos A, B, C come out as C, B, A.
            Collections.reverse(videos);
            videoGroup.setDvbList(videos);
            downloadGroups.add(videoGroup);

            // 音频歌曲
            DownloadGroup audioGroup = new DownloadGroup();
            audioGroup.setName(StringResources.getInstance().getString(461));
            Collections.reverse(audios);
            audioGroup.setDvbList(audios);
            downloadGroups.add(audioGroup);

            // 音频歌曲类型
            DownloadGroup otherAudioGroup = new DownloadGroup();
            otherAudioGroup.setName(StringResources.getInstance().getString(607));
            Collections.reverse(otherAudios);
            otherAudioGroup.setDvbList(otherAudios);
            downloadGroups.add(otherAudioGroup);

        }
        //设置显示的下载视频列表信息
        if(this.view != null){
            // On null or empty input downloadGroups stays empty and is still passed on, which
            // clears the view. showEmpty is called whenever isShowView is true, whatever the list
            // holds.
            this.view.showFavSongs(downloadGroups);
            if(isShowView){
                this.view.showEmpty();
            }
        }
    }

    public void loadDownloads(boolean isShowView) {
        if (activity == null) {
            return;
        }
        // The query runs on the io scheduler and the result arrives on the main thread, where
        // buildCategories touches the view; addSubscription registers it with the base presenter.
        addSubscription(AppRepository.getInstance().getDownloads(activity)
                .subscribeOn(Schedulers.io())// 子线程
                .observeOn(AndroidSchedulers.mainThread())// UI线程
                .subscribe(new Subscriber<List<DownloadItem>>() {// 订阅者
                    @Override
                    public void onNext(List<DownloadItem> downloadItems) {
                        buildCategories(downloadItems,isShowView);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failed query is handled as an empty list, so the view still receives
                        // an empty group list.
                        buildCategories(null,isShowView);
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    public void deleteDownloads(List<DownloadItem> downloadItems) {
        if (activity == null) {
            return;
        }
        if (downloadItems != null && downloadItems.size() > 0) {
            // Countdown shared by all per-item subscribers, held in a one-element array so the
            // anonymous classes can decrement it. Each subscriber decrements it once, in onError
            // or in onCompleted. With three items, the reload fires on the third terminal event,
            // in whatever order the removals end. Both callbacks run on the main thread, so the
            // decrements do not overlap.
            final int[] remaining = {downloadItems.size()};
            for (int i = 0 ; i < downloadItems.size() ; i ++){
                DownloadItem item = downloadItems.get(i);
                File videoFile = new File(item.getAddress());
                AppRepository.getInstance().removeDownVideo(item)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Object>() {
                            @Override
                            public void onNext(Object o) {

                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // A failed removal still counts down, so one error does not stop
                                // the reload after the others finish.
                                if (--remaining[0] == 0) {
                                    loadDownloads(false);
                                }
                            }

                            @Override
                            public void onCompleted() {
                                // Reloads with isShowView false once every removal has finished,
                                // so the list refreshes without calling showEmpty.
                                if (--remaining[0] == 0) {
                                    loadDownloads(false);
                                }
                            }
                        });
                // Removes the whole parent directory of the item's address, not only the file. It
                // is called as soon as the removal has been subscribed, without waiting for it to
                // end.
                FileUtil.deleteDir(videoFile.getParent());
            }
        } else {
            // A null or empty selection only shows a toast; no removal or reload happens.
            ToastUtil.showToast(activity, StringResources.getInstance().getString(372));
        }
    }

    public void confirmDelete(final List<DownloadItem> downloadItems) {
        if (activity == null) {
            return;
        }
        if(downloadItems != null && downloadItems.size() >0){
            // The positive button runs deleteDownloads with the same list; the negative button has
            // no listener, so it only dismisses the dialog.
            AlertDialog alertDialog = new AlertDialog.Builder(activity)
                    .setTitle(StringResources.getInstance().getString(664))
                    .setMessage(StringResources.getInstance().getString(644))
                    .setPositiveButton(StringResources.getInstance().getString(598), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteDownloads(downloadItems);
                        }
                    })
                    .setNegativeButton(StringResources.getInstance().getString(589),null)
                    .show();
            // getButton returns the dialog's buttons only after show() has built them, so the text
            // colouring has to come after show().
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        }else{
            ToastUtil.showToast(activity,StringResources.getInstance().getString(372));
        }
    }
}
