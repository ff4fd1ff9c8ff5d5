/*
 * Shows a list of PlaylistItem entries as tiles with a cover, a name and a play count, and opens
 * the tapped playlist in the player. The constructor takes the list and a MusicItem whose name is
 * sent with each click log. If no context was given, the context and inflater are taken from the
 * parent view on the first view creation and reused after that. Each holder sizes its cover to a
 * square half the screen width wide, less 16dp.
 */
package com.music.yizuu.mvc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.mvc.model.PlaylistItem;
import com.music.yizuu.mvc.model.MusicItem;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.DensityUtils;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.ScreenUtil;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<PlaylistItem> albums;
    private LayoutInflater inflater;
    /**
     * Only its name is read, inside the click handler, so it has to be non-null by the time a tile
     * is tapped, though binding works without it.
     */
    private MusicItem parent;

    public AlbumAdapter(Context context, List<PlaylistItem> albums, MusicItem parent){
        this.context = context;
        this.albums = albums;
        this.parent = parent;
    }


    @Override
    public int getItemCount() {
        // The list is stored by reference and never copied, so the caller's later changes show
        // after a notify call; a null list fails here.
        return albums.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null constructor context is replaced by the RecyclerView's context and kept for later
        // binds, image loading and launching the player.
        if(context == null){
            context = parent.getContext();
        }
        if(inflater == null){
            inflater = LayoutInflater.from(context);
        }

        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // still passed so the root's layout params are resolved.
        View itemView = inflater.inflate(R.layout.i23morsels_keywords, parent , false);
        return new AlbumHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Final so the anonymous listener can capture it; the listener is replaced on every bind,
        // so a recycled holder opens the item it currently shows.
        final PlaylistItem album = albums.get(position);
        AlbumHolder holderOrdinary = (AlbumHolder)holder;
        holderOrdinary.name.setText(album.name);
        ImageLoader.display(context, holderOrdinary.cover, album.cover);
        holderOrdinary.plays.setText(album.play_cnts);

        holderOrdinary.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tiles with a null or empty id ignore taps completely, with no log and no launch.
                if (!TextUtils.isEmpty(album.id)) {
                    Analytics.logClick("", parent.name, "2", "5", album.id, "","");
                    PlayerLauncher.openPlaylist(context, album.name, album.id, 0, album.cover, 4);
                }
            }
        });
    }

    private class AlbumHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        ImageView cover;
        TextView name;
        LinearLayout footer;
        TextView plays;

        public AlbumHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.ifys);
            cover = itemView.findViewById(R.id.iayg);
            name = itemView.findViewById(R.id.iagp);
            footer = itemView.findViewById(R.id.inja);
            plays = itemView.findViewById(R.id.ibay);

            // square cover, two per row
            int width = (ScreenUtil.getScreenWidth(context) - DensityUtils.dpToPx(context, 16.0F)) / 2;
            ViewGroup.LayoutParams params  = cover.getLayoutParams();
            params.width = width;
            params.height = width;
            cover.setLayoutParams(params);
        }
    }
}
