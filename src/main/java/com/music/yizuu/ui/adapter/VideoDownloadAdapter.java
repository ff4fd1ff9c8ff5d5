/*
 * Binds DownloadItem rows into one of two panels. Items with status 8 that have been renamed show
 * the file panel, filled from the file on disk with a thumbnail, name, size, extension and date,
 * plus play and check callbacks. All other items show the progress panel with a title, thumbnail,
 * byte counter, status label and delete callback. For statuses other than 8 and 16,
 * refreshProgress asks AppRepository for the current progress and schedules itself again every
 * four seconds while the bound item's status stays 2.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.music.yizuu.util.DateFormatter;
import com.music.yizuu.util.FileUtils;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.StringResources;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoDownloadAdapter extends BaseAdapter<DownloadItem> {

    /**
     * When null, convert falls back to the application context.
     */
    private Context context;
    /**
     * Stays null until setListener is called; every click handler checks it, so taps do nothing
     * before then.
     */
    private OnItemActionListener listener;
    public static final String TAG = "Aebz";

    /**
     * Check and play come from the file panel, delete from the progress panel.
     */
    public interface OnItemActionListener {
        void onItemCheck(int position, DownloadItem item, View view);

        void onItemPlay(DownloadItem item, int position, View view);

        void onItemDelete(DownloadItem item, int position, View view);
    }

    public VideoDownloadAdapter(Context context, List<DownloadItem> data) {
        super(context, R.layout.f4size_real, data);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, DownloadItem downloadItem, final int position) {

        if (context == null) context = App.getAppContext();
        // Only status 8 combined with the renamed flag gets the file panel; a status 8 item that
        // is not renamed still shows the progress panel with label 245.
        if (downloadItem.getDownStatus() == 8 && downloadItem.isHasRenamed()) {
            holder.getView(R.id.ifoz).setVisibility(View.VISIBLE);
            holder.getView(R.id.igoh).setVisibility(View.GONE);

            // The file panel is filled only when the file exists; otherwise its title and details
            // are cleared and its click handlers removed.
            File file = new File(downloadItem.getAddress());
            if (file.exists()) {

                long totalSize = file.length();
                long dateSize = file.lastModified();
                // The thumbnail is looked up as hqdefault.jpg in the same folder as the file; the
                // progress panel below uses the same rule.
                File picFile = new File(file.getParent() + "/hqdefault.jpg");

                holder.setVisibility(R.id.ilwb, View.GONE);
                ImageView imageView = holder.getView(R.id.ikex);
                ImageLoader.loadFile(context, imageView, picFile, R.mipmap.t5unleashed_bawled);
                imageView.setVisibility(View.VISIBLE);

                String fullName = file.getName();
                // A name without a dot is shown whole.
                // For example, "clip.mp4" shows as "clip".
                int dotIndex = fullName.lastIndexOf(".");
                holder.setText(R.id.iljw, "" + (dotIndex < 0 ? fullName : fullName.substring(0, dotIndex)));

                holder.setVisibility(R.id.ifpw, View.GONE);
                holder.setVisibility(R.id.iecg, View.VISIBLE);

                holder.getView(R.id.ifpw).setTag(file);
                holder.setOnClickListener(R.id.iecg, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null)
                            listener.onItemPlay(downloadItem, position, view);
                    }
                });

                String totalString = FileUtils.formatSize(context, totalSize);
                // With no dot the index is -1, so the substring starts at 0 and the whole name is
                // uppercased; "clip.mp4" gives "MP4".
                int index = file.getName().lastIndexOf(".");
                String extension = file.getName().substring(index +1, file.getName().length()).toUpperCase();
                String dateString = DateFormatter.formatDate(dateSize);

                // String 320 receives the formatted size, the extension and the modification date,
                // in that order.
                holder.setText(R.id.iagb, String.format(StringResources.getInstance().getString(320), totalString, extension, dateString));
                holder.setOnClickListener(R.id.ifoz, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null)
                            listener.onItemCheck(position, downloadItem, view);
                    }
                });
            } else {
                // Clearing the text and listeners keeps a recycled holder from showing or acting
                // on another row's file.
                holder.setText(R.id.iljw, "");
                holder.setText(R.id.iagb, "");
                holder.getView(R.id.iecg).setOnClickListener(null);
                holder.getView(R.id.ifoz).setOnClickListener(null);
            }

        } else {
            holder.getView(R.id.ifoz).setVisibility(View.GONE);
            holder.getView(R.id.igoh).setVisibility(View.VISIBLE);

            holder.setText(R.id.ihyj, downloadItem.getFileName());
            holder.getView(R.id.iloe).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onItemDelete(downloadItem, position, view);
                }
            });

            File file = new File(downloadItem.getAddress());
            File picFile = new File(file.getParent() + "/hqdefault.jpg");

            holder.setVisibility(R.id.icen, View.GONE);
            ImageView imageView = holder.getView(R.id.iaou);
            ImageLoader.loadFile(context, imageView, picFile, R.mipmap.t5unleashed_bawled);
            imageView.setVisibility(View.VISIBLE);

            // The tag ties the bar to its download so recycled rows are not updated by stale progress
            ProgressBar progressBar = holder.getView(R.id.iixj);
            progressBar.setTag(downloadItem.getDownTagId());
            // refreshProgress parses this tag back as an int, so it must hold the numeric down tag
            // id set on the line above.
            int tagId = Integer.parseInt(progressBar.getTag().toString());

            if (tagId == downloadItem.getDownTagId()) {
                progressBar.setProgress(downloadItem.getProgress());
            }

            // The counter is filled from the item's stored byte counts first, so the row shows
            // values before any refreshed progress arrives.
            long current = downloadItem.getByte_downed();
            long total = downloadItem.getBytes_total();
            String currentString = FileUtils.formatSize(mContext, current);
            String totalString = FileUtils.formatSize(mContext, total);

            holder.setText(R.id.ialz, String.format(StringResources.getInstance().getString(277), currentString, totalString));

            // Statuses 2 and 1, and any status not listed, start polling, while 8 and 16 only get
            // a label. The counter is visible for 2 and 8 and hidden for 1 and 16.
            if (downloadItem.getDownStatus() == 2) {
                holder.setText(R.id.iobq, StringResources.getInstance().getString(263));
                holder.getView(R.id.ialz).setVisibility(View.VISIBLE);
                refreshProgress(mContext, holder, downloadItem);
            } else if (downloadItem.getDownStatus() == 8) {
                holder.setText(R.id.iobq, StringResources.getInstance().getString(245));
                holder.getView(R.id.ialz).setVisibility(View.VISIBLE);
            } else if (downloadItem.getDownStatus() == 1) {
                holder.setText(R.id.iobq, StringResources.getInstance().getString(481));
                holder.getView(R.id.ialz).setVisibility(View.GONE);
                refreshProgress(mContext, holder, downloadItem);
            } else if (downloadItem.getDownStatus() == 16) {
                holder.setText(R.id.iobq, StringResources.getInstance().getString(39));
                holder.getView(R.id.ialz).setVisibility(View.GONE);
            } else {
                refreshProgress(mContext, holder, downloadItem);
            }
        }
    }

    /**
     * Fetches the item's current progress on the io scheduler with a two-second timeout and
     * applies it on the main thread. A timeout or any other error reaches the empty onError, which
     * ends that cycle with no retry.
     */
    public void refreshProgress(Context context, ViewHolder holder, DownloadItem downloadItem) {
        AppRepository.getInstance().getCurrentProgress(context, downloadItem).timeout(2,
                        TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        // The subscriber is untyped, so each emitted value is cast to
                        // DownloadItem.
                        onProgress((DownloadItem) o);
                    }


                    public void onProgress(DownloadItem item) {

                        // Byte counts and bar progress come from the fetched item, but the label
                        // below follows the status of the bound downloadItem.
                        long current = item.getByte_downed();
                        long total = item.getBytes_total();
                        String currentString = FileUtils.formatSize(context, current);
                        String totalString = FileUtils.formatSize(context, total);
                        holder.setText(R.id.ialz, String.format(StringResources.getInstance().getString(277), currentString, totalString));

                        // Statuses 2, 8 and 1 get their own labels; any other status, 16 included,
                        // gets label 39 with the counter hidden.
                        if (downloadItem.getDownStatus() == 2) {
                            holder.setText(R.id.iobq, StringResources.getInstance().getString(263));
                            holder.getView(R.id.ialz).setVisibility(View.VISIBLE);
                        } else if (downloadItem.getDownStatus() == 8) {
                            holder.setText(R.id.iobq, StringResources.getInstance().getString(155));
                            holder.getView(R.id.ialz).setVisibility(View.GONE);
                        } else if (downloadItem.getDownStatus() == 1) {
                            holder.setText(R.id.iobq, StringResources.getInstance().getString(481));
                            holder.getView(R.id.ialz).setVisibility(View.GONE);
                        } else {
                            holder.setText(R.id.iobq, StringResources.getInstance().getString(39));
                            holder.getView(R.id.ialz).setVisibility(View.GONE);
                        }

                        ProgressBar progressBar = holder.getView(R.id.iixj);
                        // If the holder has been rebound to another download, its tag no longer
                        // matches the fetched id, so the bar is left alone and polling for the old
                        // item stops.
                        int tagId = Integer.parseInt(progressBar.getTag().toString());

                        if (tagId == item.getDownTagId()) {
                            progressBar.setProgress(item.getProgress());
                            // Keep polling while the download is still running
                            if (downloadItem.getDownStatus() == 2) {
                                // The next cycle is posted after 4 * 1000 ms, four seconds, and
                                // reuses the same holder and bound item.
                                ThreadUtils.runDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshProgress(context, holder, downloadItem);
                                    }
                                }, 4 * 1000);
                            }
                        }
                    }
                });
    }

    public void setListener(OnItemActionListener actionListener) {
        this.listener = actionListener;
    }
}
