/*
 * Shows the songs of one MusicSection as square cards, three per row, with a title, a cover, a
 * play count in thousands and, for sections whose data_type is "1", a download button. The icon
 * and progress views of that button follow the stored download record for the song. setSection has
 * to run before the adapter is attached, since counting and binding read its list and section.
 * Tapping a card plays or opens the item according to data_type and subscribes to a messaging
 * topic until one subscription has succeeded. Tapping the button, when download mode or the
 * priority switch is on, checks permission, lets the user pick a playlist for the song and then
 * refreshes the row.
 */
package com.music.yizuu.mvc.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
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

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.PlayList2;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.mvc.fragment.VideoFeedFragment;
import com.music.yizuu.mvc.helper.ViewHelper;
import com.music.yizuu.mvc.model.MusicItem;
import com.music.yizuu.mvc.model.MusicSection;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.ui.widget.SectorProgressView;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.DensityUtils;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.PermissionChecker;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.PlaylistHelper;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<MusicItem> songs;
    private MusicSection section;

    /**
     * Replaces both the section and the list reference without notifying, so a caller that changes
     * the section of an attached adapter must call notifyDataSetChanged itself.
     */
    public void setSection(MusicSection section) {
        this.section = section;
        songs = section.data;
    }

    public SongAdapter(Context context){
        this.context = context;
    }


    /**
     * Compares name against each id in the static VideoFeedFragment.cachedVideoIds list; any
     * exception, such as a null list or a null name, is printed and gives false.
     */
    private boolean isFavoriteTag(String name){
        try {
            List<String> ids = VideoFeedFragment.cachedVideoIds;
            for(String otherName : ids){
                if(name.equals(otherName))
                    return true;
            }
        }
        catch (Exception ec)
        {
            ec.printStackTrace();
        }
        return false;
    }

    /**
     * Looks for a DownloadItem whose youtube_id is the id with "mp3" appended, then with "mp4";
     * for id "abc" that is "abcmp3", then "abcmp4". An audio record wins when both exist, and null
     * means neither is stored. Both queries run on the calling thread, here once for each bound
     * row in download mode.
     */
    private DownloadItem findDownloadRecord(String id){
        ArrayList<DownloadItem> audios = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class).whereIn("youtube_id", id + "mp3"));
        if (audios != null && audios.size() > 0) {
            return audios.get(0);
        }

        ArrayList<DownloadItem> videos = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class).whereIn("youtube_id", id + "mp4"));
        if (videos != null && videos.size() > 0) {
            return videos.get(0);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // songs stays null until setSection is called, so the count cannot be asked for before
        // that.
        return songs.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(context == null){
            context = parent.getContext();
        }
        if(inflater == null){
            inflater = LayoutInflater.from(context);
        }

        View itemView = inflater.inflate(R.layout.m8message_insanely, parent, false);
        return new SongHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MusicItem song = songs.get(position);
        SongHolder holderOrdinary = (SongHolder)holder;
        holderOrdinary.title.setText(song.name);
        ImageLoader.display(context, holderOrdinary.cover, song.cover);

        // A null or empty count hides the whole plays row.
        if(TextUtils.isEmpty(song.play_cnts)){
            holderOrdinary.playsRow.setVisibility(View.GONE);
        }else{
            try
            {
                // Example: "12345" becomes 12.345 and is shown as "12.3 k"; String.format follows
                // the default locale, so the separator may be a comma. A non-numeric count throws,
                // and the row keeps the text and visibility from its previous bind.
                double playdata = Double.parseDouble(song.play_cnts) /1000.0;
                String count = String.format("%.1f", playdata);
                holderOrdinary.plays.setText(count + " k");
                holderOrdinary.playsRow.setVisibility(View.VISIBLE);
            }
            catch (Exception ec)
            {
            }

        }

        // Both are reset on every bind so a recycled holder does not keep the previous song's
        // state; sections other than "1" end with both hidden.
        holderOrdinary.playButton.setVisibility(View.GONE);
        holderOrdinary.statusIcon.setVisibility(View.GONE);

        if("1".equals(section.data_type)){
            holderOrdinary.playButton.setVisibility(View.VISIBLE);

            // Both flags are read again on each bind; if either is on, the button follows the
            // download state, and if both are off it shows a fixed icon with no database lookup.
            boolean inDownload = PrefUtil.getBoolean(context, "DOWNLOAD_MODE", false);
            boolean inFavorite = (Boolean) SharedPrefs.get(context, "PRIORITY_SWITCH_STATUS", false);
            if (! inDownload && ! inFavorite){
                holderOrdinary.playButton.setImageResource(R.drawable.g11crosses_insanely);
            }
            else
            {
                // Only used by the downType 3 branch below, where a total size of zero or less
                // rules out the sector progress.
                long siztotl = song.getTotalSize();

                DownloadItem record = findDownloadRecord(song.yid);
                // The checks run in order, and the first match wins: record status 8, 1 and 300,
                // then record type 7, then the song's own status 8, then its downType 3, then the
                // spinner fallback. A record with status 300 and type 7 therefore takes the status
                // 300 branch.
                if (record != null) {
                    if(record.getDownStatus() == 8){
                        holderOrdinary.sectorProgress.setVisibility(View.GONE);
                        holderOrdinary.progressBar.setVisibility(View.GONE);
                        holderOrdinary.playButton.setImageResource(R.drawable.b2started_shadow);
                        holderOrdinary.statusIcon.setVisibility(View.VISIBLE);
                    }
                    else if(record.getDownStatus() == 1)
                    {
                        holderOrdinary.sectorProgress.setVisibility(View.GONE);
                        holderOrdinary.progressBar.setVisibility(View.VISIBLE);
                        holderOrdinary.playButton.setVisibility(View.GONE);
                        holderOrdinary.statusIcon.setVisibility(View.GONE);
                    }
                    else if(record.getDownStatus() == 300)
                    {
                        holderOrdinary.progressBar.setVisibility(View.GONE);
                        holderOrdinary.sectorProgress.setVisibility(View.GONE);
                        holderOrdinary.playButton.setImageResource(R.drawable.k9share_stall);
                        holderOrdinary.statusIcon.setVisibility(View.GONE);
                    }
                    else if(record.type == 7)
                    {
                        holderOrdinary.progressBar.setVisibility(View.GONE);
                        holderOrdinary.sectorProgress.setVisibility(View.GONE);
                        holderOrdinary.playButton.setImageResource(R.drawable.k9share_stall);
                        holderOrdinary.statusIcon.setVisibility(View.GONE);
                    }
                    else if(song.getDownStatus() == 8){
                        holderOrdinary.progressBar.setVisibility(View.GONE);
                        holderOrdinary.sectorProgress.setVisibility(View.GONE);
                        holderOrdinary.playButton.setImageResource(R.drawable.b2started_shadow);
                        holderOrdinary.statusIcon.setVisibility(View.VISIBLE);
                    }

                    else if(song.getDownType() == 3){

                        if (song.getDownStatus() == 2 && siztotl > 0) {
                            holderOrdinary.playButton.setVisibility(View.GONE);
                            holderOrdinary.progressBar.setVisibility(View.GONE);
                            holderOrdinary.statusIcon.setVisibility(View.GONE);

                            holderOrdinary.sectorProgress.setVisibility(View.VISIBLE);
                            // Converts a percentage into degrees with integer arithmetic: a
                            // progress of 25 gives 25 * 360 / 100 = 90.
                            holderOrdinary.sectorProgress.setProgress(song.getProgress() * 360 / 100);
                        }
                        else if(song.getDownStatus() == 8){
                            holderOrdinary.playButton.setImageResource(R.drawable.b2started_shadow);
                            holderOrdinary.progressBar.setVisibility(View.GONE);
                            holderOrdinary.statusIcon.setVisibility(View.VISIBLE);
                            holderOrdinary.sectorProgress.setVisibility(View.GONE);

                        }else{
                            holderOrdinary.progressBar.setVisibility(View.VISIBLE);
                            holderOrdinary.sectorProgress.setVisibility(View.GONE);
                            holderOrdinary.playButton.setVisibility(View.GONE);
                            holderOrdinary.statusIcon.setVisibility(View.GONE);
                        }
                    }
                    else{
                        holderOrdinary.progressBar.setVisibility(View.VISIBLE);
                        holderOrdinary.sectorProgress.setVisibility(View.GONE);
                        holderOrdinary.playButton.setVisibility(View.GONE);
                        holderOrdinary.statusIcon.setVisibility(View.GONE);
                    }
                } else {
                    holderOrdinary.progressBar.setVisibility(View.GONE);
                    holderOrdinary.sectorProgress.setVisibility(View.GONE);
                    holderOrdinary.playButton.setImageResource(R.drawable.b2started_shadow);
                    holderOrdinary.playButton.setVisibility(View.VISIBLE);
                    holderOrdinary.statusIcon.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Reads the same two flags as binding and does nothing when both are off. The context is cast
     * to Activity for the permission check, so this adapter must be given an Activity. The click
     * is logged before permission is asked. After permission is granted, a single-song list is
     * built whose cover and order are empty, and it is handed to the playlist picker.
     */
    private void downloadSong(int position) {
        final MusicItem song = songs.get(position);
        boolean showPlaylistPickDialog = PrefUtil.getBoolean(context, "DOWNLOAD_MODE", false);
        boolean inFavorite = (Boolean) SharedPrefs.get(context, "PRIORITY_SWITCH_STATUS", false);
        if (showPlaylistPickDialog || inFavorite) {
            Analytics.logEventDetail("", "10", section.data_type, section.secname, section.name,song.yid,"","","");
            PermissionChecker.check((Activity) context, 2, new PermissionChecker.PermissionCallback() {
                @Override
                public void onPermissionGranted(int type) {
                    PrefUtil.putString(context, "DOWN_CLICK_YOUTUBE_SOURCE", "4");

                    Song downSong = new Song(song.name, "", "", song.artist_name, song.yid);
                    List<Song> songList = new ArrayList<>();
                    songList.add(downSong);

                    PlaylistHelper.pickPlaylist(context, songList, 1, new PlaylistHelper.PlaylistPickListener() {
                        @Override
                        public void onPosClickListener() {
                            // Refreshes whatever row sits at the position captured when the button
                            // was tapped, so that its download icon is rebound.
                            notifyItemChanged(position);
                        }
                    });
                }
            });
        }
    }


    private void playSong(int position){
        MusicItem song = songs.get(position);

        // The subscription flag is read through the application-wide context holder, not the
        // adapter's context.
        boolean isSubScribe = (Boolean) SharedPrefs.get(AppContextHolder.getContext(), "MU_HOME_CLICK_TOPIC", false);

        if(!isSubScribe)
        {
            subscribeTopic("behavs_tpicclk");
        }

        // For data_type "1", every song in the section goes into one PlayList2 in list order, with
        // order turned into a string. Playback then starts at the tapped index, so tapping the
        // third card plays index 2 of the whole section. prepare is called after all fields are
        // set.
        if("1".equals(section.data_type)){
            List<Song> songList = new ArrayList<>();
            for (int i = 0; i < songs.size(); i++) {
                MusicItem item = songs.get(i);
                songList.add(new Song(item.name, item.cover, item.order + "", item.artist_name, item.yid));
            }

            PlayList2 playlist = new PlayList2();
            playlist.addSong(songList, 0);
            playlist.name = section.name;
            playlist.playingIndex = position;
            playlist.prepare();

            PlayerLauncher.playPlaylist(context, playlist, 1, 101, 1, null);

            Analytics.logEventDetail("", "9", section.data_type, section.secname, section.name,song.yid,"","","");

        }else if("2".equals(section.data_type)){
            // "2" opens an album by id. "3" turns the MusicItem into JSON for the video screen.
            // Any other data_type does nothing, with no log.
            PlayerLauncher.openAlbum(context, song.name, song.id, 0, 3);

            Analytics.logEventDetail("", "9", section.data_type, section.secname, section.name,"",song.id,"","");

        }else if("3".equals(section.data_type)){
            ViewHelper.openVideo(this.context, JsonUtils.toJson(song));
            Analytics.logEventDetail("", "9", section.data_type, section.secname, section.name,"","",song.module_key,song.name);
        }
    }

    private void subscribeTopic(String topic) {
        // Returns early only for an empty string; a null topic goes on to subscribeToTopic.
        if (topic != null && topic.isEmpty()) {
            return;
        }

        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // The flag is set only on success, so a failed subscription is tried again
                        // on a later card tap; the log line runs either way.
                        if (task.isSuccessful()){
                             SharedPrefs.put(AppContextHolder.getContext(), "MU_HOME_CLICK_TOPIC", true);
                        }
                        Log.d("subscription_theme", "MU_HOME_CLICK_TOPIC");

                    }
                });
    }


    private class SongHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout root;
        RelativeLayout cardLayout;
        ImageView cover;
        TextView title;
        LinearLayout playsRow;
        TextView plays;
        ImageView playButton;
        ProgressBar progressBar;
        SectorProgressView sectorProgress;
        ImageView statusIcon;

        public SongHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.ioou);
            cardLayout = itemView.findViewById(R.id.iguy);
            cover = itemView.findViewById(R.id.iayg);
            title = itemView.findViewById(R.id.iagp);
            playsRow = itemView.findViewById(R.id.inja);
            plays = itemView.findViewById(R.id.ibay);
            playButton = itemView.findViewById(R.id.iaje);
            progressBar = itemView.findViewById(R.id.ifne);
            sectorProgress = itemView.findViewById(R.id.iahk);
            statusIcon = itemView.findViewById(R.id.iirr);
            // Root and play button share this holder's onClick, which tells them apart by view id.
            bindClicks();

            // square card and cover, three per row
            int width = (ScreenUtil.getScreenWidth(context) - DensityUtils.dpToPx(context, 44.0F)) / 3;
            ViewGroup.LayoutParams bparams  = cardLayout.getLayoutParams();
            bparams.width = width;
            bparams.height = width;
            cardLayout.setLayoutParams(bparams);

            ViewGroup.LayoutParams params  = cover.getLayoutParams();
            params.width = width;
            params.height = width;
            cover.setLayoutParams(params);
        }

        private void bindClicks() {
            root.setOnClickListener(this);
            playButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iaje) {
                // getLayoutPosition gives the row's current place in the layout, which then
                // indexes songs directly.
                downloadSong(getLayoutPosition());
            } else if (id == R.id.ioou) {
                playSong(getLayoutPosition());
            }
        }
    }

}
