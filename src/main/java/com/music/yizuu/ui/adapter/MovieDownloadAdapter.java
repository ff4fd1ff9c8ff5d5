/*
 * Shows downloaded and in-progress movies as a three-column grid of poster cards and turns taps
 * into download actions. onBindViewHolder fills each card from the items list and picks the
 * progress and status block or a hidden one by download status. The holder's click listeners read
 * the same list by layout position. A poster tap opens a movie whose status is 8, or goes through
 * toggleDownload, which changes the DownloadMovie, sometimes saves it through LiteOrm, and sends
 * STOP_OR_START intents to DownloadMovieFileService or calls DownloadService. The menu button
 * opens a dialog; its delete choice drops the row and removes database rows, files and service
 * state.
 */
package com.music.yizuu.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadItem3;
import com.music.yizuu.data.bean.DownloadMovie;
import com.music.yizuu.data.bean.RadioFavorite;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.download.movieservice.CollectionManager;
import com.music.yizuu.download.movieservice.DownloadMovieFileService;
import com.music.yizuu.download.movieservice.DownloadService;
import com.music.yizuu.download.movieservice.FileMovieInfo;
import com.music.yizuu.mvc.player.ViewHelper;
import com.music.yizuu.mvc.model.DataModel;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.ui.activity.DownloadListActivity;
import com.music.yizuu.ui.dialogs.PlaylistActionDialog;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.FileUtil;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StringResources;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MovieDownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used as the Context for inflating rows, for service intents and for launching the player or
     * DownloadListActivity.
     */
    private Activity activity;
    /**
     * Adapter-owned backing list: setItems copies into it, binds and clicks index it by position,
     * and the delete path removes from it.
     */
    private List<DownloadMovie> items = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Read once in the constructor, so every holder sizes its cards from the width at that moment.
     */
    private final int screenWidth;
    private DataModel model;

    public MovieDownloadAdapter(Activity activity) {
        this.activity = activity;
        this.screenWidth = ScreenUtil.getScreenWidth(activity);
    }

    /**
     * Replaces the contents in place rather than swapping the list, so a reference from getItems
     * stays valid. It does not notify, so the caller must call notifyDataSetChanged afterwards for
     * the grid to redraw.
     */
    public void setItems(List<DownloadMovie> downloadList) {
        items.clear();
        items.addAll(downloadList);
    }

    /**
     * Returns the live backing list, not a copy; changes made through it bypass adapter
     * notifications.
     */
    public List<DownloadMovie> getItems() {
        return items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Created on first use from the activity and reused for every later holder.
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        View itemView = inflater.inflate(R.layout.o16delay_smartly, parent, false);
        return new MovieViewHolder(itemView);
    }

    private class MovieViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView poster;
        TextView titleText;
        AppCompatImageView menuButton;
        LinearLayout progressLayout;
        TextView sizeText;
        TextView statusText;
        RelativeLayout posterContainer;
        LinearLayout bottomLayout;

        public MovieViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.ioap);
            posterContainer = itemView.findViewById(R.id.icfc);
            poster = itemView.findViewById(R.id.ipqh);
            titleText = itemView.findViewById(R.id.iljw);
            menuButton = itemView.findViewById(R.id.iabv);
            progressLayout = itemView.findViewById(R.id.iaug);
            sizeText = itemView.findViewById(R.id.ialz);
            statusText = itemView.findViewById(R.id.ifqb);
            bottomLayout = itemView.findViewById(R.id.ikbu);

            // Set widths dynamically (3 columns like movie grid)
            final int itemWidth = (screenWidth - 64) / 3;

            // Poster container - width and poster aspect ratio
            ViewGroup.LayoutParams posterParams = posterContainer.getLayoutParams();
            // itemWidth is (screenWidth - 64) / 3 in whole pixels, and the height keeps a 182:268
            // ratio. E.g. screenWidth 1080 gives width 338 and height 338 * 268 / 182 = 497;
            // multiplying first keeps the ratio from being cut to 1 by integer division.
            posterParams.width = itemWidth;
            posterParams.height = itemWidth * 268 / 182;
            posterContainer.setLayoutParams(posterParams);

            // Bottom layout (progress, size, status) - width, wrapped height
            ViewGroup.LayoutParams bottomParams = bottomLayout.getLayoutParams();
            bottomParams.width = itemWidth;
            bottomParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            bottomLayout.setLayoutParams(bottomParams);

            // Listeners are attached once per holder, not on each bind, so they look up the
            // current item by position when clicked.
            setupClicks();
        }

        private void setupClicks() {
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // getLayoutPosition gives the row as currently laid out, and the item is read
                    // from items at that index, so items and the drawn grid must agree.
                    final int pos = getLayoutPosition();
                    final DownloadMovie movie = items.get(pos);
                    showDeleteDialog(movie, pos);
                    Analytics.trackDownload(3,1);

                }
            });
            posterContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final int pos = getLayoutPosition();
                    final DownloadMovie movie = items.get(pos);
                    // Status 8 opens the movie; every other status goes through toggleDownload.
                    if (movie.getDownStatus() == 8) {
                        openMovie(movie);
                    } else {
                        toggleDownload(movie, pos);
                    }
                }
            });
        }
    }

    /**
     * The dialog's title falls back to fileName when title is null.
     */
    private void showDeleteDialog(final DownloadMovie movie, final int position) {
        final PlaylistActionDialog dialog = new PlaylistActionDialog(activity, movie.getMovie_id(),
                movie.title == null ? movie.fileName : movie.title, 0, 0);
        // Only the delete choice does anything here; choosing a radio item is ignored.
        dialog.setListener(new PlaylistActionDialog.PlaylistActionListener() {
            @Override
            public void onItemChosen(final RadioFavorite radio) {
            }

            @Override
            public void onDeleteRequested() {
                // The row leaves the list and the grid before deleteMovie runs. position is the
                // one captured when the menu was tapped.
                items.remove(position);
                notifyDataSetChanged();
                deleteMovie(movie);
                Analytics.trackDownload(4,1);
            }
        });
        dialog.show();
    }

    /**
     * Database and file removal run on a background thread. The movie-level DELETE intent at the
     * end is sent on the calling thread right after scheduling, without waiting for that work.
     */
    private void deleteMovie(final DownloadMovie item) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The DownloadMovie row is removed by its id before any file work, so it is gone
                // from the database even if a file step below throws.
                LiteOrmHelper.getInstance().delete(new WhereBuilder(DownloadMovie.class, " id =? ", new String[]{item.id + ""}));
                try {
                    // videofrom 0 is handled as one movie with its own files; any other value as a
                    // set of episodes looked up by movie id.
                    if (item.videofrom == 0) {
                        String fileToDelete = item.getAddress() + ".octmp";
                        File file = new File(fileToDelete);
                        if (file.exists()) {
                            // Removes the whole parent directory of the temporary .octmp file, not
                            // just the file. E.g. for address /x/Film/film.mp4 the check is on
                            // /x/Film/film.mp4.octmp and /x/Film is deleted.
                            FileUtil.deleteDir(file.getParent());
                        }
                        // Checked again for the final file, since either file may exist alone. If
                        // the first step already deleted the shared directory, exists() is false
                        // and this step is skipped.
                        fileToDelete = item.getAddress();
                        file = new File(fileToDelete);
                        if (file.exists()) {
                            FileUtil.deleteDir(file.getParent());
                        }
                        //删除ts下路径
                        String filePathTs = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +
                                android.os.Environment.DIRECTORY_DOWNLOADS + "/" + "MyMovies" + "/" + item.getTitle() + "_" + "TS";
                        // Also removes the title-named _TS and _MP4 directories under the public
                        // Downloads/MyMovies folder, which are found by title rather than from the
                        // address.
                        File tsDir = new File(filePathTs);
                        if(tsDir.exists())
                        {
                            FileUtil.deleteDir(tsDir.getPath());
                        }
                        //删除mp4下路径
                        String filePathMp4 = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +
                                android.os.Environment.DIRECTORY_DOWNLOADS + "/" + "MyMovies" + "/" + item.getTitle() + "_" + "MP4";
                        File mp4Dir = new File(filePathMp4);
                        if(mp4Dir.exists())
                        {
                            FileUtil.deleteDir(mp4Dir.getPath());
                        }
                        System.out.println();

                    } else {
                        // Episode rows for this movie are deleted from the database first. Then
                        // each episode's directories are removed and a DELETE intent with that
                        // episode's info goes to the service.
                        List<DownloadItem3> downloadItem3s = CollectionManager.getInstance().getEpisodes(item.getMovie_id());
                        LiteOrmHelper.getInstance().delete(downloadItem3s);
                        for (int i = 0; i < downloadItem3s.size(); i++) {
                            final DownloadItem3 downloadItem3 = downloadItem3s.get(i);
                            String fileToDelete = downloadItem3.getAddress() + ".octmp";
                            File file = new File(fileToDelete);
                            if (file.exists()) {
                                FileUtil.deleteDir(file.getParent());
                            }
                            fileToDelete = downloadItem3.getAddress();
                            file = new File(fileToDelete);
                            if (file.exists()) {
                                FileUtil.deleteDir(file.getParent());
                            }
                            // Episode info uses getTvId as its movieId.
                            final FileMovieInfo fileMovieInfo = buildEpisodeInfo(downloadItem3);
                            final Intent intent = new Intent(activity, DownloadMovieFileService.class);
                            intent.setAction("DELETE");
                            intent.putExtra("FileMovieInfo", fileMovieInfo);
                            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
                                activity.startForegroundService(intent);
                            }else{
                                activity.startService(intent);
                            }
                        }
                        System.out.println();
                    }
                } catch (Exception e) {
                }
            }
        });
        // Built from the item's state at delete time and sent with action DELETE for the movie
        // itself, in addition to any episode intents.
        final FileMovieInfo fileMovieInfo = buildMovieInfo(item);
        final Intent intent = new Intent(activity, DownloadMovieFileService.class);
        intent.setAction("DELETE");
        intent.putExtra("FileMovieInfo", fileMovieInfo);
        // From API 26 the platform restricts plain background service starts, so
        // startForegroundService is used; the service then has to call startForeground promptly.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
            activity.startForegroundService(intent);
        }else{
            activity.startService(intent);
        }
    }

    /**
     * Picks an action from type and status, checked in this order: type 3 with status other than
     * 16, 1 or 500; then type 5; then status 16, 1 or 500; then type 6; then type 1 or 7. An item
     * matching none is left unchanged. E.g. type 3 with status 16 skips the first branch and goes
     * to startDownload.
     */
    private void toggleDownload(final DownloadMovie item, final int pos) {
        if (item.type == 3 && item.getDownStatus() != 16
                && item.getDownStatus() != 1 && item.getDownStatus() != 500) {
            // The file is already on disk: mark the item as downloaded
            if (new File(item.getAddress()).exists()) {
                // Switching to type 6 and status 8 and saving with Replace means the next tap on
                // this row opens the movie instead of stopping it.
                item.type = 6;
                item.setDownStatus(8);
                LiteOrmHelper.getInstance().update(item, ConflictAlgorithm.Replace);
                notifyItemChanged(pos, 0);
                return;
            }
            // With no file at the address yet, the download is flipped through stopDownload.
            stopDownload(item, pos);
        } else {
            // Type 5 is checked before any status: it becomes type 1 and is handed to the download
            // queue without its status being touched.
            if (item.type == 5) {
                item.type = 1;
                notifyItemChanged(pos, 0);
                DownloadService.getInstance().enqueue(item);
                return;
            }
            if (item.getDownStatus() == 16) {
                startDownload(item, pos);
            } else if (item.getDownStatus() == 1) {
                resumeDownload(item, pos);
            } else if (item.getDownStatus() == 500) {
                startDownload(item, pos);
            } else if (item.type == 6) {
                // Only the in-memory status changes here; nothing is written to the database.
                item.setDownStatus(8);
                notifyItemChanged(pos, 0);
            } else if (item.type == 1 || item.type == 7) {
                // Types 1 and 7 swap on each tap. The swap to 7 only saves. The swap to 1 also
                // re-queues the item, asks DownloadService to start its next job and refreshes
                // CollectionManager.
                if (item.type == 1) {
                    item.type = 7;
                    LiteOrmHelper.getInstance().update(item, ConflictAlgorithm.Replace);
                    notifyItemChanged(pos, 0);
                } else {
                    item.type = 1;
                    LiteOrmHelper.getInstance().update(item, ConflictAlgorithm.Replace);
                    DownloadService.getInstance().enqueue(item);
                    notifyItemChanged(pos, 0);
                    DownloadService.getInstance().startNext();
                    CollectionManager.getInstance().refresh();
                }
            }
        }
    }

    /**
     * With no download URL, nothing changes and no intent is sent.
     */
    private void stopDownload(final DownloadMovie movie, int position) {

        final FileMovieInfo fileMovieInfo = buildMovieInfo(movie);
        if (fileMovieInfo.url == null) {
            return;
        }
        // The FileMovieInfo is built before the status changes, so the intent carries the earlier
        // status. Status 300 becomes 1 and any other becomes 300, and the same STOP_OR_START
        // action is sent either way.
        if (fileMovieInfo.status != 300) {
            Analytics.trackDownload(5,1);
            movie.setDownStatus(300);
            notifyItemChanged(position, 0);
        } else {
            movie.downStatus = 1;
            Analytics.trackDownload(6,1);
        }
        notifyItemChanged(position, 0);


        sendServiceAction("STOP_OR_START", fileMovieInfo);
    }

    /**
     * Sets status 1 and hands the whole DownloadMovie to DownloadService directly instead of
     * sending a service intent.
     */
    private void startDownload(final DownloadMovie movie, final int position) {
        Analytics.trackDownload(7,1);
        buildMovieInfo(movie);
        movie.downStatus = 1;
        notifyItemChanged(position, 0);
        DownloadService.getInstance().download(movie);
    }

    private void resumeDownload(final DownloadMovie movie, final int position) {
        // The info is captured before the status is set to 300, so the intent carries the earlier
        // status, which is 1 when reached from toggleDownload.
        final FileMovieInfo fileMovieInfo = buildMovieInfo(movie);
        movie.downStatus = 300;
        sendServiceAction("STOP_OR_START", fileMovieInfo);
        notifyItemChanged(position, 0);
    }

    /**
     * Builds the STOP_OR_START intents; the DELETE intents in deleteMovie are built the same way
     * inline.
     */
    private void sendServiceAction(String action, FileMovieInfo fileMovieInfo) {
        final Intent intent = new Intent(activity, DownloadMovieFileService.class);
        intent.putExtra("FileMovieInfo", fileMovieInfo);
        intent.setAction(action);
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
            activity.startForegroundService(intent);
        }else{
            activity.startService(intent);
        }
    }

    /**
     * Copies the fields the service reads into a fresh FileMovieInfo, so later status changes on
     * the movie do not change what was sent.
     */
    private FileMovieInfo buildMovieInfo(final DownloadMovie movie) {
        final FileMovieInfo fileMovieInfo = new FileMovieInfo();
        fileMovieInfo.status = movie.downStatus;
        fileMovieInfo.name = movie.fileName;
        fileMovieInfo.url = movie.downUrl;
        fileMovieInfo.movieId = movie.getMovie_id();
        fileMovieInfo.path = movie.path;
        return fileMovieInfo;
    }

    private FileMovieInfo buildEpisodeInfo(final DownloadItem3 item) {
        final FileMovieInfo fileMovieInfo = new FileMovieInfo();
        fileMovieInfo.status = item.downStatus;
        fileMovieInfo.name = item.fileName;
        fileMovieInfo.url = item.downUrl;
        fileMovieInfo.movieId = item.getTvId();
        fileMovieInfo.path = item.path;
        return fileMovieInfo;
    }

    /**
     * videofrom 0 plays the movie directly; otherwise DownloadListActivity opens with the movie id
     * and title.
     */
    private void openMovie(final DownloadMovie item) {
        if (item.videofrom == 0) {
            PlayerLauncher.playMovie(activity, item.getMovie_id(), item.title, 1, 2, "","");
            Analytics.trackDownload(2,1);
        } else {
            DownloadListActivity.start(activity, item.getMovie_id(), item.title, 0);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MovieViewHolder vh = (MovieViewHolder) holder;
        DownloadMovie movie = items.get(position);

        // The title is fileName cut at the first .mp4, or failing that the first .ts, found
        // anywhere in the name. E.g. Film.mp4 becomes Film, and a.mp4.part becomes a.
        String fileName = movie.fileName;

        // Remove .mp4 or .ts extension if present
        if (fileName.contains(".mp4")) {
            fileName = fileName.substring(0, fileName.indexOf(".mp4"));
        } else if (fileName.contains(".ts")) {
            fileName = fileName.substring(0, fileName.indexOf(".ts"));
        }

        vh.titleText.setText(fileName);

        // Load poster using ImageLoader
        String imagePath = ViewHelper.getPosterPath(new File(movie.getAddress()));
        // The poster path is derived from the download address. A local file there takes priority
        // over downPosterUrl, and the mipmap placeholder is passed in both cases.
        File posterFile = new File(imagePath);
        // Try cached poster first
        if (posterFile.exists()) {
            ImageLoader.load(AppContextHolder.getContext(), vh.poster, imagePath, R.mipmap.t5unleashed_bawled);
        } else {
            // Fallback to movie.downPosterUrl if local file doesn't exist
            ImageLoader.load(AppContextHolder.getContext(), vh.poster, movie.downPosterUrl, R.mipmap.t5unleashed_bawled);
        }

        // Status 8 rows hide the progress block; all other rows show a percentage and status text.
        if (movie.getDownStatus() == 8) {
            hideProgress(movie, vh);
        } else {
            bindProgressAndStatus(movie, vh);
        }
    }

    /**
     * The percentage is loaded bytes over total size, times 100, made non-negative by Math.abs.
     */
    private void bindProgressAndStatus(final DownloadMovie item, MovieViewHolder holder) {
        // Show progress layout
        holder.progressLayout.setVisibility(View.VISIBLE);

        // Show download progress percentage (e.g., 55.5%)
        long currentBytes = item.getLoadingLength();
        long totalBytes = item.getTotalSize();
        // E.g. 555 of 1000 bytes gives 55.5 and shows 55.5%. With a total of 0, a positive loaded
        // length gives Infinity and shows 100%, while 0 / 0 gives NaN, fails both tests and shows
        // 0%. The middle branch needs totalBytes > 0.
        double progress = Math.abs(((double) currentBytes / totalBytes) * 100);

        if (progress >= 100) {
            // Download finished (100%)
            holder.sizeText.setText(String.format(StringResources.getInstance().getString( 277),
                    "100" + "%", "100" + "%"));
        } else if (totalBytes != 0 && totalBytes >= 0) {
            // Download in progress - show percentage
            holder.sizeText.setText(String.format(StringResources.getInstance().getString( 277),
                    String.format("%.1f", progress) + "%", "100" + "%"));
        } else {
            // Total size unknown (0%)
            holder.sizeText.setText(String.format(StringResources.getInstance().getString( 277),
                    "0" + "%", "100" + "%"));
        }
        // Set status text based on download type
        holder.statusText.setText("");
        // The status text is cleared first because holders are recycled, so a previous item's text
        // would otherwise stay. Types 4 and 5 show resource 557 whatever their status.
        if (item.type == 1 || item.type == 2 || item.type == 3) {
            // For any type/status pair not listed here, statusText stays empty on this bind.
            if (item.getDownStatus() == 2) {
                holder.statusText.setText(StringResources.getInstance().getString( 18));
            } else if (item.getDownStatus() == 1 || item.getDownStatus() == 0) {
                holder.statusText.setText(StringResources.getInstance().getString( 481));
            } else if (item.getDownStatus() == 300 || item.getDownStatus() == 500) {
                holder.statusText.setText(StringResources.getInstance().getString( 293));
            } else if (item.getDownStatus() == 16 || item.getDownStatus() == 700) {
                holder.statusText.setText(StringResources.getInstance().getString( 557));
            }
        } else if (item.type == 4 || item.type == 5) {
            holder.statusText.setText(StringResources.getInstance().getString( 557));
        }
    }

    /**
     * Hides the progress block for each status 8 row, whatever its videofrom value.
     */
    private void hideProgress(final DownloadMovie item, MovieViewHolder holder) {
        // Hide progress layout
        if (item.videofrom == 1) {
            holder.progressLayout.setVisibility(View.GONE);
        } else {
            holder.progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
