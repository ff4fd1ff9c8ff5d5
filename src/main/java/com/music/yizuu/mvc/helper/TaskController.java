package com.music.yizuu.mvc.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.core.ui.TaskMenuDialog;
import com.music.yizuu.data.bean.SongInfo;
import com.music.yizuu.mvc.model.DownPageItem;
import com.music.yizuu.mvc.model.DownPageSection;
import com.music.yizuu.mvc.model.ShareParams;
import com.music.yizuu.mvc.repository.DownloadRepository;
import com.music.yizuu.ui.dialogs.SongMenuDialog;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.util.MusicFileParser;
import com.music.yizuu.util.StringResources;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * What the local search screens do with a stored download: the queue a played song goes in, its
 * track menu, and forgetting it. Their two namings (TaskController, LocalMusicPresenter) are both
 * here.
 */
public class TaskController {

    private final Activity activity;

    public TaskController(Activity activity, Activity owner) {
        this.activity = activity;
    }

    /** The queue of a song played from the list: the songs among the given downloads. */
    public List<DownloadItem> buildGroups(List<DownloadItem> items) {
        return DownloadRepository.getAlbums(items);
    }

    public List<DownloadItem> toTrackItems(List<DownloadItem> songs) {
        return new ArrayList<>(songs);
    }

    /** Opens the track menu of the download's file (nothing when the file is gone). */
    public void startSong(SongInfo songInfo, DownloadItem item, int source, int position) {
        File file = item.getAddress() == null ? null : new File(item.getAddress());
        if (file == null || !file.exists()) {
            return;
        }
        SongMenuDialog dialog = new SongMenuDialog(songInfo, activity, MusicFileParser.parse(file), true, source, position);
        dialog.show();
    }

    public void showSongMenu(SongInfo songInfo, DownloadItem item, int source, int position) {
        startSong(songInfo, item, source, position);
    }

    /** Forgets the download (its file is deleted by the download service). */
    public void removeTask(DownloadItem item) {
        DownloadManager2.getInstance().remove(item);
    }

    public void deleteItem(DownloadItem item) {
        removeTask(item);
    }

    /** Whether the queue holds the download of that id. */
    public boolean containsMusic(List<DownloadItem> queue, String youtubeId) {
        for (DownloadItem item : queue) {
            if (TextUtils.equals(item.getYoutubeId(), youtubeId)) {
                return true;
            }
        }
        return false;
    }

    /** The download page's menu: sort, show all or finished only, pause or start all, batch. */
    public void showSortDialog(ShareParams params) {
        TaskMenuDialog dialog = new TaskMenuDialog(activity);
        dialog.setData(params);
        dialog.show();
    }

    public void pauseAll() {
        DownloadManager2.getInstance().cancelDownloads(300);
    }

    public void startAll() {
        DownloadManager2.getInstance().startAll();
    }

    /**
     * The download page's groups of the given downloads, in the order video (string 138), audio
     * (461) and other audio (607, videofrom 2); a group without downloads is left out.
     */
    public List<DownPageSection> buildSections(List<DownloadItem> items) {
        List<DownPageSection> sections = new ArrayList<>();
        addSection(sections, 138, DownloadRepository.filterVideo(items));
        addSection(sections, 461, DownloadRepository.filterMusic(items));
        addSection(sections, 607, DownloadRepository.filterOthers(items));
        return sections;
    }

    private static void addSection(List<DownPageSection> sections, int nameId, List<DownloadItem> items) {
        if (items.isEmpty()) {
            return;
        }
        DownPageSection section = new DownPageSection();
        section.viewType = DownPageSection.TYPE_DOWNFILE;
        section.name = StringResources.getInstance().getString(nameId);
        section.downPageItemList = new ArrayList<>();
        for (DownloadItem item : items) {
            DownPageItem row = new DownPageItem();
            row.downVideoBean = item;
            section.downPageItemList.add(row);
        }
        sections.add(section);
    }
}
