/*
 * Shows movie download rows in a RecyclerView and turns taps on them into download-service
 * commands. setItems must supply the list before the view binds, because the item count reads it
 * directly. Binding picks one of two looks from the status: status 8 shows the file size and plays
 * on tap, and any other status shows progress, speed or a status label. Taps start, pause, resume
 * or mark rows finished and send intents to DownloadMovieFileService. Deleting drops the row,
 * removes its database record and files on a background thread, and tells the service to delete.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadItem3;
import com.music.yizuu.data.bean.RadioFavorite;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.download.movieservice.CollectionManager;
import com.music.yizuu.download.movieservice.DownloadMovieFileService;
import com.music.yizuu.download.movieservice.FileMovieInfo;
import com.music.yizuu.download.movieservice.MovieDownloadManager;
import com.music.yizuu.mvc.player.ViewHelper;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.ui.dialogs.PlaylistActionDialog;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.FileUtil;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.StringResources;

import java.io.File;
import java.util.List;

public class MovieQueueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept from the constructor; when null, the first onCreateViewHolder fills it from the parent.
     * It is also used for the dialog, playback and service intents.
     */
    private Context context;
    /**
     * Shared by reference with the caller; the adapter removes entries from it on delete and
     * writes status and type changes into its items.
     */
    private List<DownloadItem3> items;
    /**
     * Created lazily in the first onCreateViewHolder and reused for every row after that.
     */
    private LayoutInflater inflater;

    public MovieQueueAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<DownloadItem3> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }

        // Every position uses this one layout, since getItemViewType returns the default type.
        View movieItem = inflater.inflate(R.layout.p10queue_banish, parent, false);
        return new MovieViewHolder(movieItem);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MovieViewHolder) {
            bindMovieItem((MovieViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void bindMovieItem(MovieViewHolder holder, int position) {
        DownloadItem3 movie = items.get(position);

        // A title split into four parts carries the display title last
        List<String> list = CollectionManager.getInstance().splitTitle(movie.title);
        // The split result overwrites the item's own title field, so later binds split the already
        // shortened title and the full title is no longer held by this object.
        if (list.size() == 4) {
            movie.title = list.get(3);
        }

        holder.titleView.setText(movie.title);
        ImageLoader.load(AppContextHolder.getContext(), holder.posterView, movie.downPosterUrl, R.mipmap.t5unleashed_bawled);

        // Recycled holders may still show views from another row, so all four optional views start
        // hidden and the branches below show only the ones they need.
        holder.statusIcon.setVisibility(View.GONE);
        holder.statusText.setVisibility(View.GONE);
        holder.speedText.setVisibility(View.GONE);
        holder.sizeText.setVisibility(View.GONE);

        // Status 8 rows get the on-disk size instead of progress; the same status check in the
        // click handler sends them to playback.
        if (movie.getDownStatus() == 8) {
            showFileSize(movie, holder);
        } else {
            updateDownloadingView(movie, holder);
        }
    }

    /**
     * Shows the progress panel and a percentage text, then uses the type and status to show either
     * a speed or a status label.
     */
    private void updateDownloadingView(DownloadItem3 movie, MovieViewHolder holder) {
        holder.progressLayout.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        // The percentage text starts hidden and is shown again below only for pending-state rows
        // that already have loaded bytes.
        holder.progressText.setVisibility(View.GONE);

        long loaded = movie.getLoadingLength();
        long total = movie.getTotalSize();
        // Math.abs keeps a negative ratio positive. For example, 512 loaded of 2048 total gives
        // 25.0, shown as "25.0%".
        double percent = Math.abs(((double) loaded / (double) total) * 100);

        // The 100 check runs first. A positive loaded length over a zero total gives infinity and
        // shows "100%" here, while zero over zero gives NaN, which fails this comparison and
        // reaches the zero-total branch as "0%".
        if (percent >= 100) {
            holder.progressText.setText(String.format(StringResources.getInstance().getString(277), "100%", "100%"));
        } else if (total == 0 || total < 0) {
            holder.progressText.setText(String.format(StringResources.getInstance().getString(277), "0%", "100%"));
        } else {
            holder.progressText.setText(String.format(StringResources.getInstance().getString(277), String.format("%.1f", percent) + "%", "100%"));
        }

        // The bar takes the item's stored progress value, not the percent computed above.
        holder.progressBar.setProgress(movie.getProgress());

        // Types 1 to 3 pick their label from the download status, types 4 and 5 get label 557, and
        // any other type gets no label.
        if (movie.type == 1 ||
                movie.type == 2 ||
                movie.type == 3) {

            boolean isPendingState = movie.getDownStatus() == 2 ||
                    movie.getDownStatus() == 1 ||
                    movie.getDownStatus() == 0;

            // Statuses 0, 1 and 2 show the speed line: the measured speed once bytes have arrived,
            // otherwise the fixed string 18.
            if (isPendingState) {
                holder.speedText.setVisibility(View.VISIBLE);
                if (loaded > 0) {
                    holder.progressText.setVisibility(View.VISIBLE);
                    long speed = movie.getSpeed();
                    String formattedSpeed = formatSpeed(speed);
                    holder.speedText.setText(formattedSpeed + "/s");
                } else {
                    holder.speedText.setText(StringResources.getInstance().getString(18));
                }
            } else if (movie.getDownStatus() == 300 || movie.getDownStatus() == 500) {
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(StringResources.getInstance().getString(313));
            } else if (movie.getDownStatus() == 16 || movie.getDownStatus() == 700) {
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(StringResources.getInstance().getString(557));
            }
        } else if (movie.type == 4 || movie.type == 5) {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText(StringResources.getInstance().getString(557));
        }
    }

    /**
     * Picks the unit by size: bytes below 1024, kilobytes below 1024 squared, otherwise megabytes,
     * each formatted with string 350. The kilobyte case divides as longs before the cast, so 1536
     * becomes 1, while the megabyte case divides as floats, so 3145728 becomes 3.0.
     */
    private String formatSpeed(long speed) {
        if (speed < 1024) {
            return String.format(StringResources.getInstance().getString(350), (float) speed)
                    + "B";
        } else if ((1024 <= speed) && (speed < 1024 * 1024)) {
            return String.format(StringResources.getInstance().getString(350), (float) (speed / 1024))
                    + "KB";
        } else {
            return String.format(StringResources.getInstance().getString(350), speed / 1024f / 1024f)
                    + "MB";
        }
    }

    /**
     * Hides the progress views and shows the size of the file at the item's address, as formatted
     * by ViewHelper.
     */
    private void showFileSize(DownloadItem3 movie, MovieViewHolder holder) {
        holder.progressLayout.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        holder.sizeText.setVisibility(View.VISIBLE);
        File file = new File(movie.getAddress());
        String formattedSize = ViewHelper.formatFileSize(file);
        holder.sizeText.setText(formattedSize);
    }

    /**
     * Looks up the row's views once. Its click handlers read the live list, so they act on
     * whatever item sits at the holder's current position.
     */
    private class MovieViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;

        ImageView posterView;
        TextView titleView;
        ImageView statusIcon;
        TextView statusText;
        TextView speedText;
        TextView progressText;
        ProgressBar progressBar;
        TextView sizeText;
        RelativeLayout rootLayout;
        LinearLayout progressLayout;
        MovieDownloadAdapter extra;

        public MovieViewHolder(View rootView) {
            super(rootView);
            this.posterView = rootView.findViewById(R.id.icen);
            this.titleView = rootView.findViewById(R.id.ihyj);
            this.statusIcon = rootView.findViewById(R.id.igzo);
            this.statusText = rootView.findViewById(R.id.ifei);
            this.speedText = rootView.findViewById(R.id.iobq);
            this.progressText = rootView.findViewById(R.id.ialz);
            this.progressBar = rootView.findViewById(R.id.iixj);
            this.sizeText = rootView.findViewById(R.id.ifen);
            this.rootLayout = rootView.findViewById(R.id.igff);
            this.progressLayout = rootView.findViewById(R.id.ilvn);
            this.rootView = rootView;

            // Listeners are attached once per holder rather than on every bind, which is why they
            // look up the item by position at click time.
            setupClickListeners();
        }

        private void setupClickListeners() {
            // A tap on rootLayout opens the delete confirmation for the item at the row's current
            // position.
            rootLayout.setOnClickListener(v -> {
                int position = getLayoutPosition();
                DownloadItem3 movie = items.get(position);
                confirmDelete(movie, position);
            });

            // Status 8 items play; every other status goes to handleItemClick, which chooses
            // between start, pause, resume or marking the item done.
            rootView.setOnClickListener(v -> {
                int position = getLayoutPosition();
                DownloadItem3 movie = items.get(position);

                if (movie.getDownStatus() == 8) {
                    playMovie(movie);
                } else {
                    handleItemClick(movie, position);
                }
            });
        }
    }

    /**
     * Builds a PlaylistActionDialog for the item with zero for its last two arguments; only the
     * delete callback does anything here.
     */
    private void confirmDelete(DownloadItem3 movie, int position) {
        PlaylistActionDialog dialog = new PlaylistActionDialog(
                context, movie.getTvId(), movie.title, 0, 0);

        dialog.setListener(new PlaylistActionDialog.PlaylistActionListener() {
            @Override
            public void onItemChosen(RadioFavorite item) {
            }

            @Override
            public void onDeleteRequested() {
                // The row is removed and the list redrawn before the deletion starts, so the UI
                // does not wait for the database or file work. The position is the one read when
                // the row was tapped.
                items.remove(position);
                notifyDataSetChanged();
                deleteDownload(movie);
            }
        });

        dialog.show();
    }

    /**
     * Runs the delete in two parallel parts: a background task clears the database row and files,
     * and a DELETE intent goes to the service right away without waiting for that task.
     */
    private void deleteDownload(DownloadItem3 movie) {
        ThreadUtils.runAsync(new Runnable() {
            @Override
            public void run() {
                LiteOrm liteOrm = LiteOrmHelper.getInstance();
                // The record is matched on its id column, and this database delete runs before any
                // file removal inside the same task.
                liteOrm.delete(new WhereBuilder(DownloadItem3.class, " id =? ", new String[]{"" + movie.id}));

                // All the file steps share one try block with an empty catch, so a failure
                // silently skips the steps after it.
                try {
                    // Unfinished download data
                    String octmpPath = movie.getAddress() + ".octmp";
                    File octmpFile = new File(octmpPath);
                    if (octmpFile.exists()) {
                        // The whole parent folder of the temp file is removed, not just the file
                        // itself; the same holds for the finished file below.
                        FileUtil.deleteDir(octmpFile.getParent());
                    }

                    String mp4Path = movie.getAddress();
                    File mp4File = new File(mp4Path);
                    if (mp4File.exists()) {
                        FileUtil.deleteDir(mp4File.getParent());
                    }

                    // Two more folders are built from the public Downloads folder, the item's list
                    // title and its title, one ending in _TS and one in _MP4, and each is removed
                    // if it exists.
                    String tsDirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/" + Environment.DIRECTORY_DOWNLOADS + "/MyMovies/"
                            + movie.listTitle + "/" + movie.getTitle() + "_TS";
                    File tsDir = new File(tsDirPath);
                    if (tsDir.exists()) {
                        FileUtil.deleteDir(tsDir.getPath());
                    }

                    String mp4DirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/" + Environment.DIRECTORY_DOWNLOADS + "/MyMovies/"
                            + movie.listTitle + "/" + movie.getTitle() + "_MP4";
                    File mp4Dir = new File(mp4DirPath);
                    if (mp4Dir.exists()) {
                        FileUtil.deleteDir(mp4Dir.getPath());
                    }
                } catch (Exception e) {
                }
            }
        });

        // The service receives the item's status, name, url, id and path through toMovieInfo.
        FileMovieInfo movieInfo = toMovieInfo(movie);

        Intent intent = new Intent(context, DownloadMovieFileService.class);
        intent.setAction("DELETE");
        intent.putExtra("FileMovieInfo", movieInfo);

        // From Android O on, starting a service from the background must go through
        // startForegroundService, so the version decides which call is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Chooses the action for a row whose status is not 8 from its type and status, changing fields
     * on the item and redrawing the row.
     */
    private void handleItemClick(DownloadItem3 movie, int position) {
        // Type 3 items in any status other than 16, 1 or 500 are either marked done or toggled.
        if (movie.type == 3
                && movie.getDownStatus() != 16
                && movie.getDownStatus() != 1
                && movie.getDownStatus() != 500) {

            // The file may already be complete on disk
            if (new File(movie.getAddress()).exists()) {
                // When the file exists, the item becomes type 6 with status 8 and is written back
                // with a replacing update, so later binds show its size and taps play it.
                movie.type = 6;
                movie.setDownStatus(8);
                LiteOrmHelper.getInstance().update(movie, ConflictAlgorithm.Replace);
                // The Integer payload requests a partial rebind; this adapter does not override
                // the payload overload, so the row is bound in full.
                notifyItemChanged(position, Integer.valueOf(0));
            } else {
                toggleDownload(movie, position);
            }
        } else if (movie.type == 5) {
            movie.type = 1;
            notifyItemChanged(position, Integer.valueOf(0));
            CollectionManager.getInstance().resumeDownload(context, movie);
        } else {
            // Statuses 16 and 500 start the download and status 1 pauses it. A type 6 item in any
            // other status is set to 8 in memory only, with no database write.
            if (movie.getDownStatus() == 16) {
                startDownload(movie, position);
            } else if (movie.getDownStatus() == 1) {
                pauseDownload(movie, position);
            } else if (movie.getDownStatus() == 500) {
                startDownload(movie, position);
            } else if (movie.type == 6) {
                movie.setDownStatus(8);
                notifyItemChanged(position, Integer.valueOf(0));
            }
        }
    }

    /**
     * Opens the player with the item's list and its position in that list, looked up from
     * CollectionManager by the item's list id and tv id.
     */
    private void playMovie(DownloadItem3 movie) {
        PlayerLauncher.playTvSeries(
                context,
                movie.listTitle,
                movie.title,
                movie.downPosterUrl,
                movie.getStringSpare1(),
                CollectionManager.getInstance().getMovieList(movie.getList_id()),
                CollectionManager.getInstance().getMoviePosition(movie.getTvId()),
                CollectionManager.getInstance().getListInfo(movie.getList_id()),
                0,
                null,
                ""
        );
    }

    /**
     * The intent carries the status from before the change, because toMovieInfo runs first. For
     * example, status 2 sends 2, sets 300 and logs event 5, while status 300 sends 300, sets 1 and
     * logs event 6.
     */
    private void toggleDownload(DownloadItem3 movie, int position) {
        FileMovieInfo movieInfo = toMovieInfo(movie);

        if (movieInfo.status != 300) {
            Analytics.logEvent(5, 1);
            movie.downStatus = 300;
        } else {
            movie.downStatus = 1;
            Analytics.logEvent(6, 1);
        }

        sendServiceAction("STOP_OR_START", movieInfo);
        notifyItemChanged(position, Integer.valueOf(0));
    }

    /**
     * Copies the fields the service needs. The status is copied as a value, so later changes to
     * the item do not reach an info object that is already built.
     */
    private FileMovieInfo toMovieInfo(DownloadItem3 movie) {
        FileMovieInfo fileMovieInfo = new FileMovieInfo();
        fileMovieInfo.status = movie.downStatus;
        fileMovieInfo.name = movie.fileName;
        fileMovieInfo.url = movie.downUrl;
        fileMovieInfo.movieId = movie.getTvId();
        fileMovieInfo.path = movie.path;
        return fileMovieInfo;
    }

    /**
     * Sets the row to status 1 at once, then asks MovieDownloadManager to prepare the download.
     * The success and error callbacks both set the info status to 300 and send STOP_OR_START, so
     * the service gets the same command however preparation ends.
     */
    private void startDownload(DownloadItem3 movie, int position) {
        FileMovieInfo movieInfo = toMovieInfo(movie);
        movie.downStatus = 1;
        notifyItemChanged(position, Integer.valueOf(0));

        MovieDownloadManager.getInstance().prepareDownload(movieInfo, true, new MovieDownloadManager.MovieDownloadListener() {
            @Override
            public void onSuccess(FileMovieInfo progress) {
                movieInfo.status = 300;
                sendServiceAction("STOP_OR_START", movieInfo);
                notifyItemChanged(position, Integer.valueOf(0));
            }

            @Override
            public void onError(FileMovieInfo errorInfo) {
                movieInfo.status = 300;
                sendServiceAction("STOP_OR_START", movieInfo);
                notifyItemChanged(position, Integer.valueOf(0));
            }
        });
    }

    /**
     * The info keeps the old status, 1 when called from handleItemClick, while the item itself
     * shows 300 after the redraw.
     */
    private void pauseDownload(DownloadItem3 movie, int position) {
        FileMovieInfo movieInfo = toMovieInfo(movie);
        movie.downStatus = 300;
        sendServiceAction("STOP_OR_START", movieInfo);
        notifyItemChanged(position, Integer.valueOf(0));
    }

    /**
     * Puts the info and the action into one intent for DownloadMovieFileService and starts the
     * service the same way deleteDownload does.
     */
    private void sendServiceAction(String action, FileMovieInfo movieInfo) {
        Intent intent = new Intent(context, DownloadMovieFileService.class);
        intent.putExtra("FileMovieInfo", movieInfo);
        intent.setAction(action);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Copies fresh data into each row whose tv id matches and redraws it. The loop does not stop
     * at the first match, so rows sharing an id are all updated, and no match changes nothing.
     */
    public void updateItem(DownloadItem3 updatedItem) {
        for (int i = 0; i < items.size(); i++) {
            DownloadItem3 currentItem = items.get(i);
            if (currentItem.getTvId().equals(updatedItem.getTvId())) {
                currentItem.setData(updatedItem);
                notifyItemChanged(i);
            }
        }
    }
}
